package com.dalmeZo.oem.page.main.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.page.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test support for the home tab jobs: a resident of its own (registered on the stand-in and authorised in the demo
 * owner's room 101, so tests that change keys or passwords change only its records) and the way a user reaches the
 * home tab: log in, choose the house, main screen.
 */
public final class HomeSupport {
    public static final String DEMO = "13800138000";
    public static final String DEMO_PASSWORD = "demo1234";
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private HomeSupport() {
    }

    /** Registers a new account (graph captcha, SMS captcha, register) and has the demo owner authorise it in room 101. */
    public static String newResident() throws Exception {
        return newResident("pw123456");
    }

    /** {@link #newResident()} with this password, sent form-encoded as another client would. */
    public static String newResident(String password) throws Exception {
        String mobile = "139" + String.format("%08d", NEXT.incrementAndGet());
        String oem = LocalSetupApplication.backend.oemBase();
        String graph = call(oem + "v1/captcha/graph?mobile_no=" + mobile, null).getAsJsonObject("data").get("graph_code").getAsString();
        call(oem + "v1/captcha/sms?nation_code=86&mobile_no=" + mobile + "&graph_code=" + graph + "&service_type=1&sdk_app_id=24", null);
        String sms = LocalSetupApplication.backend.sentSms(mobile, "1");
        call(oem + "v1/user/register", "sms_captcha=" + sms + "&nation_code=86&mobile_no=" + mobile + "&password=" + URLEncoder.encode(password, "UTF-8") + "&sdk_app_id=24");
        String sdk = LocalSetupApplication.backend.sdkBase();
        String token = call(sdk + "sdk/v2/token", "appid=YOUR_JALNELIX_APP_ID&secret=YOUR_JALNELIX_SECRET_KEY")
                .getAsJsonObject("data").get("token").getAsString();
        call(sdk + "sdkapi/v1/user/init_user_info", "token=" + token + "&nation_code=86&mobile_no=" + DEMO);
        call(sdk + "sdkapi/v1/auth/add", "token=" + token + "&room_id=101&auth_mobile=" + mobile + "&nation_code=86"
                + "&name=" + URLEncoder.encode("Test resident", "UTF-8") + "&auth_type=2&begin_time=2026-12-01&end_time=2027-12-01");
        return mobile;
    }

    private static JsonObject call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        JsonObject answer = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        String code = answer.get("code").getAsString();
        if (!"0".equals(code) && !"200".equals(code)) {
            throw new IllegalStateException(url + " -> " + answer);
        }
        return answer;
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Like {@link Screens#next}: waits until {@code from} started {@code expected}, keeping it for {@link #closeAll}. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] found = new Intent[1];
        Screens.waitFor(expected.getSimpleName(), () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return open(Robolectric.buildActivity(expected, found[0]));
    }

    public static <T extends Activity> T open(ActivityController<T> controller) {
        OPEN.add(controller);
        return controller.setup().get();
    }

    /** The user comes back to {@code activity} after the screen it opened closed: it stops, restarts and resumes. */
    public static void backTo(Activity activity) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
    }

    /**
     * The system recreates {@code activity} (the phone turned): it saves its state and is destroyed, and the new one is
     * created from that state, its fragments restored, but not yet started. Kept for {@link #closeAll}.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> recreating(T activity) {
        for (ActivityController<?> controller : new ArrayList<>(OPEN)) {
            if (controller.get() == activity) {
                Bundle state = new Bundle();
                controller.pause().stop().saveInstanceState(state).destroy();
                OPEN.remove(controller);
                ActivityController<T> again = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent());
                OPEN.add(again);
                return again.create(state);
            }
        }
        throw new AssertionError(activity + " was not opened through HomeSupport");
    }

    /**
     * Destroys the screens a test opened: their RxBus subscriptions end with them, so a later test's events (the bus is
     * one per JVM) don't reach them.
     */
    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        OPEN.clear();
        logout();
    }

    /**
     * Logs out as the app's settings page does after quitting: the SDK and DDManager are one per JVM, so the next
     * test's login starts afresh instead of going on as this test's user.
     */
    public static void logout() {
        // answers still in flight from an earlier test land first, so they can't write into the next login's session
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        LoginManager.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as a user would and chooses the house whose row shows {@code house}; returns the main screen. */
    public static MainActivity home(String mobile, String password, String house) {
        logout();
        PhoneLoginAct login = open(Robolectric.buildActivity(PhoneLoginAct.class));
        ((EditText) login.findViewById(R.id.edit_mobile_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_verification_code)).setText(password);
        login.findViewById(R.id.tv_next_step).performClick();
        HouseChooseActivity houses = next(login, HouseChooseActivity.class);
        return choose(houses, house);
    }

    /** Taps the row of the house list that shows {@code house}; returns the main screen it opens. */
    public static MainActivity choose(HouseChooseActivity houses, String house) {
        RecyclerView list = houses.findViewById(R.id.recycler_view_house);
        Screens.waitFor("the house list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.texts(row).toString().contains(house)) {
                row.performClick();
                return next(houses, MainActivity.class);
            }
        }
        throw new AssertionError("no house " + house + " in " + Screens.texts(list));
    }

    /** The home tab's child page of the given class, once shown. */
    public static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        Screens.waitFor(type.getSimpleName(), () -> home.getChildFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(home.getChildFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The activity the screen started last. */
    public static Intent started(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity(); // the most recent one
    }

    /** Lays a list out at phone size so its rows exist as views. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }
}
