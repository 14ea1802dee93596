/*
 * Checks the HOTP and TOTP generators and the Base32 encoder against fixed expected values. HOTP
 * covers counters 0 to 9 with six digits; TOTP uses a 30-second step and eight digits at set UTC
 * times; Base32 encodes growing prefixes of one word, padding included.
 */
package com.dorsarex.otp.generator;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import com.dorsarex.otp.encoding.Base32Encoder;

import org.junit.Test;

/** The published test values of RFC 4226 (HOTP), RFC 6238 (TOTP, HMAC-SHA1) and RFC 4648 (Base32, which TOTP keys pass through). */
public class OtpGeneratorTest {
    private static final String SECRET_HEX = "3132333435363738393031323334353637383930"; // "12345678901234567890"

    @Test
    public void hotpMatchesRfc4226() {
        String[] expected = {"755224", "287082", "359152", "969429", "338314",
                "254676", "287922", "162583", "399871", "520489"};
        for (int counter = 0; counter < expected.length; counter++) {
            assertEquals("counter " + counter, expected[counter],
                    new HotpGenerator("t", "t", SECRET_HEX, counter, 6).generate());
        }
    }

    @Test
    public void totpMatchesRfc6238() {
        long[] seconds = {59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L};
        String[] expected = {"94287082", "07081804", "14050471", "89005924", "69279037", "65353130"};
        // A single generator serves every time, since generateAt takes the time on each call.
        TotpGenerator generator = new TotpGenerator("t", "t", SECRET_HEX, 30, 8);
        for (int i = 0; i < seconds.length; i++) {
            // A GMT calendar set from epoch milliseconds; seconds are multiplied by 1000 as longs,
            // because the largest value is beyond int range.
            Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            at.setTimeInMillis(seconds[i] * 1000);
            assertEquals("T=" + seconds[i], expected[i], generator.generateAt(at));
        }
    }

    @Test
    public void base32MatchesRfc4648() {
        String[][] vectors = {{"f", "MY======"}, {"fo", "MZXQ===="}, {"foo", "MZXW6==="}, {"foob", "MZXW6YQ="},
                {"fooba", "MZXW6YTB"}, {"foobar", "MZXW6YTBOI======"}};
        for (String[] vector : vectors) {
            // The inputs are ASCII, so each character becomes one byte.
            assertEquals(vector[0], vector[1], new Base32Encoder().encode(vector[0].getBytes()));
        }
    }
}
