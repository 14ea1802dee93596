package com.dalmeZo.oem.page.register;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.manager.net.JalneLixApiManager;
import com.dalmeZo.oem.manager.net.OEMApi;

import java.util.concurrent.atomic.AtomicInteger;

/** Test support for the account jobs: fresh mobile numbers, accounts made through the app's own API, typing. */
public final class Accounts {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1_000_000));

    private Accounts() {
    }

    /** An 11-digit number no other test uses. */
    public static String freshMobile() {
        return String.format("159%08d", next.incrementAndGet() % 100_000_000);
    }

    /** Registers a new account as the register screens do (picture code, SMS code, password); returns its open_id. */
    public static String register(String mobile, String password) {
        OEMApi api = new JalneLixApiManager().getApi();
        String graph = api.captcha_graph(null, null, mobile).blockingFirst().data.graph_code;
        api.captcha_sms("86", mobile, graph, "1", OEMConfig.getSdkAppId()).blockingFirst();
        String sms = LocalSetupApplication.backend.sentSms(mobile, "1");
        return api.register(sms, "86", mobile, password, OEMConfig.getSdkAppId()).blockingFirst().data.open_id;
    }

    /** Logs out as the app does (the SDK session and login are one per test JVM), so the next test starts logged out. */
    public static void logOut() {
        LoginManager.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the screen shows the message (a snackbar) and returns true. */
    public static boolean shows(Activity activity, String message) {
        View root = activity.getWindow().getDecorView();
        try {
            Screens.waitFor("\"" + message + "\"", () -> Screens.texts(root).contains(message));
        } catch (AssertionError e) {
            System.out.println("SCREEN: " + Screens.texts(root));
            throw e;
        }
        return true;
    }
}
