package com.dorsarex.otp.generator;

import com.dorsarex.otp.encoding.Base32Encoder;
import com.dorsarex.otp.encoding.HexEncoder;

/**
 * OTP generator for the Onetime Password Algorithm (OTP) specified by the Time-based OTP Algorithm
 * (TOTP).
 */
public class EncodedTotpGenerator implements OtpSource {
    private OtpGenerator delegate;

    /**
     * Constructs a new generator using the given configuration parameters.
     *
     * @param secretBase32 key text; it is Base32-encoded and then hex-encoded to form the key
     * @param timeStep     period for which a counter is held steady while measuring time
     * @param digits       length of generated onetime password
     */
    public EncodedTotpGenerator(String name, String secretBase32, int timeStep, int digits) {
        String secretHex = null;
        try {
            secretBase32 = new Base32Encoder().encode(secretBase32.getBytes());
            secretHex = HexEncoder.toHex(secretBase32.getBytes());
        } catch (Exception e) {
            secretHex = secretBase32;
            e.printStackTrace();
        }
        delegate = new TotpGenerator(name, name, secretHex, timeStep, digits);
    }

    @Override
    public String generate() {
        return delegate.generate();
    }
}
