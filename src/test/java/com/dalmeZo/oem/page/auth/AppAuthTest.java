/*
 * Walks app authorisation end to end against the community backend, starting from the Mine tab.
 * The first test adds a person, edits the period and deletes the row, checking the rows and the
 * tip text each time the list comes back. The list stays under a controller: it is paused and
 * stopped while a form is open and restarted afterwards, like a real return to it. The second test
 * seeds an extra authorisation over the SDK, pages one row at a time and removes the seed in
 * finally. It then checks that a tenant's room closes the list and that a stop request for that
 * room is refused.
 */
package com.dalmeZo.oem.page.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.auth.presenter.AuthEditPresenter;
import com.dalmeZo.oem.page.main.MainActivity;
import com.google.gson.JsonElement;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** App authorisation from the Mine tab: the list and its tip, add (name refused when short), edit the period, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class AppAuthTest {

    @Test
    public void addEditAndDeleteAnAuthorisation() {
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_mine));
        Community.click(Community.view(main, R.id.linear_layout_app_auth));
        ActivityController<AppAuthListActivity> listScreen = Community.open(main, AppAuthListActivity.class);
        AppAuthListActivity list = listScreen.get();
        SwipeMenuRecyclerView rows = list.findViewById(R.id.recycler_view_app_auth);
        // The starting row count depends on the server, so later counts and tip texts are measured
        // from it rather than fixed.
        int before = Community.rows(rows, 1);
        Community.says(list, "You can authorise up to 10 people; " + before + " authorised now.");
        assertEquals(View.VISIBLE, list.findViewById(R.id.linear_layout_bottom_button).getVisibility());

        Community.click(list.findViewById(R.id.tv_auth_add));
        // Pausing and stopping the list mirrors it going behind the form, so the restart after
        // saving replays a real return.
        listScreen.pause().stop();
        AuthAddOrEditActivity add = Screens.next(list, AuthAddOrEditActivity.class);
        ((EditText) add.findViewById(R.id.edit_person_name)).setText("W");
        // A one-character name is refused with the name error, and the form stays open.
        add.rightOnClick();
        Community.says(add, add.getString(R.string.dd_string_msg_error_auth_name));
        // nanoTime modulo 10^8, zero-padded to eight digits, gives each run a new number: nanos
        // ending in 12345678 give 13712345678.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        ((EditText) add.findViewById(R.id.edit_person_name)).setText("Wang Fang");
        ((EditText) add.findViewById(R.id.edit_mobile_number)).setText(mobile);
        Community.click(add.findViewById(R.id.linear_layout_auth_type));
        Community.choose(0);
        Community.click(add.findViewById(R.id.linear_layout_auth_time));
        Community.choose(1);
        add.rightOnClick();
        Community.finished(add);
        listScreen.restart().start().resume();
        Community.rows(rows, before + 1);
        Community.says(list, "You can authorise up to 10 people; " + (before + 1) + " authorised now.");
        String today = day(0);
        assertTrue(Community.row(rows, "Wang Fang").toString(), Community.row(rows, "Wang Fang").contains(today + "-" + day(6)));

        Community.tap(rows, "Wang Fang");
        listScreen.pause().stop();
        AuthAddOrEditActivity edit = Screens.next(list, AuthAddOrEditActivity.class);
        // When editing, the name field is disabled, so the person can't be changed.
        assertFalse(edit.findViewById(R.id.edit_person_name).isEnabled());
        assertEquals(mobile, ((EditText) edit.findViewById(R.id.edit_mobile_number)).getText().toString());
        // Saving with the period unchanged is refused with the time error.
        edit.rightOnClick();
        Community.says(edit, edit.getString(R.string.dd_string_msg_error_auth_time));
        Community.click(edit.findViewById(R.id.linear_layout_auth_time));
        // The third period option moves the end date to twelve months from today.
        Community.choose(2);
        edit.rightOnClick();
        Community.finished(edit);
        listScreen.restart().start().resume();
        // The list reloads asynchronously after the restart, so the test waits for the new period.
        Screens.waitFor("the new period", () -> Community.row(rows, "Wang Fang").contains(today + "-" + day(12)));

        Community.tap(rows, "Wang Fang");
        listScreen.pause().stop();
        AuthAddOrEditActivity delete = Screens.next(list, AuthAddOrEditActivity.class);
        Community.click(delete.findViewById(R.id.frame_layout_delete));
        Community.finished(delete);
        listScreen.restart().start().resume();
        Screens.waitFor("the row gone", () -> Community.rows(rows) == before);
        // A layout binds the rows before their texts are read.
        Community.layout(rows);
        assertFalse(Screens.texts(rows).toString().contains("Wang Fang"));
    }

    @Test
    public void pagingAdvancesAndATenantRoomClosesTheList() throws Exception {
        String mobile = "136" + String.format("%08d", System.nanoTime() % 100000000L);
        // The seed gives room 101 a second authorisation with a unique mobile, so that two pages
        // of one row exist.
        Community.sdk("sdkapi/v1/auth/add", "room_id=101&nation_code=86&name=Page+Two&auth_type=2"
                + "&begin_time=2026-12-01&end_time=2027-12-01&auth_mobile=" + mobile);
        try {
            MainActivity main = Community.main(Community.LAKESIDE);
            Community.click(main.findViewById(R.id.button_mine));
            Community.click(Community.view(main, R.id.linear_layout_app_auth));
            AppAuthListActivity list = Screens.next(main, AppAuthListActivity.class);
            SwipeMenuRecyclerView rows = list.findViewById(R.id.recycler_view_app_auth);
            Community.rows(rows, 2);
            // one a page: pull to refresh, then scroll to the end gives the second page after the first
            list.pageSize = 1;
            list.onRefresh();
            Screens.waitFor("page 1", () -> Community.rows(rows) == 1 && list.startPage == 1);
            Community.loadMore(rows);
            Screens.waitFor("page 2", () -> Community.rows(rows) == 2);
            // Two rows with different mobiles show that page 2 was appended and was not page 1
            // fetched again.
            assertFalse(list.mAppAuthListAdapter.getItem(0).getAuthUserMobile()
                    .equals(list.mAppAuthListAdapter.getItem(1).getAuthUserMobile()));
        } finally {
            // The finally block lists up to 100 authorisations of room 101 and deletes the seeded
            // one, even when the test fails.
            for (JsonElement a : Community.sdk("sdkapi/v1/auth/lists", "room_id=101&start_page=1&page_no=100")
                    .getAsJsonObject("data").getAsJsonArray("list")) {
                if (mobile.equals(a.getAsJsonObject().get("auth_user_mobile").getAsString())) {
                    Community.sdk("sdkapi/v1/auth/delete", "room_id=101&auth_user_id="
                            + a.getAsJsonObject().get("auth_user_id").getAsString());
                }
            }
        }

        // a tenant's room: the server answers 40029 and the list closes
        MainActivity main = Community.main(Community.HILLSIDE);
        Community.click(main.findViewById(R.id.button_mine));
        Community.click(Community.view(main, R.id.linear_layout_app_auth));
        AppAuthListActivity tenant = Screens.next(main, AppAuthListActivity.class);
        Community.says(tenant, "Only the owner can manage this");
        // Idling for 400 ms lets the delayed close run after the message is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(tenant.isFinishing());

        // stopping the room's authorisations goes to the server, which refuses it for a tenant too
        AuthAddOrEditActivity screen = Robolectric.buildActivity(AuthAddOrEditActivity.class,
                new Intent().putExtra("room_id", "102")).setup().get();
        // The presenter is attached by hand to a form for room 102, so stopAuth's refusal appears
        // on that page.
        AuthEditPresenter presenter = new AuthEditPresenter();
        presenter.attachView(screen);
        presenter.stopAuth("102");
        Community.says(screen, "Only the owner can manage this");
        // A refused stop shows the message and leaves the form open.
        assertFalse(screen.isFinishing());
    }

    /**
     * Returns the date the given number of months from now as yyyy-MM-dd in the default time zone;
     * day(0) is today.
     */
    private static String day(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
