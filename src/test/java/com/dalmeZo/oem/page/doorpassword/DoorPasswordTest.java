/*
 * Drives the one-time door password flow under Robolectric from a new resident's Password tab. It
 * applies for a password, shares it by SMS, finds it in the history and opens its read-only
 * detail, then opens a detail screen with no password so that screen applies for one itself. A
 * second test recreates the main screen while an apply request is still pending and collects
 * RxJava errors routed to the global handler. A third test binds the record view holder and the
 * detail adapter directly from Gson-parsed models to check status text, colour and per-door use
 * time.
 */
package com.dalmeZo.oem.page.doorpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.doorpassword.adapter.PasswordDetailAdapter;
import com.dalmeZo.oem.page.doorpassword.viewholder.PasswordRecordViewHolder;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.home.HomeSupport;
import com.dalmeZo.oem.page.main.home.fragment.PasswordOpenDoorFragment;
import com.google.gson.Gson;
import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.jalnelix.sdk.model.PasswordOpenInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One-time door passwords: apply, share by SMS, history and detail; and how a password's status shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class DoorPasswordTest {

    @After
    public void closeScreens() {
        // Runs after every test, so screens one test opened are closed before the next one starts.
        HomeSupport.closeAll();
    }

    @Test
    public void applySharesBySmsAndTheHistoryOpensItsDetail() throws Exception {
        MainActivity main = passwordTab();

        main.findViewById(R.id.tv_password_open_door).performClick();
        // Idling the main looper lets the click's posted work run before HomeSupport.next looks
        // for the started screen.
        shadowOf(Looper.getMainLooper()).idle();
        PasswordDetailActivity detail = HomeSupport.next(main, PasswordDetailActivity.class);
        String password = ((TextView) detail.findViewById(R.id.tv_password)).getText().toString();
        // The password must be exactly six digits; the assertion message prints the actual text if
        // it is not.
        assertTrue(password, password.matches("\\d{6}"));
        List<String> texts = Screens.show(detail, "password-new");
        // The expiry must use the app's date format to the minute, with no seconds, as VALID_UNTIL
        // spells out.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches(VALID_UNTIL)));
        // The detail must list the same three doors that passwordTab waited for.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("East gate", "Bldg 1 lobby", "Car park")));

        detail.findViewById(R.id.tv_shared).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_layout_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SMS intent goes to a bare smsto: address with no recipient, and its body is the
        // shown password and nothing more.
        Intent sms = HomeSupport.started(detail);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(password, sms.getStringExtra("sms_body"));

        main.findViewById(R.id.tv_password_record).performClick();
        DoorPasswordRecordActivity history = HomeSupport.next(main, DoorPasswordRecordActivity.class);
        RecyclerView records = history.findViewById(R.id.recycler_view_password_record);
        // Polls until the history holds exactly one record, the password just applied for.
        Screens.waitFor("the history", () -> records.getAdapter().getItemCount() == 1);
        // Laying the list out creates the row views that getChildAt and the text dump below read.
        HomeSupport.layout(records);
        assertTrue(Screens.show(history, "password-history").contains(password));
        records.getChildAt(0).performClick();
        PasswordDetailActivity old = HomeSupport.next(history, PasswordDetailActivity.class);
        TextView description = old.findViewById(R.id.tv_password_description);
        // A password opened from the history describes when it was requested, not when it expires;
        // the wait ends once that text has arrived.
        Screens.waitFor("the detail", () -> description.getText().toString().startsWith("Requested at 20"));
        // A password opened from the history cannot be shared again, so its share buttons are
        // hidden.
        assertEquals(View.GONE, old.findViewById(R.id.linear_layout_button_share).getVisibility());
        RecyclerView used = old.findViewById(R.id.recycler_view_doors);
        Screens.waitFor("its doors", () -> used.getAdapter().getItemCount() == 3);
        Screens.show(old, "password-detail");

        // opened without a password, the screen applies for one itself and shows its expiry the same way
        PasswordDetailActivity applied = HomeSupport.open(Robolectric.buildActivity(PasswordDetailActivity.class, new Intent()));
        TextView expiry = applied.findViewById(R.id.tv_password_description);
        Screens.waitFor("the expiry", () -> expiry.getText().toString().matches(VALID_UNTIL));
    }

    /** A new resident's home screen on its Password tab, with the room's three doors listed. */
    private static MainActivity passwordTab() throws Exception {
        // Logs a new resident in and opens the home screen of the named community.
        MainActivity main = HomeSupport.home(HomeSupport.newResident(), "pw123456", "Lakeside Gardens");
        main.findViewById(R.id.button_password).performClick();
        HomeSupport.child(main, PasswordOpenDoorFragment.class);
        RecyclerView doors = main.findViewById(R.id.recycler_view_password);
        // Polls until the tab's door list holds the room's three doors.
        Screens.waitFor("the doors", () -> doors.getAdapter().getItemCount() == 3);
        return main;
    }

    /** The expiry in the app's date format (dd_string_date_format), not the server's text with its seconds. */
    private static final String VALID_UNTIL = "Valid until \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}\\. .*";

    @Test
    public void thePhoneTurnsWhileThePasswordIsOnItsWay() throws Exception {
        MainActivity main = passwordTab();
        List<Throwable> crashes = new ArrayList<>();
        // RxJava sends errors that no subscriber can take to this handler; collecting them makes a
        // late answer that fails on a gone screen fail the assertion instead of being lost.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            main.findViewById(R.id.tv_password_open_door).performClick();
            // The recreate runs straight after the apply click, so the request is still pending
            // while the old instance is torn down.
            HomeSupport.recreating(main).start().postCreate(null).resume().visible();
            // Gives the pending answer 1.5 seconds of wall time to arrive and be handled.
            Community.settle(1500);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            // Passing null restores RxJava's default error handling, so later tests are unaffected
            // even if the assertion failed.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void statusShowsAsColourAndUseTimePerDoor() {
        Context main = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(main);
        Gson gson = new Gson();
        int appStyle = main.getResources().getColor(R.color.dd_color_text_app_style);
        int gray = main.getResources().getColor(R.color.dd_text_color_gray);
        for (String[] status : new String[][]{{"0", "unused"}, {"1", "used"}, {"2", "expired"}}) {
            // A fresh holder for each status, so text and colour from an earlier bind cannot carry
            // over.
            PasswordRecordViewHolder row = new PasswordRecordViewHolder(inflater.inflate(R.layout.dd_listitem_password_record, null));
            row.bindView(gson.fromJson("{\"password\":\"135790\",\"status\":\"" + status[0] + "\",\"message\":\"" + status[1] + "\"}",
                    PasswordOpenInfo.class));
            TextView text = row.itemView.findViewById(R.id.tv_current_status);
            assertEquals(status[1], text.getText().toString());
            // Only status "0" (unused) is drawn in the app style colour; "1" and "2" are gray, and
            // the status name labels a failure.
            assertEquals(status[1], "0".equals(status[0]) ? appStyle : gray, text.getCurrentTextColor());
        }

        // per door: the use time and "used" where the password was used, nothing elsewhere
        PasswordDetailAdapter adapter = new PasswordDetailAdapter();
        // The adapter's doors are matched to the detail's entries by door_guid, not by position.
        adapter.setData(Arrays.asList(gson.fromJson("{\"door_name\":\"East gate\",\"door_guid\":\"G-3001-E\"}", KeyInfo.class),
                gson.fromJson("{\"door_name\":\"Car park\",\"door_guid\":\"G-3001-P\"}", KeyInfo.class)));
        adapter.setPasswordOpenDetailData(gson.fromJson("{\"password\":\"135790\",\"list\":["
                + "{\"door_guid\":\"G-3001-E\",\"status\":\"1\",\"use_time\":\"2026-12-17 08:00:00\"},"
                + "{\"door_guid\":\"G-3001-P\",\"status\":\"0\",\"use_time\":\"\"}]}", PasswordOpenDetailData.class));
        FrameLayout parent = new FrameLayout(main);
        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            // Creates and binds each row by hand with view type 0 and a throwaway parent, so no
            // RecyclerView layout is needed.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder((com.dalmeZo.oem.page.doorpassword.viewholder.PasswordDetailViewHolder) holder, i);
            shown[i] = ((TextView) holder.itemView.findViewById(R.id.tv_password_status)).getText().toString();
        }
        // A used door shows its use time, a line break and "used"; an unused door shows an empty
        // string.
        assertEquals("2026-12-17 08:00:00\nused", shown[0]);
        assertEquals("", shown[1]);
    }
}
