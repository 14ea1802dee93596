/*
 * Drives house choice end to end under Robolectric, checking the room id DDManager holds and the
 * texts that the Mine card and the home header show. Each test builds a MainActivity for a named
 * community through the Community helpers. The first test opens the choice from the Mine card,
 * refreshes the list and picks a room by its label. The second starts HouseChooseActivity directly
 * with an auth_expires intent for the current room. It expects that room cleared, the default
 * department text shown, and a room chosen again once the list reloads.
 */
package com.dalmeZo.oem.page.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** House choice from the Mine tab: the list, pull to refresh, choosing a room (Main and Mine follow), auth_expires. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class HouseChooseTest {

    @Test
    public void switchHouseFromMineAndMainAndMineFollow() {
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_mine));
        TextView dep = Community.view(main, R.id.tv_dep_name);
        // Waits until the Mine card shows LAKESIDE before tapping it, so the tap reaches a card
        // already bound to the starting room.
        Screens.waitFor("Mine card", () -> Community.LAKESIDE.contentEquals(dep.getText()));
        Community.click(dep);

        HouseChooseActivity houses = Screens.next(main, HouseChooseActivity.class);
        RecyclerView list = houses.findViewById(R.id.recycler_view_house);
        // Expects exactly two houses; the expected count is also handed to Community.rows, and its
        // return value is compared.
        assertEquals(2, Community.rows(list, 2));
        houses.onRefresh();
        // onRefresh is called directly rather than by a swipe, and the wait ends only once the
        // SwipeRefreshLayout has stopped its spinner.
        Screens.waitFor("refresh done", () -> !((SwipeRefreshLayout) houses.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // Lays the list out again after the refresh, so the snapshot and the tap below see rows
        // built from the reloaded data.
        Community.layout(list);
        String shown = Screens.show(houses, "house-choice").toString();
        assertTrue(shown, shown.contains("[Owner]") && shown.contains(Community.HILLSIDE));

        Community.tap(list, Community.HILLSIDE);
        Screens.next(houses, MainActivity.class);
        // Choosing HILLSIDE must make room 102 current in DDManager, the same id the auth_expires
        // test below expires.
        assertEquals("102", DDManager.instance().getCurrentRoomId());
        // dep was looked up before the choice, so this wait shows that the existing Mine view is
        // updated in place when the choice returns to MainActivity.
        Screens.waitFor("Mine follows", () -> Community.HILLSIDE.contentEquals(dep.getText()));
        TextView homeRoom = main.findViewById(R.id.tv_select_room);
        assertEquals(Community.HILLSIDE, homeRoom.getText().toString());
    }

    @Test
    public void authExpiresForTheCurrentRoomClearsItAndReloads() {
        MainActivity main = Community.main(Community.HILLSIDE);
        Community.click(main.findViewById(R.id.button_mine));
        TextView dep = Community.view(main, R.id.tv_dep_name);

        // room_id 102 is the room that is current after main(HILLSIDE), as the first test shows
        // HILLSIDE mapping to 102.
        Intent expired = new Intent(main, HouseChooseActivity.class)
                .putExtra("cmd", "auth_expires").putExtra("room_id", "102");
        // Only create() runs, so the two assertions right after show that clearing the room and
        // resetting the Mine card happen during onCreate.
        HouseChooseActivity houses = Robolectric.buildActivity(HouseChooseActivity.class, expired).create().get();
        assertNull(DDManager.instance().getCurrentRoomId());
        assertEquals(main.getString(R.string.dd_string_default_dep), dep.getText().toString());
        RecyclerView list = houses.findViewById(R.id.recycler_view_house);
        // Only the wait for two rows matters here; the returned count is not used.
        Community.rows(list, 2);
        // the fresh list picks the first room again, and the Mine card follows
        Screens.waitFor("a room chosen again", () -> "101".equals(DDManager.instance().getCurrentRoomId()));
        Screens.waitFor("Mine follows", () -> Community.LAKESIDE.contentEquals(dep.getText()));
    }
}
