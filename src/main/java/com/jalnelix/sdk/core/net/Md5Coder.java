/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null for null
 * input.
 */
package com.jalnelix.sdk.core.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，返回小写十六进制
 */
public class Md5Coder {

    public static String md5(String src) {
        if (src == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff maps the signed byte to 0..255, so a byte of -1 prints as ff rather than
                // as a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
