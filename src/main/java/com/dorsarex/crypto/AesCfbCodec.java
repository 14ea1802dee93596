/*
 * Static helpers for AES-CFB encryption and for byte/hex/int conversion. aesCfbEncrypt uses the
 * key bytes as both key and IV. hexToBytes and bytesToHex convert between byte arrays and
 * upper-case hex. intToBytes gives a little-endian 4-byte form.
 */
package com.dorsarex.crypto;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCfbCodec {
    private static final String TAG = AesCfbCodec.class.getSimpleName();
    private ExecutorService executor;
    public volatile long timestamp = 0l;
    public AesCfbCodec() {
        executor =  Executors.newCachedThreadPool();
    }
    /**
     * Synchronized on the class, so concurrent callers run one at a time. AES accepts 16, 24 or 32
     * key bytes, but the IV must be 16 bytes, so only a 16-byte key initializes. With NoPadding in
     * CFB, output length equals input length. Returns null on any failure.
     */
    public static synchronized byte[] aesCfbEncrypt(byte[] keyBytes, byte[] data) {
        byte[] content = null;
        try { // "AES/CFB/NoPadding"
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            content = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String toHex(byte[] key) {
        return bytesToHex(key, false);
    }
    public static byte[] hexToBytes(String hex) {
        // Upper-casing lets lower-case digits match the lookup string. An odd trailing character
        // is dropped by the halving. For example, "1a" becomes (1 << 4) | 10 = 0x1A.
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        char[] hs = hex.toCharArray();
        byte[] bytes = new byte[len];
        byte temp;
        int pos;
        for (int i = 0; i < len; i++) {
            pos = i * 2;
            temp = (byte)(hexDigitValue(hs[pos]) << 4);
            temp |= hexDigitValue(hs[pos + 1]);
            bytes[i] = temp;
        }
        return bytes;
    }

    private static byte hexDigitValue(char c) {
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToHex(byte[] bytes, boolean reverse) {
        StringBuilder sb = new StringBuilder("");
        String result = null;
        if (bytes != null && bytes.length > 0)
        {
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                // reverse reads from the last byte first. The & 0xFF stops a negative byte from
                // widening to a long "ffffff.." string, so -1 gives "FF".
                String sTemp = Integer.toHexString((reverse ? bytes[length - i - 1] : bytes[i]) & 0xFF);
                sTemp = sTemp.toUpperCase();
                if (sTemp.length() < 2) {
                    sb.append(0);
                }
                sb.append(sTemp);
            }
            result = sb.toString();
        }
        // Null or empty input yields null, not an empty string.
        return result;
    }

    /**
     * Least-significant byte first: 0x01020304 gives {04, 03, 02, 01}.
     */
    public static byte[] intToBytes(int i) {
        byte[] d = new byte[4];
        d[3] = (byte)(i >> 24 & 0xFF);
        d[2] = (byte)(i >> 16 & 0xFF);
        d[1] = (byte)(i >> 8 & 0xFF);
        d[0] = (byte)(i & 0xFF);
        return d;
    }
}
