/*
 * Encodes bytes as Base32. Each full 5-byte group becomes 8 alphabet characters, and a shorter
 * final group is handled by the switch and padded to 8 characters with padChar. The constructor
 * stores the alphabet and pad character and builds a character-to-index table through
 * initDecodeTable. encode reads only the alphabet and pad character.
 */
package com.dorsarex.otp.encoding;

/**
 * Base32 encoding using the RFC 3548 alphabet by default, or a custom
 * alphabet given to the constructor.
 */
public class Base32Encoder {
    /**
     * Indexed by character code, so an alphabet character at or above 128 makes the constructor
     * throw. Entries for characters outside the alphabet stay 0.
     */
    private byte[] decodeTable;
    /**
     * Needs at least 32 characters, since encode indexes it with 5-bit values from 0 to 31.
     */
    private String alphabet;
    private char padChar;

    /**
     * Construct a new Base32 encoder using the RFC3548 alphabet.
     */
    public Base32Encoder() {
        this("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567", '=');
    }

    /**
     * The table is built here, so it always matches the alphabet passed in.
     */
    public Base32Encoder(String alphabet, char padChar) {
        this.alphabet = alphabet;
        this.padChar = padChar;
        this.decodeTable = new byte[128];
        initDecodeTable();
    }

    /**
     * Encode these bytes as Base32 and return the resulting string.
     *
     * @param bytes the bytes to be encoded
     * @return the Base32 value produced for the input bytes
     */

    public String encode(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        int offset = 0;
        // remaining is the size of the trailing partial group. Seven bytes give remaining 2 and
        // end 5, so the loop encodes one group and case 2 takes the last two bytes. Empty input
        // yields "", and null throws.
        int remaining = bytes.length % 5;
        int end = bytes.length - remaining;

        while (offset < end) {
            int b0 = bytes[offset++] & 0xff;
            int b1 = bytes[offset++] & 0xff;
            int b2 = bytes[offset++] & 0xff;
            int b3 = bytes[offset++] & 0xff;
            int b4 = bytes[offset++] & 0xff;

            // The 40 bits of b0..b4 are cut into eight 5-bit indices, high bits first. The & 0x1f
            // keeps the low five bits after shifts that join neighbouring bytes. For example, b0 =
            // 0x66 gives 0x66 >> 3 = 12, which is 'M'.
            result.append(alphabet.charAt((b0 >> 3) & 0x1f));
            result.append(alphabet.charAt(((b0 << 2) | (b1 >> 6)) & 0x1f));
            result.append(alphabet.charAt((b1 >> 1) & 0x1f));
            result.append(alphabet.charAt(((b1 << 4) | (b2 >> 4)) & 0x1f));
            result.append(alphabet.charAt(((b2 << 1) | (b3 >> 7)) & 0x1f));
            result.append(alphabet.charAt((b3 >> 2) & 0x1f));
            result.append(alphabet.charAt(((b3 << 3) | (b4 >> 5)) & 0x1f));
            result.append(alphabet.charAt(b4 & 0x1f));
        }

        // One leftover byte gives 2 characters and 6 pads, two give 4 and 4, three give 5 and 3,
        // and four give 7 and 1. Output length is therefore a multiple of 8, and remaining 0 adds
        // nothing.
        switch (remaining) {
            case 1: {
                int a = bytes[offset++] & 0xff;
                result.append(alphabet.charAt((a >> 3) & 0x1f));
                // The byte's low three bits move to the top of a 5-bit value, zero-filled. For
                // 0x66, (0x66 << 2) & 0x1f = 24 is 'Y', so a single "f" encodes as "MY======".
                result.append(alphabet.charAt((a << 2) & 0x1f));
                result.append(padChar);
                result.append(padChar);
                result.append(padChar);
                result.append(padChar);
                result.append(padChar);
                result.append(padChar);
                break;
            }
            case 2: {
                int a = bytes[offset++] & 0xff;
                int b = bytes[offset++] & 0xff;
                result.append(alphabet.charAt((a >> 3) & 0x1f));
                result.append(alphabet.charAt(((a << 2) | (b >> 6)) & 0x1f));
                result.append(alphabet.charAt((b >> 1) & 0x1f));
                result.append(alphabet.charAt((b << 4) & 0x1f));
                result.append(padChar);
                result.append(padChar);
                result.append(padChar);
                result.append(padChar);
                break;
            }
            case 3: {
                int a = bytes[offset++] & 0xff;
                int b = bytes[offset++] & 0xff;
                int c = bytes[offset++] & 0xff;
                result.append(alphabet.charAt((a >> 3) & 0x1f));
                result.append(alphabet.charAt(((a << 2) | (b >> 6)) & 0x1f));
                result.append(alphabet.charAt((b >> 1) & 0x1f));
                result.append(alphabet.charAt(((b << 4) | (c >> 4)) & 0x1f));
                result.append(alphabet.charAt((c << 1) & 0x1f));
                result.append(padChar);
                result.append(padChar);
                result.append(padChar);
                break;
            }
            case 4: {
                int a = bytes[offset++] & 0xff;
                int b = bytes[offset++] & 0xff;
                int c = bytes[offset++] & 0xff;
                int d = bytes[offset++] & 0xff;
                result.append(alphabet.charAt((a >> 3) & 0x1f));
                result.append(alphabet.charAt(((a << 2) | (b >> 6)) & 0x1f));
                result.append(alphabet.charAt((b >> 1) & 0x1f));
                result.append(alphabet.charAt(((b << 4) | (c >> 4)) & 0x1f));
                result.append(alphabet.charAt(((c << 1) | (d >> 7)) & 0x1f));
                result.append(alphabet.charAt((d >> 2) & 0x1f));
                result.append(alphabet.charAt((d << 3) & 0x1f));
                result.append(padChar);
                break;
            }
        }

        return result.toString();
    }

    /**
     * Builds the decode table from the alphabet, mapping each alphabet
     * character to its index.
     */

    protected void initDecodeTable() {
        // A repeated character is overwritten, so it maps to its last index.
        for (int i = 0; i < alphabet.length(); i++) {
            decodeTable[alphabet.charAt(i)] = (byte) i;
        }
    }
}
