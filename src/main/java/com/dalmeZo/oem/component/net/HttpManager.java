/*
 * Builds the app's shared OkHttpClient and signs calls to the project API. initialize creates the
 * client with fixed timeouts and a network interceptor and reads the app version; until it runs,
 * getOkHttpClient returns null. For requests whose URL starts with the project URL, the
 * interceptor adds a timestamp and a SHA-1 sign to GET query parameters or to form bodies and adds
 * the Jalnelix-System header. For non-2xx replies it copies the JSON message field into the
 * response message. PublicParams builds and caches that header value from device data.
 */
package com.dalmeZo.oem.component.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnelix.sdk.systemrom.SystemParm;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.RequestUtil;
import com.dalmeZo.oem.manager.net.OEMHttpResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.DigestException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http的公共管理类
 */

public class HttpManager {

    private OkHttpClient mOkHttpClient;
    private static HttpManager sInstance;

    /**
     * Created lazily on the first call; every later call returns the same instance.
     */
    public static HttpManager instance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void initialize(Context ctx) {
        // Replaces any client built by an earlier call, then reads the app version through the
        // PackageManager.
        mOkHttpClient = createOkHttpClient();
        PublicParams.init(ctx);
    }

    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Timeouts are in seconds: 5 to connect, and 15 each for writes and reads.
        okHttpClientBuilder.connectTimeout(MAX_CONNECT_TIME, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(MAX_WRITE_TIME, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(MAX_READ_TIME, TimeUnit.SECONDS);
        // As a network interceptor it runs for each request actually sent, including redirects and
        // retries, after OkHttp has added its own headers.
        okHttpClientBuilder.addNetworkInterceptor(new HttpInterceptor());
        okHttpClientBuilder.retryOnConnectionFailure(true);
        return okHttpClientBuilder.build();
    }

    /**
     * Sends OkHttp log lines to DLog under the Http-Log tag.
     */
    private static class HttpLogger implements HttpLoggingInterceptor.Logger {
        static final String TAG = "Http-Log";

        @Override
        public void log(String message) {
            DLog.i(TAG, message);
        }
    }

    /**
     * Only requests whose full URL starts with the project URL are signed; all others pass through
     * untouched.
     */
    static boolean isNeedHandlerResponse(Request request) {
        String requestUrl = request.url().toString();
        return requestUrl != null && requestUrl.startsWith(OEMConfig.getProjectUrl());
    }

    static Request.Builder addPublicHeaderParams(Request.Builder reqBuilder) {
        // addHeader appends rather than replaces, so a request that already has this header ends
        // up with two values.
        return reqBuilder.addHeader("Jalnelix-System", PublicParams.getJalnelixSystem());
    }

    static class PublicParams {

        private static String sJalnelixSystem;
        private static String sAppVersion;

        /**
         * Built once and cached, so later calls return the same string even if device values
         * change.
         */
        public static String getJalnelixSystem() {
            if (sJalnelixSystem == null) {
                JSONObject jsonObject = new JSONObject();
                putJsonValue(jsonObject, "app_version", OEMConfig.getVersionName());//app_version：App的版本号
                putJsonValue(jsonObject, "system_version", filterNoPrint(SystemParm.instance().getSystemVersion()));//system_version：系统版本
                putJsonValue(jsonObject, "system_models", filterNoPrint(SystemParm.instance().getSystemModelNum()));//system_models：系统型号
                putJsonValue(jsonObject, "system_type", SystemParm.instance().getRomFactory().getValue());//system_type：系统类型
                // The app version and system type are not filtered, unlike the three device
                // strings.
                putJsonValue(jsonObject, "device_guid", filterNoPrint(SystemParm.instance().getGuId()));//device_guid：全局唯一识别码
                putJsonValue(jsonObject, "device_type", "2");//device_type：设备类型（2：Android）
                sJalnelixSystem = jsonObject.toString();
            }
            return sJalnelixSystem;
        }

        /**
         * A JSONException from put, such as one for a non-finite double, is printed and the key is
         * left out.
         */
        public static void putJsonValue(JSONObject json, String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 过滤不可见字符
         *
         * @param str
         * @return String
         */
        private static String filterNoPrint(String str) {
            if (str == null) {
                return "";
            }
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                char one = str.charAt(i);
                // Keeps only printable ASCII, codes 32 to 126, so header values carry no control
                // or non-ASCII characters; for example Mi\t9 becomes Mi9.
                if (one > 31 && one < 127) {
                    result.append(one);
                }
            }
            return result.toString();
        }

        public static void init(Context ctx) {
            PackageManager manager = ctx.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
                // If the package lookup fails, sAppVersion stays null and getAppVersion returns
                // null.
                sAppVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        public static String getAppVersion() {
            return sAppVersion;
        }
    }

    static class HttpInterceptor implements Interceptor {

        /**
         * Built once per interceptor and reused to parse error bodies.
         */
        final TypeAdapter<OEMHttpResponse> mResponseAdapter = new Gson().getAdapter(OEMHttpResponse.class);

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = null;
            if (!isNeedHandlerResponse(request)) {
                response = chain.proceed(request);
            } else {
                //处理接口的公共参数
                HashMap<String, String> urlParams = new HashMap<>();

                // Unix time in whole seconds: 12345678 ms gives 12345.
                urlParams.put(NetConstants.RequestParamKey.APP_TIME, String.valueOf(System.currentTimeMillis() / 1000));

                if ("GET".equalsIgnoreCase(request.method())) {
                    HttpUrl requestHttpUrl = request.url();
                    int querySize = requestHttpUrl.querySize();
                    if (querySize > 0) {
                        // queryParameter returns the first value of a name, so repeated query
                        // names collapse to one, and a timestamp already in the query overwrites
                        // the generated one.
                        for (String name : requestHttpUrl.queryParameterNames()) {
                            urlParams.put(name, requestHttpUrl.queryParameter(name));
                        }
                    }
                    try {
                        // The sign is computed before it is put in the map, so it never covers
                        // itself. On DigestException the request goes out unsigned.
                        String sign = RequestUtil.SHA1(RequestUtil.mapSort(urlParams));
                        urlParams.put(NetConstants.RequestParamKey.SIGN, sign);
                    } catch (DigestException e) {
                        e.printStackTrace();
                    }

                    HttpUrl.Builder httpBuilder = requestHttpUrl.newBuilder();
                    for (String key : urlParams.keySet()) {
                        // setQueryParameter replaces existing values of the same name rather than
                        // adding duplicates.
                        httpBuilder.setQueryParameter(key, urlParams.get(key));
                    }

                    request = addPublicHeaderParams(request.newBuilder())
                            .url(httpBuilder.build())
                            .build();
                } else {
                    RequestBody oldRequestBody = request.body();
                    // Only form bodies are signed. Other bodies are sent unchanged and without the
                    // Jalnelix-System header.
                    if (oldRequestBody instanceof FormBody) {
                        FormBody formBody = (FormBody) oldRequestBody;
                        for (int i = 0; i < formBody.size(); i++) {
                            // Later duplicates of a form name overwrite earlier ones, so only the
                            // last value is signed and sent.
                            urlParams.put(formBody.name(i), formBody.value(i));
                        }

                        try {
                            String sign = RequestUtil.SHA1(RequestUtil.mapSort(urlParams));
                            urlParams.put(NetConstants.RequestParamKey.SIGN, sign);
                        } catch (DigestException e) {
                            e.printStackTrace();
                        }
                        // Field order in the rebuilt form follows HashMap iteration, not the
                        // original order.
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        for (String key : urlParams.keySet()) {
                            formBuilder.add(key, urlParams.get(key));
                        }
                        FormBody newRequestBody = formBuilder.build();

                        // 计算新请求体的长度，写入 Content-Length
                        Buffer bufferedSink = new Buffer();
                        // Serialising into a Buffer measures the new body. OkHttp set
                        // Content-Length for the original body before this network interceptor
                        // ran, so it is overwritten with the new size.
                        newRequestBody.writeTo(bufferedSink);
                        Request.Builder rBuilder = addPublicHeaderParams(request.newBuilder())
                                .header("Content-Length", bufferedSink.size() + "");
                        // For any method outside these four, request is left as it was, so the
                        // signed body and the header are dropped.
                        switch (request.method()) {
                            case "POST":
                                request = rBuilder.post(newRequestBody).build();
                                break;
                            case "PUT":
                                request = rBuilder.put(newRequestBody).build();
                                break;
                            case "DELETE":
                                request = rBuilder.delete(newRequestBody).build();
                                break;
                            case "PATCH":
                                request = rBuilder.patch(newRequestBody).build();
                                break;
                        }
                    }
                }
                response = chain.proceed(request);
                // Only non-2xx responses are rewritten; successful bodies reach the caller unread.
                if (response != null && !response.isSuccessful()) {
                    ResponseBody body = response.body();
                    BufferedSource source = body.source();
                    // Pulls the whole body into memory so it can be read as a string. That read
                    // consumes the buffer, which is why the body is rebuilt below.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();

                    Charset charset = UTF8;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        // Uses the content type's charset, falling back to UTF-8 when it names
                        // none.
                        charset = contentType.charset(UTF8);
                    }
                    // A declared length of 0 leaves the response untouched; an unknown length of
                    // -1 still goes through this branch.
                    if (body.contentLength() != 0) {
                        String json = buffer.readString(charset);
                        if (!TextUtils.isEmpty(json)) {
                            // A body that isn't a JSON object (plain text, HTML, null) keeps the HTTP
                            // status message.
                            OEMHttpResponse resp = null;
                            try {
                                resp = mResponseAdapter.fromJson(json);
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                            }
                            // Example: a 500 reply whose body parses with message X gets the
                            // response message X. An empty or missing message keeps the HTTP
                            // status message.
                            String msg = resp == null || TextUtils.isEmpty(resp.message) ? response.message() : resp.message;
                            response = response.newBuilder().message(msg)
                                    .body(ResponseBody.create(contentType, json))
                                    .build();
                        } else {
                            // An empty decoded body is replaced with an empty body of the same
                            // content type.
                            response = response.newBuilder().body(ResponseBody.create(contentType, "")).build();
                        }
                    }
                }
            }
            return response;
        }
    }

    static final int MAX_CONNECT_TIME = 5;
    static final int MAX_WRITE_TIME = 15;
    static final int MAX_READ_TIME = 15;
    /**
     * Fallback charset for decoding error bodies.
     */
    static final Charset UTF8 = Charset.forName("utf-8");
}
