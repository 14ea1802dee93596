/*
 * Converts bytes to an upper-case hex string, two digits per byte, so {0x0A, 0xFF} gives "0AFF".
 * Empty input gives "", and null throws.
 */
package com.dorsarex.otp.encoding;

/**
 * Hex is a module for doing hexdecimal conversion
 */
public class HexEncoder {
    public static String toHex(byte[] bytes) {
        String result = "";

        for (int i = 0; i < bytes.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() == 1)
                sTemp = "0" + sTemp;
            result += sTemp.toUpperCase();

        }
        return result;
    }
}
