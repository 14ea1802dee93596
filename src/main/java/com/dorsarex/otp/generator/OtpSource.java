package com.dorsarex.otp.generator;

/**
 * Generates onetime password codes.
 */
public interface OtpSource {
    /**
     * @return the current onetime password string
     */
    public String generate();
}
