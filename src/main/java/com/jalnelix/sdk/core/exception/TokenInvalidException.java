package com.jalnelix.sdk.core.exception;

/**
 * token 失效（code 40426），ProxyHandler 收到后刷新 token 再重试
 */
public class TokenInvalidException extends RuntimeException {

    public TokenInvalidException(String message) {
        super(message);
    }
}
