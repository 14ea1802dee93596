/*
 * Converts any Throwable into an OEMException that carries a message string and a code string.
 */
package com.dalmeZo.oem.common;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 描述：错误处理，用于HTTP错误
 */

public class OEMExceptionHandler {

    public static OEMException handlerException(Throwable throwable) {
        OEMException exception;
        if (throwable instanceof HttpException) {
            // 这里可以根据实际情况，针对不同的http错误码 HTTPException.getCode() 进行处理

            Response<?> response = ((HttpException) throwable).response();
            // For HTTP errors, the response's reason phrase is the message and the status code
            // becomes a string, so a 404 gives "404".
            exception = new OEMException(response.message(), String.valueOf(((HttpException) throwable).code()));

        } else {
            // Any other error keeps its own message, which may be null, and gets the fixed code
            // "0000".
            exception = new OEMException(throwable.getMessage(), "0000");
        }

        return exception;
    }
}
