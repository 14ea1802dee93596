/*
 * Builds the SDK's single OkHttpClient and Retrofit API. The server host is picked when initHttp
 * constructs the instance, so initHttp has to run before the first getApi call. Every request
 * except those to FACE_URL passes through HttpInterceptor. It merges token, timestamp and open_id
 * into the request's own query or form parameters and signs the merged set with RequestUtil when a
 * token is stored. It also turns an HTTP 426 reply into a 200 carrying a login-expired JSON body.
 * The Retrofit API is wrapped in a ProxyHandler proxy, so calls failing with TokenInvalidException
 * get a token refresh and a retry.
 */
package com.jalnelix.sdk.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.dorsarex.AesBase64Codec;
import com.jalnelix.sdk.SipInfoManager;
import com.jalnelix.sdk.TokenManager;
import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.core.net.converter.GsonConverterFactory;
import com.jalnelix.sdk.core.net.proxy.ProxyHandler;
import com.jalnelix.sdk.model.TokenInfoData;
import com.jalnelix.utils.DLog;
import com.jalnelix.utils.SystemUtil;
import com.jalnelix.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.security.DigestException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * httpRequest安全控制处理
 */
public class HttpManager {

	//face++ url
	public static final String FACE_URL = "https://api-cn.faceplusplus.com/cardpp/v1/ocridcard";

	/**
	 * An SDK environment set in JalnelixSDKManager wins over the JALNELIX_SERVICE config entry.
	 * Matching is case-insensitive, so "beta_service" selects the beta host, while an empty or
	 * unknown name falls back to the formal host.
	 */
	private HttpManager(Context context) {
		this.context = context;

		String jalnelixService;
		if (TextUtils.isEmpty(JalnelixSDKManager.getJalnelixServiceEnv())) {
			jalnelixService = Utils.getConfigString(context, "JALNELIX_SERVICE");
		} else {
			jalnelixService = JalnelixSDKManager.getJalnelixServiceEnv();
		}

		if (TextUtils.isEmpty(jalnelixService)) { // 默认
			HTTP_HOST = "https://api.vendor.example";
		} else if (jalnelixService.equalsIgnoreCase("BETA_SERVICE")) {
			HTTP_HOST = "https://ssl.beta.vendor.example:8009";
		} else if (jalnelixService.equalsIgnoreCase("FORMAL_SERVICE")) {
			HTTP_HOST = "https://api.vendor.example";
		} else if (jalnelixService.equalsIgnoreCase("TEST_SERVICE")) {
			HTTP_HOST = "https://ssl.test.vendor.example:8009";
		} else {
			HTTP_HOST = "https://api.vendor.example";
		}

		// 指向另一台服务器（如本机的替身服务）：系统属性 jalnelix.service.url 优先于环境选择
		if (!TextUtils.isEmpty(System.getProperty(SERVICE_URL_PROPERTY))) {
			HTTP_HOST = System.getProperty(SERVICE_URL_PROPERTY);
		}
	}

	/**
	 * 系统属性：SDK 服务器地址（同时作为 OSS 的 endpoint），例如 http://127.0.0.1:8080
	 */
	public static final String SERVICE_URL_PROPERTY = "jalnelix.service.url";

	private static final String TAG = HttpManager.class.getSimpleName();
	private static HttpManager sHttpManger;
	private static OkHttpClient sHttpClient;
	private static JalnelixAPI mAPI;
	/**
	 * Written by every constructor call but read only when getApi first builds mAPI, so a later
	 * initHttp with another environment does not move an API that already exists.
	 */
	private static String HTTP_HOST = null;
	private Context context = null;

	/**
	 * Builds the client and API once and then reuses them. sHttpManger must already be set by
	 * initHttp, otherwise this throws NullPointerException. The "/" is appended because Retrofit
	 * requires a base URL ending in a slash.
	 */
	public static synchronized JalnelixAPI getApi() {
		if (mAPI == null) {
			synchronized (HttpManager.class) {
				sHttpManger.createHttpClient();
				Retrofit retrofit = new Retrofit.Builder()
						.baseUrl(HTTP_HOST + "/")
						.addCallAdapterFactory(RxJava2CallAdapterFactory
								.create())
						.addConverterFactory(GsonConverterFactory.create())
						.client(sHttpClient).build();
				mAPI = retrofit.create(JalnelixAPI.class);
				// Replaces the Retrofit implementation with a dynamic proxy, so each API call goes
				// through ProxyHandler.invoke, which calls the Retrofit object held inside it.
				mAPI = (JalnelixAPI) Proxy.newProxyInstance(JalnelixAPI.class.getClassLoader(),
						new Class[]{JalnelixAPI.class}, new ProxyHandler(mAPI));
			}
		}

		return mAPI;
	}

	/**
	 * 接口通用
	 */
	class HttpInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Response response;
			Request request = chain.request();

			if (request.url().toString().startsWith(FACE_URL)) {
				// FACE_URL requests go out untouched: no added parameters, no signature, no header
				// and no 426 rewrite.
				response = chain.proceed(request);
			}else{
				// Injected values go in first, so an original query or form parameter with the
				// same name, such as token, overwrites them.
				HashMap<String, String> params = new HashMap();
				TokenInfoData tokenInfoData = TokenManager.getInstance().getToken();
				if (tokenInfoData != null){
					params.put("token", TokenManager.getInstance().getToken().getToken());
				}
				// Seconds since the epoch as text, so 12345678 ms becomes "12345".
				params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
				if (SipInfoManager.getInstance().getSipInfo() != null &&
						!TextUtils.isEmpty(SipInfoManager.getInstance().getSipInfo().getOpen_id())){
					params.put("open_id", SipInfoManager.getInstance().getSipInfo().getOpen_id());
				}

				if ("GET".equals(request.method())) {
					HttpUrl httpURL = request.url();

					int querySize = httpURL.querySize();
					if (querySize > 0) { // 原参数
						Set<String> querys = httpURL.queryParameterNames();
						Iterator<String> iterator = querys.iterator();
						while (iterator.hasNext()) {
							String key = iterator.next();
							// queryParameter gives the first value of a name, so repeated query
							// keys collapse to one entry.
							String value = httpURL.queryParameter(key);
							params.put(key, value);
						}
					}

					if (tokenInfoData != null) {
						try {
							String cryptSign = tokenInfoData.getSignKey();

							DLog.e(TAG, "-----------cryptSign:" + tokenInfoData.getSignKey());

							// The signature covers every merged parameter except sign itself: the
							// sorted Base64 string from mapSort, with the decrypted sign key
							// appended, hashed to hex.
							String sign = RequestUtil.SHA1(RequestUtil.mapSort(params), AesBase64Codec.decrypt(cryptSign));
							params.put("sign", sign);
						} catch (DigestException e) {
							e.printStackTrace();
						}
					}

					// setQueryParameter replaces existing values of each name, so original
					// parameters are not duplicated beside the merged ones.
					HttpUrl.Builder httpUrlBuilder = httpURL.newBuilder();
					for (String key : params.keySet()) {
						httpUrlBuilder.setQueryParameter(key, params.get(key));
					}

					Request.Builder builder = request.newBuilder()
													 .addHeader("jalnelix-system",
															 SystemUtil.getJalnelixSystem());
					builder.url(httpUrlBuilder.build());

					request = builder.build();
				} else {
					RequestBody oldBody = request.body();
					// Only form bodies are merged and signed. Other bodies, and requests without a
					// body, keep their content and get no jalnelix-system header, although params
					// is still logged below.
					if (oldBody instanceof FormBody) {
						FormBody formBody = (FormBody) oldBody;

						for (int i = 0; i < formBody.size(); i++) {
							String oldKey = formBody.name(i);
							String oldValue = formBody.value(i);
							params.put(oldKey, oldValue);
						}

						if (tokenInfoData != null) {
							try {
								String cryptSign = tokenInfoData.getSignKey();

								DLog.e(TAG, "-----------cryptSign:" + tokenInfoData.getSignKey());

								String sign = RequestUtil.SHA1(RequestUtil.mapSort(params), AesBase64Codec.decrypt(cryptSign));
								params.put("sign", sign);
							} catch (DigestException e) {
								e.printStackTrace();
							}
						}

						FormBody.Builder build = new FormBody.Builder();
						for (String key: params.keySet()) {
							build.add(key, params.get(key));
						}

						formBody = build.build();

						// The new body is written to a buffer only to measure its byte count for
						// Content-Length.
						Buffer buffer = new Buffer();
						formBody.writeTo(buffer);

						Request.Builder builder = request.newBuilder()
														 .addHeader("jalnelix-system",
																 SystemUtil.getJalnelixSystem())
														 .header("Content-Length", ""+buffer.size());
						// Any method outside these four keeps the original request, dropping the
						// merged body and header.
						switch (request.method()) {
							case "POST":
								request = builder.post(formBody).build();
								break;

							case "PUT":
								request = builder.put(formBody).build();
								break;

							case "DELETE":
								request = builder.delete(formBody).build();
								break;

							case "PATCH":
								request = builder.patch(formBody).build();
								break;

							default:
								break;
						}
					}
				}

				DLog.e(TAG, "---->http headers:" + request.headers().toString());

				printParams(params);
				response = chain.proceed(request);
				// A 426 reply is passed on as 200 with a code 40426 JSON body, so the caller's
				// result handling sees a login-expired business error instead of an HTTP failure.
				// The original response is closed after its content type is taken.
				if(response.code() == 426) {
					Response expired = response;
					response = response.newBuilder().code(200).message("token is expire.")
									   .body(ResponseBody.create(response.body().contentType(),
											   "{\"code\":\"40426\",\"message\":\"用户登录状态过期\"}")).build();
					expired.close();
				}

			}

			return response;
		}
	}

	/**
	 * Runs once, on the first getApi. HttpInterceptor is a network interceptor while the logging
	 * interceptor is an application interceptor. So when DLog.isDebug is set, the log shows
	 * requests before parameters are added and signed.
	 */
	private void createHttpClient() {
		if (sHttpClient == null) {
			final OkHttpClient.Builder builder = new OkHttpClient.Builder();
			HttpInterceptor mInterceptor = new HttpInterceptor();
			builder.addNetworkInterceptor(mInterceptor);

			DLog.v("------createHttpClient-------");
			if (DLog.isDebug) {
				HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
					@Override
					public void log(String message) {
						DLog.d(TAG, message);
					}
				});
				httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
				builder.addInterceptor(httpLoggingInterceptor);
				DLog.v("------httpLoggingInterceptor-------");
			}

			SSLSocketFactory sslSocketFactory = SslSocketFactoryUtil.createSSLSocketFactory();
			// Hostname checks are delegated to the platform's default HTTPS hostname verifier.
			builder.sslSocketFactory(sslSocketFactory, SslSocketFactoryUtil.getTrustManager()).hostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			});

			builder.connectTimeout(NetConstants.MAX_TIMEOUT_CONNECT, TimeUnit.SECONDS);
			builder.readTimeout(NetConstants.MAX_TIMEOUT_READ, TimeUnit.SECONDS);
			builder.writeTimeout(NetConstants.MAX_TIMEOUT_WRITE, TimeUnit.SECONDS);
			builder.retryOnConnectionFailure(true);

			sHttpClient = builder.build();
		}
	}

	/**
	 * Each call replaces the instance and recomputes HTTP_HOST, but the client and API are still
	 * built at most once.
	 */
	public static void initHttp(Context context) {
		sHttpManger = new HttpManager(context);
	}

	/**
	 * Null until the first getApi call has built the client.
	 */
	public static OkHttpClient getHttpClient() {
		return sHttpClient;
	}
	
	
    /**
	 * 打印参数Map
	 * 
	 * @param params
	 */
	private static void printParams(HashMap<String, String> params) {
		// Logs every merged parameter, masking only the token value; sign and all other values are
		// written as they are.
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = iter.next();
			String key = (String) entry.getKey();
			String val = (String) entry.getValue();
			// token 不输出到日志
			if ("token".equals(key)) {
				val = "***";
			}
			DLog.e("request params key：" + key + ", value:" + val);
		}
	}
}
