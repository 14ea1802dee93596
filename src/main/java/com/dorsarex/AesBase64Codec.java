/*
 * Turns a Base64 string into plaintext by Base64-decoding it and then AES-CBC decrypting the bytes
 * with the static KEY. decrypt wraps decryptAes and turns any failure into null.
 */
package com.dorsarex;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesBase64Codec {
    static public String KEY = "";

    /**
     * aes解密
     */
    public static String decrypt(String encryptStr)
    {
        // Starting from the input means a null or empty argument comes back unchanged instead of
        // being decrypted.
        String decrptString = encryptStr;
        if(!TextUtils.isEmpty(encryptStr))
        {
            try {
                byte[] oldByte = Base64.decode(encryptStr,Base64.DEFAULT);
                byte[] newByte = decryptAes(KEY,oldByte);
                decrptString = new String(newByte);
            } catch (Exception e) {
                e.printStackTrace();
                // Bad Base64, a wrong key length or bad padding all end here, so null means
                // failure while empty input passes through.
                decrptString = null;
            }
        }

        return decrptString;
    }

    /**
     * 解密aes。
     */
    public static byte[] decryptAes(String key, byte[] content) throws Exception {
        // getBytes uses the platform default charset, and AES needs 16, 24 or 32 resulting bytes
        // or init throws.
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The IV is fixed, so ciphertext must have been produced with this same 16-byte IV to
        // decrypt.
        IvParameterSpec iv = new IvParameterSpec("abcdefghabcdefgh".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] original = cipher.doFinal(content);
        return original;
    }
}
