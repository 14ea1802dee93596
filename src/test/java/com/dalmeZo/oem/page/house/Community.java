package com.dalmeZo.oem.page.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.page.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the community, Mine, do-not-disturb, call-transfer and authorisation jobs: the way the demo
 * owner reaches the main screen (log in, choose a house), taps on lists and bottom dialogs, and a look at the
 * stand-in's state through the door cloud's own REST calls (as the demo owner).
 */
public final class Community {
    public static final String DEMO = "13800138000";
    public static final String LAKESIDE = "Lakeside Gardens";
    public static final String HILLSIDE = "Hillside Apartments";

    private Community() {
    }

    /** Logs in as the demo owner and chooses the house whose row shows {@code house}; returns the main screen. */
    public static MainActivity main(String house) {
        // whoever used the app before in this JVM (another test) has logged out: answers still on their way to
        // that session land first, then the app's own logout clears the stored login and DDManager's session
        settle(500);
        LoginManager.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // a user who allowed what the main screen asks for
        for (String[] group : new String[][]{Permission.Group.CAMERA, Permission.Group.STORAGE,
                Permission.Group.MICROPHONE, Permission.Group.PHONE, Permission.Group.LOCATION}) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(group);
        }
        PhoneLoginAct login = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile_number)).setText(DEMO);
        ((EditText) login.findViewById(R.id.edit_verification_code)).setText("demo1234");
        login.findViewById(R.id.tv_next_step).performClick();
        HouseChooseActivity houses = Screens.next(login, HouseChooseActivity.class);
        RecyclerView list = houses.findViewById(R.id.recycler_view_house);
        Screens.waitFor("the house list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tap(list, house);
        return Screens.next(houses, MainActivity.class);
    }

    /** Taps a view, then lets the main loop run (ButterKnife takes no second tap before that). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out at phone size and taps the first row whose texts contain {@code text}. */
    public static void tap(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.texts(row).toString().contains(text)) {
                click(listening(row));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    /** The texts of the first row of a list (laid out at phone size) that shows {@code text}; empty if none. */
    public static List<String> row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = Screens.texts(list.getChildAt(i));
            if (texts.contains(text)) {
                return texts;
            }
        }
        return new ArrayList<>();
    }

    /** The row itself, or (a swipe list wraps its rows) the first view inside it that takes taps. */
    private static View listening(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = listening(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a view out at phone size so list rows exist as views. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** Picks entry {@code which} of the bottom list dialog shown last. */
    public static void choose(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        ListView items = dialog.findViewById(R.id.dialog_listview);
        items.performItemClick(null, which, which);
    }

    /** The item count of a list, once it has at least {@code atLeast}. */
    public static int rows(RecyclerView list, int atLeast) {
        Screens.waitFor("rows in " + list.getResources().getResourceEntryName(list.getId()),
                () -> list.getAdapter() != null && rows(list) >= atLeast);
        return rows(list);
    }

    /** The rows of a list's own adapter (a swipe list's wrapper adds its load-more footer). */
    public static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) list).getOriginAdapter() : list.getAdapter();
        return adapter.getItemCount();
    }

    /** The view {@code id} of {@code activity}, once it exists (a tab's fragment is added on the next loop). */
    public static <T extends View> T view(Activity activity, int id) {
        Screens.waitFor(activity.getResources().getResourceEntryName(id), () -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Runs the looper until {@code activity} shows {@code text} (a snackbar, a field). */
    public static void says(Activity activity, String text) {
        Screens.waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> Screens.texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** What the list does when the user scrolls to its end: asks for more, if it still offers more. */
    public static void loadMore(SwipeMenuRecyclerView list) {
        try {
            Method dispatch = list.getClass().getDeclaredMethod("dispatchLoadMore");
            dispatch.setAccessible(true);
            dispatch.invoke(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Like Screens.next, but hands back the controller, so a test can stop and restart the screen. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Screens.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but started " + intent.getComponent());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Runs {@code steps} and returns the requests the stand-in served meanwhile, as it logs them
     * ("[backend stand-in] POST /sdkapi/..."), by turning its request log on and reading standard output.
     */
    public static List<String> requests(Runnable steps) {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        System.setProperty("backend.log", "true");
        try {
            steps.run();
        } finally {
            System.setProperty("backend.log", "false");
            System.setOut(out);
        }
        List<String> served = new ArrayList<>();
        for (String line : seen.toString().split("\n")) {
            if (line.startsWith("[backend stand-in] ")) {
                served.add(line.substring("[backend stand-in] ".length()).trim());
            }
        }
        out.print(seen);
        return served;
    }

    /** Lets answers that may still come in arrive for {@code millis} of wall time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        Screens.waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** Runs the looper until {@code activity} finished. */
    public static void finished(Activity activity) {
        Screens.waitFor(activity.getClass().getSimpleName() + " to close", activity::isFinishing);
    }

    /** Calls the door cloud's REST API as the demo owner (its own session) and returns {@code data}. */
    public static JsonObject sdk(String path, String form) throws Exception {
        String sdk = LocalSetupApplication.backend.sdkBase();
        String token = call(sdk + "sdk/v2/token", "appid=YOUR_JALNELIX_APP_ID&secret=YOUR_JALNELIX_SECRET_KEY")
                .getAsJsonObject("data").get("token").getAsString();
        call(sdk + "sdkapi/v1/user/init_user_info", "token=" + token + "&nation_code=86&mobile_no=" + DEMO);
        return call(sdk + path, "token=" + token + (form == null ? "" : "&" + form));
    }

    private static JsonObject call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        JsonObject answer = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        if (!"0".equals(answer.get("code").getAsString())) {
            throw new IllegalStateException(url + " -> " + answer);
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("data", answer.get("data"));
        return wrapped;
    }
}
