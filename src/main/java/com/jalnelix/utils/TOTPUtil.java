package com.jalnelix.utils;

import com.dorsarex.otp.generator.EncodedTotpGenerator;

/**
 * TOTP 验证码
 */
public class TOTPUtil {

    /**
     * @param secret      门禁的 totp 密钥
     * @param length      验证码位数
     * @param stepSeconds 时间步长（秒）
     */
    public static String getTotpCode(String secret, int length, int stepSeconds) {
        return new EncodedTotpGenerator(secret, secret, stepSeconds, length).generate();
    }
}
