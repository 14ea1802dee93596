package com.jalnelix.sdk.core;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.core.net.HttpManager;
import com.jalnelix.utils.NetWorkUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import stubs.backend.BackendStub;

/**
 * Test helper: one backend stand-in per JVM, the SDK pointed at it through its settings, and a wait for callbacks
 * that the SDK delivers on the main looper.
 */
final class SdkTestSupport {

    static final String OPEN_ID = "oid-7f3a9c21";
    static final String APP_ID = "YOUR_JALNELIX_APP_ID";
    static final String SECRET = "YOUR_JALNELIX_SECRET_KEY";

    private static BackendStub backend;

    private SdkTestSupport() {
    }

    /** Starts the stand-in (once), points the SDK at it and initialises the SDK (once per sandbox). */
    static synchronized BackendStub backend() throws Exception {
        if (backend == null) {
            backend = BackendStub.shared();
            backend.trustDoorUnit();
            System.setProperty(HttpManager.SERVICE_URL_PROPERTY, backend.ossEndpoint());
            System.setProperty(NetWorkUtils.DOOR_PORT_PROPERTY, String.valueOf(backend.doorPort()));
        }
        Application app = RuntimeEnvironment.getApplication();
        JalnelixSDKManager.initSDK(app, APP_ID, SECRET, "FORMAL_SERVICE");
        return backend;
    }

    static IJalnelixAPIManager api() {
        return JalnelixSDKManager.getJalnelixAPIManager();
    }

    /** Logs the demo account in as DDManager.start does (token, then init_user_info). */
    static void login() throws Exception {
        backend();
        assertNotNull(SdkTestSupport.<String>await(cb -> api().initUserInfo("86", "13800138000", OPEN_ID, cb)));
    }

    /** What a callback got: the response, or the failure. */
    static final class Result<T> implements JalnelixAPICallBack<T> {
        volatile boolean done;
        volatile T value;
        volatile CustomerThrowable error;

        @Override
        public void onResponse(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFailure(CustomerThrowable throwable) {
            error = throwable;
            done = true;
        }
    }

    /** Runs the call and waits (running the main looper) for its callback; returns the result holder. */
    static <T> Result<T> call(Consumer<JalnelixAPICallBack<T>> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.accept(result);
        return waitFor(result);
    }

    /** Waits (running the main looper) for the callback of a call already made with this holder. */
    static <T> Result<T> waitFor(Result<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!result.done) {
                Thread.sleep(10);
            }
        }
        if (!result.done) {
            throw new AssertionError("no callback");
        }
        return result;
    }

    /** Like call, but fails on onFailure and returns the response. */
    static <T> T await(Consumer<JalnelixAPICallBack<T>> call) throws InterruptedException {
        Result<T> result = call(call);
        if (result.error != null) {
            throw new AssertionError("onFailure " + result.error.getCode() + " " + result.error.getMessage());
        }
        return result.value;
    }
}
