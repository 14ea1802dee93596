/*
 * Converts any Throwable into a CustomerThrowable that carries a numeric code and a user-facing
 * Chinese message. handleException logs the message and cause, then tests the throwable against a
 * chain of types, and the first match decides the code and text. Server errors keep their own code
 * and message. HTTP failures keep their status code, with a message chosen per status. Local
 * failures get a code from the nested ERROR table.
 */
package com.jalnelix.sdk.core.exception;

import android.net.ParseException;
import android.text.TextUtils;

import com.jalnelix.sdk.model.DDHttpResponse;
import com.jalnelix.utils.DLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 抽取的异常处理
 *
 */
public class ExceptionHandler {

    private static final String TAG = ExceptionHandler.class.getSimpleName();

    /**
     * 服务器定义的错误代码
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    /**
     * A 302 redirect is reported to the user as a network error.
     */
    private static final int ACCESS_DENIED = 302;
    private static final int PARAM_ERROR = 400;
    private static final int HANDEL_ERRROR = 417;
    /**
     * Status 426 is reported as a request to log in again.
     */
    private static final int RE_LOGIN = 426;

    public static CustomerThrowable handleException(Throwable e) {
        CustomerThrowable ex;

        DLog.e(TAG, e.getMessage());
        // cause stays an empty string when e has no cause, so the second log line is simply empty.
        String cause = "";
        if (e.getCause() != null) {
            cause = e.getCause().getMessage();
        }
        DLog.e(TAG, cause);
        // ApiException is checked first, so server-reported errors keep the server's code and
        // message unchanged.
        if (e instanceof ApiException) {
            // 服务器返回的错误
            ApiException resultException = (ApiException) e;
            ex = new CustomerThrowable(resultException, resultException.getCode());
            ex.setMessage(resultException.getMessage());
        } else if (e instanceof HttpException) {
            // 网络错误
            HttpException httpException = (HttpException) e;
            // The HTTP status becomes the code; for example, a 503 response gives code 503 with
            // the message 服务器不可用.
            ex = new CustomerThrowable(e, httpException.code());
            switch (ex.getCode()) {
                case UNAUTHORIZED:
                    ex.setMessage("未授权的请求");
                    break;
                case FORBIDDEN:
                    ex.setMessage("禁止访问");
                    break;
                case NOT_FOUND:
                    ex.setMessage("服务器地址未找到");
                    break;
                case REQUEST_TIMEOUT:
                    ex.setMessage("请求超时");
                    break;
                case GATEWAY_TIMEOUT:
                    ex.setMessage("网关响应超时");
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.setMessage("服务器出错");
                    break;
                case BAD_GATEWAY:
                    ex.setMessage("无效的请求");
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.setMessage("服务器不可用");
                    break;
                case ACCESS_DENIED:
                    ex.setMessage("网络错误");
                    break;
                case HANDEL_ERRROR:
                    ex.setMessage("接口处理失败");
                    break;
                case PARAM_ERROR:
                    // A 400 body is parsed as DDHttpResponse, and its code replaces 400. A body
                    // whose code is "40426" leaves ex with code 40426, the value of
                    // ERROR.TOKEN_EXPIRED. Any failure here, such as a missing body, invalid JSON
                    // or a non-numeric code, keeps code 400 with the generic server-error message.
                    try {
                        String errorStr = httpException.response().errorBody().string(); // 400异常返回的处理
                        // An OkHttp response body can be read only once, so the logged text and
                        // the parsed JSON both come from errorStr.
                        DLog.e("request param error. detail:" + errorStr);
                        DDHttpResponse response = new Gson().fromJson(errorStr, DDHttpResponse.class);
                        ex.setCode(Integer.parseInt(response.getCode()));
                        ex.setMessage(response.getMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ex.setMessage("服务器错误");
                    }

                    break;
                case RE_LOGIN:
                    ex.setMessage("重新登录");
                    break;
                default:
                    // Statuses not listed above, such as 429, keep their status as the code and
                    // take the HttpException's own message when none is set yet.
                    if (TextUtils.isEmpty(ex.getMessage())) {
                        ex.setMessage(e.getMessage());
                    } else if (TextUtils.isEmpty(ex.getMessage()) && e.getLocalizedMessage() != null) {
                        ex.setMessage(e.getLocalizedMessage());
                    } else if (TextUtils.isEmpty(ex.getMessage())) {
                        ex.setMessage("未知错误");
                    }
                    break;
            }
        } else if (e instanceof JsonParseException
                || e instanceof JsonSyntaxException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // All four parse failure types share PARSE_ERROR and the same message.
            ex = new CustomerThrowable(e, ERROR.PARSE_ERROR);
            ex.setMessage("解析错误");
        } else if (e instanceof ConnectException) {
            ex = new CustomerThrowable(e, ERROR.NETWORD_ERROR);
            ex.setMessage("网络连接异常，请检查后重试");
        } else if (e instanceof SSLHandshakeException) {
            ex = new CustomerThrowable(e, ERROR.SSL_ERROR);
            ex.setMessage("证书验证失败");
        } else if (e instanceof CertPathValidatorException) {
            DLog.e(TAG, e.getMessage());
            // Certificate-path and unverified-peer failures both use SSL_NOT_FOUND, while a failed
            // handshake uses SSL_ERROR.
            ex = new CustomerThrowable(e, ERROR.SSL_NOT_FOUND);
            ex.setMessage("证书路径没找到");
        } else if (e instanceof SSLPeerUnverifiedException) {
            DLog.e(TAG, e.getMessage());
            ex = new CustomerThrowable(e, ERROR.SSL_NOT_FOUND);
            ex.setMessage("无有效的SSL证书");
        } else if (e instanceof ConnectTimeoutException) {
            // Both timeout exception types map to TIMEOUT_ERROR with the same message.
            ex = new CustomerThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.setMessage("连接超时");
        } else if (e instanceof SocketTimeoutException) {
            ex = new CustomerThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.setMessage("连接超时");
        } else if (e instanceof ClassCastException) {
            ex = new CustomerThrowable(e, ERROR.FORMAT_ERROR);
            ex.setMessage("类型转换出错");
        } else if (e instanceof NullPointerException) {
            ex = new CustomerThrowable(e, ERROR.NULL);
            ex.setMessage("数据有空");
        } else if (e instanceof FormatException) {
            FormatException resultException = (FormatException) e;
            // FormatException supplies its own code and message through its fields.
            ex = new CustomerThrowable(e, resultException.code);
            ex.setMessage(resultException.message);
        } else if (e instanceof UnknownHostException) {
            DLog.e(TAG, e.getMessage());
            // An unresolved host reuses the HTTP 404 code instead of an ERROR value, with the same
            // message as a refused connection.
            ex = new CustomerThrowable(e, NOT_FOUND);
            ex.setMessage("网络连接异常，请检查后重试");
        } else {
            DLog.e(TAG, e.getMessage());
            // Anything unmatched gets UNKNOWN and keeps its original message, which may be null.
            ex = new CustomerThrowable(e, ERROR.UNKNOWN);
            ex.setMessage(e.getMessage());
        }

        return ex;
    }

    /**
     * 约定异常
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1006;

        /**
         * 证书未找到
         */
        public static final int SSL_NOT_FOUND = 1007;

        /**
         * 类型格式错误
         */
        public static final int FORMAT_ERROR = 1008;

        /**
         * Code given to a NullPointerException by handleException.
         */
        public static final int NULL = 1009;

        /**
         * 图片下载问题
         */
        public static final int IMAGE_DOWNLOAD_ERROR = 1010;
        /**
         * 图片上传时出现异常
         */
        public static final int IMAGE_UPLOAD_ERROR = 1011;

        /**
         * 更新/获取 accesstoken异常
         */
        public static final int CLIENT_API_ERROR = 1012;

        /**
         * handleException never produces this code itself.
         */
        public static final int IMAGE_UPLOAD_LIMIT_ERROR = 1013;

        /**
         * Unlike the local codes in the 1000s, handleException sets this value only when a 400
         * body or an ApiException carries it.
         */
        public static final int TOKEN_EXPIRED = 40426;
    }

}
