package com.dorsarex.otp.generator;

/**
 * Generates onetime password codes.
 */
public interface OtpGenerator {
    /**
     * @return the current onetime password string
     */
    public String generate();
}
