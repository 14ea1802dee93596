package com.dorsarex.otp.generator;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * OTP generator for the Onetime Password Algorithm (OTP) specified by the Time-based OTP Algorithm
 * (TOTP).
 */
public class TotpGenerator extends HotpGenerator {
    private int timeStep;

    /**
     * Constructs a new generator using the given configuration parameters.
     *
     * @param secretHex contents of key, as a hex string
     * @param timeStep  period for which a counter is held steady while measuring time
     * @param digits    length of generated onetime password
     */
    public TotpGenerator(String name, String label, String secretHex, int timeStep, int digits) {
        super(name, label, secretHex, 0, digits);

        this.timeStep = timeStep;
    }

    /**
     * Implements {@link OtpGenerator#generate()}.
     */
    @Override
    public String generate() {
        return generateAt(Calendar.getInstance(TimeZone.getTimeZone("GMT")));
    }

    public String generateAt(Calendar calendar) {
        super.setCounter(calendar.getTimeInMillis() / 1000 / timeStep);

        return super.generate();
    }
}
