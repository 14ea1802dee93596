package com.dorsarex.otp.generator;

import java.lang.reflect.UndeclaredThrowableException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OTP generator for the HMAC-based Onetime Password Algorithm (HOTP).
 */
public class HotpGenerator implements OtpGenerator {
    private static final int[] powersOfTen = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };
    private String name;
    private String label;
    private String secretHex;
    private long counter;
    private int digits;

    /**
     * Constructs a new generator using the given configuration parameters.
     *
     * @param secretHex contents of key, as a hex string
     * @param counter   initial value of counter
     * @param digits    length of generated onetime password
     */
    public HotpGenerator(String name, String label, String secretHex, long counter, int digits) {
        this.name = name;
        this.label = label;
        this.secretHex = secretHex;
        this.counter = counter;
        this.digits = digits;
    }

    protected void setCounter(long counter) {
        this.counter = counter;
    }

    @Override
    public String generate() {
        // Convert this.counter to a byte array
        byte[] cbytes = new byte[8];
        long cvalue = this.counter;
        for (int i = cbytes.length - 1; i >= 0; i--) {
            cbytes[i] = (byte) (0xFF & cvalue);
            cvalue >>= 8;
        }

        // Compute HMAC
        byte[] bytes = hexToBytes(secretHex);
        bytes = hmacSha1(bytes, cbytes);

        // Generate an n-digit code from the hash
        int offset = bytes[bytes.length - 1] & 0xF;
        int binary = (bytes[offset + 0] & 0x7f) << 24
                | (bytes[offset + 1] & 0xff) << 16
                | (bytes[offset + 2] & 0xff) << 8
                | (bytes[offset + 3] & 0xff);
        int code = binary % powersOfTen[digits];

        // Produce a string value
        String strCode = Integer.toString(code);
        while (strCode.length() < digits) {
            strCode = "0" + strCode;
        }

        return strCode;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bs = new byte[hex.length() / 2];
        for (int i = 0; i < bs.length; i++) {
            bs[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }

        return bs;
    }

    private byte[] hmacSha1(byte[] key, byte[] message) {
        try {
            Mac mac;
            try {
                mac = Mac.getInstance("HmacSHA1");
            } catch (NoSuchAlgorithmException e) {
                // fall back to the alternative algorithm name
                mac = Mac.getInstance("HMAC-SHA-1");
            }
            mac.init(new SecretKeySpec(key, "RAW"));
            return mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new UndeclaredThrowableException(e);
        }
    }
}
