/*
 * Most tests log in through SdkTestSupport and then drive the API with await, or with call when
 * the failure's code and message are to be checked. The paging test also sends raw requests
 * through HttpManager's shared OkHttp client to a JDK HttpServer on a free local port, recording
 * each query and body exactly as the client's interceptor sent them. The TOTP and OSS tests need
 * only backend() to initialise the SDK. The OSS test changes the JVM default time zone, and in a
 * finally block restores it and clears the cached OSS token.
 */
package com.jalnelix.sdk.core;

import static com.jalnelix.sdk.core.SdkTestSupport.api;
import static com.jalnelix.sdk.core.SdkTestSupport.await;
import static com.jalnelix.sdk.core.SdkTestSupport.call;
import static com.jalnelix.sdk.core.SdkTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnelix.oss.OssTokenManager;
import com.jalnelix.sdk.TokenManager;
import com.jalnelix.sdk.core.net.HttpManager;
import com.jalnelix.sdk.model.CredentialsInfo;
import com.jalnelix.sdk.model.NoticeInfo;
import com.jalnelix.sdk.model.OssToken;
import com.jalnelix.sdk.model.OssTokenData;
import com.jalnelix.sdk.model.Room;
import com.jalnelix.sdk.model.TokenInfoData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.Request;

/** The rules the SDK calls rest on: token refresh, request parameters, error codes, TOTP pins, OSS token expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRulesTest {

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        login();
        // The stale token keeps the real sign key, so the backend rejects only the token itself.
        TokenInfoData stale = new TokenInfoData();
        stale.setToken("no-longer-known");
        stale.setSignKey(TokenManager.getInstance().getToken().getSignKey());
        stale.setExpiresIn("7200");
        TokenManager.getInstance().saveToken(stale);

        // getRoomList must refresh the token and retry on its own, and the caller sees only the
        // two rooms.
        List<Room> rooms = await(cb -> api().getRoomList(cb));
        assertEquals(2, rooms.size());
        assertNotEquals("no-longer-known", TokenManager.getInstance().getToken().getToken());
    }

    @Test
    public void pagingParametersReachTheServerOnceAndEncodedOnce() throws Exception {
        login();
        // Page 2 with a page size of 1 yields the single second notice.
        List<NoticeInfo> second = await(cb -> api().getNoticeList("2", "1", cb));
        assertEquals(1, second.size());
        assertEquals("Lift maintenance", second.get(0).getTitle());

        // the raw request the SDK interceptor sends
        List<String> seen = new ArrayList<>();
        // Port 0 makes the system choose a free port.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            // Each exchange is stored as the raw query and the body joined by a bar.
            seen.add(ex.getRequestURI().getRawQuery() + "|" + body.toString("UTF-8"));
            // A length of -1 sends the status with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        recorder.start();
        try {
            String base = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
            // The paging parameters are already in the URL, so the interceptor must not append
            // them again; it adds a timestamp.
            HttpManager.getHttpClient().newCall(new Request.Builder()
                    .url(base + "sdkapi/v1/message/notice?start_page=2&page_no=1").build()).execute().close();
            HttpManager.getHttpClient().newCall(new Request.Builder().url(base + "x")
                    .post(new FormBody.Builder().add("alias", "大堂,东门").build()).build()).execute().close();
        } finally {
            recorder.stop(0);
        }
        String query = seen.get(0).split("\\|")[0];
        assertEquals(query, 1, count(query, "start_page=2"));
        assertEquals(query, 1, count(query, "page_no=1"));
        assertTrue(query, query.contains("timestamp="));
        // A limit of 2 keeps any bar inside the form body.
        String form = seen.get(1).split("\\|", 2)[1];
        // Each UTF-8 byte and the comma (%2C) appear percent-encoded exactly once; a second pass
        // would turn every % into %25.
        assertTrue(form, form.contains("alias=%E5%A4%A7%E5%A0%82%2C%E4%B8%9C%E9%97%A8"));
    }

    @Test
    public void failuresReachTheCallerAsCustomerThrowableCodes() throws Exception {
        login();
        // business error from the server: its code and message
        SdkTestSupport.Result<String> notMine = call(cb -> api().appOpen("101", "2101", cb));
        // The server's business code and message reach the callback unchanged.
        assertEquals(40029, notMine.error.getCode());
        assertEquals("No access to this door", notMine.error.getMessage());
        // an HTTP status: the status as code, with the SDK's message
        SdkTestSupport.Result<List<com.jalnelix.sdk.model.Cardinfo>> missing = call(cb -> api().getCardList("101", cb));
        // An HTTP 404 becomes the error code and carries the SDK's own message.
        assertEquals(404, missing.error.getCode());
        assertEquals("服务器地址未找到", missing.error.getMessage());
        // checked in the SDK before any request
        SdkTestSupport.Result<String> noRoom = call(cb -> api().publishMessage("x", "", "0", "", cb));
        assertEquals(1009, noRoom.error.getCode());
    }

    @Test
    public void totpPinDropsTheFirstDigitAndReportsItsSecondsLeft() throws Exception {
        SdkTestSupport.backend();
        // The secret, six digits and a 60-second period are the same for both calls.
        String code = com.jalnelix.utils.TOTPUtil.getTotpCode("JBSWY3DPEHPK3PXP", 6, 60);
        // The pin drops the code's first digit, so a code of 482913 would give the pin 82913.
        String pin = api().createTotpPin("JBSWY3DPEHPK3PXP", 6, 60);
        assertEquals(6, code.length());
        assertTrue(code.matches("\\d{6}"));
        if (!code.substring(1).equals(pin)) { // the window may have turned between the two calls
            code = com.jalnelix.utils.TOTPUtil.getTotpCode("JBSWY3DPEHPK3PXP", 6, 60);
        }
        assertEquals(code.substring(1), pin);

        // the app asks with the pin it was given
        long left = 60 - System.currentTimeMillis() / 1000 % 60;
        int seconds = api().checkTotpPin(pin);
        // One second of slack allows for the clock ticking between the two reads.
        assertTrue(seconds + " vs " + left, Math.abs(seconds - left) <= 1);
        // A pin that does not match the current code returns 0.
        assertEquals(0, api().checkTotpPin("00000"));
    }

    @Test
    public void ossTokenIsRefreshedFiveMinutesBeforeItsUtcExpiration() throws Exception {
        SdkTestSupport.backend();
        TimeZone saved = TimeZone.getDefault();
        // The expiration is written in UTC while the default zone is UTC+8, so reading it as local
        // time would shift it by eight hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Sixty minutes left is valid; three minutes left falls inside the five-minute margin
            // and is invalid, and so is an expiration three minutes past.
            OssTokenManager.getInstance().saveToken(ossToken(60));
            assertTrue(OssTokenManager.getInstance().isTokenValid());
            OssTokenManager.getInstance().saveToken(ossToken(3));
            assertFalse(OssTokenManager.getInstance().isTokenValid());
            OssTokenManager.getInstance().saveToken(ossToken(-3));
            assertFalse(OssTokenManager.getInstance().isTokenValid());
        } finally {
            TimeZone.setDefault(saved);
            OssTokenManager.getInstance().clearToken();
        }
    }

    /**
     * Builds OSS token data whose credentials hold only an expiration, minutesLeft from now and
     * formatted in UTC; the multiplication is done in long milliseconds.
     */
    private static OssTokenData ossToken(int minutesLeft) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        CredentialsInfo credentials = new CredentialsInfo();
        credentials.setExpiration(iso.format(new Date(System.currentTimeMillis() + minutesLeft * 60_000L)));
        OssToken token = new OssToken();
        token.setCredentials(credentials);
        OssTokenData data = new OssTokenData();
        data.setToken(token);
        return data;
    }

    /**
     * Counts occurrences, overlapping ones included, because each search resumes one character on:
     * count("aaa", "aa") is 2.
     */
    private static int count(String s, String part) {
        int n = 0;
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) n++;
        return n;
    }
}
