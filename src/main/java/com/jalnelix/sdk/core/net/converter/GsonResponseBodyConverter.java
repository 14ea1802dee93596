/*
 * Converts a Retrofit response body by reading it once into a Gson JsonObject and checking its
 * code before typed parsing. A token-expired code raises TokenInvalidException, any other failure
 * code loses its data, and the body is closed on every path.
 */
package com.jalnelix.sdk.core.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnelix.sdk.core.exception.ExceptionHandler;
import com.jalnelix.sdk.core.exception.TokenInvalidException;
import com.jalnelix.utils.RxUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * 先读出 code：40426 抛 TokenInvalidException；其它失败码只带 code/message（不解析 data）；
 * 成功时按接口声明的类型完整解析
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String body = value.string();
            JsonObject json = gson.fromJson(body, JsonObject.class);
            // getAsString accepts a numeric or a string code, so 0 and "0" both give "0"; a
            // missing or JSON-null code stays null, and isSuccess treats that as failure.
            String code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsString() : null;
            if (String.valueOf(ExceptionHandler.ERROR.TOKEN_EXPIRED).equals(code)) {
                throw new TokenInvalidException(json.has("message") ? json.get("message").getAsString() : code);
            }
            if (!RxUtil.isSuccess(code)) {
                json.remove("data");
            }
            return gson.fromJson(json, type);
        } finally {
            value.close();
        }
    }
}
