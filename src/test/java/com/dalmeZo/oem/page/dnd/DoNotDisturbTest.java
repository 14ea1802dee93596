/*
 * Drives do-not-disturb against the community backend and confirms what the pages wrote by reading
 * the server's state through the disturb_info SDK call. The first test seeds one-key on with calls
 * blocked and room 102 disturbed, turns one-key off, sets a room to night only and reopens the
 * page to check what it shows. Both settings are restored in finally. The second test reads the
 * presenter's hasChange flag by reflection to check that a destroyed page no longer reacts to a
 * room event on RxBus.
 */
package com.dalmeZo.oem.page.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnelix.sdk.model.RoomDisturbData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** Do-not-disturb from the home gear icon: one-key switch and blocking, the per-room setting, read back on reopening. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class DoNotDisturbTest {

    @Test
    public void oneKeyThenPerRoomAndReadBack() throws Exception {
        // The seed turns on both one-key switches and disturbs room 102 with its call status 0, so
        // the page must open with both switches checked.
        Community.sdk("sdkapi/v1/call/onekey_disturb", "disturb_status=1&call_status=1");
        Community.sdk("sdkapi/v1/call/room_disturb", "room_id=102&disturb_status=1&call_status=0");
        try {
            MainActivity main = Community.main(Community.LAKESIDE);
            Community.click(Community.view(main, R.id.image_setting));
            MoreFunctionActivity more = Screens.next(main, MoreFunctionActivity.class);
            // A one-slot array carries the page out of the lambda, which can capture effectively
            // final locals alone.
            DoNotDisturbActivity[] opened = new DoNotDisturbActivity[1];
            List<String> served = Community.requests(() -> {
                Community.click(more.findViewById(R.id.container_do_not_disturb));
                opened[0] = Screens.next(more, DoNotDisturbActivity.class);
                SwitchCompat on = opened[0].findViewById(R.id.switch_on_key_dnd);
                SwitchCompat blocked = opened[0].findViewById(R.id.switch_shield_call_transfer);
                Screens.waitFor("the switches", () -> on.isChecked() && blocked.isChecked());
                // Settling for 800 ms keeps any late requests inside the recorded window.
                Community.settle(800);
            });
            // opening the page reads the settings and writes none
            assertTrue(served.toString(), served.toString().contains("disturb_info"));
            assertTrue(served.toString(), !served.toString().contains("onekey_disturb"));
            DoNotDisturbActivity dnd = opened[0];
            SwitchCompat oneKey = dnd.findViewById(R.id.switch_on_key_dnd);
            assertEquals(View.GONE, dnd.findViewById(R.id.linear_layout_rooms).getVisibility());
            // all() gives app status / call status, here both 1 as seeded.
            assertEquals("1/1", all());

            Community.click(oneKey);
            // Switching one-key off writes app status 0 and keeps call status 1.
            Screens.waitFor("one-key off", () -> "0/1".equals(all()));
            RecyclerView rooms = dnd.findViewById(R.id.recycler_view_doors);
            // With one-key off, the room list is shown with its two rooms.
            assertEquals(2, Community.rows(rooms, 2));
            assertEquals(View.VISIBLE, dnd.findViewById(R.id.linear_layout_rooms).getVisibility());

            Community.tap(rooms, "Hillside Apartments Block A 1808");
            RoomDoNotDisturbSettingActivity room = Screens.next(dnd, RoomDoNotDisturbSettingActivity.class);
            Community.click(room.findViewById(R.id.radio_only_open_at_night));
            Community.says(room, room.getString(R.string.dd_string_only_open_at_night));
            // the room's call status is kept, not replaced by the disturb status
            Screens.waitFor("room setting saved", () -> "2/0".equals(room("102")));

            Community.click(main.findViewById(R.id.image_setting));
            MoreFunctionActivity again = Screens.next(main, MoreFunctionActivity.class);
            Community.click(again.findViewById(R.id.container_do_not_disturb));
            DoNotDisturbActivity reopened = Screens.next(again, DoNotDisturbActivity.class);
            RecyclerView list = reopened.findViewById(R.id.recycler_view_doors);
            Community.rows(list, 2);
            Community.layout(list);
            String shown = Screens.show(reopened, "dnd-reopened").toString();
            assertTrue(shown, shown.contains("Hillside Apartments Block A 1808, On at night only"));
            // The one-key switch must still read off after reopening.
            assertTrue(!((SwitchCompat) reopened.findViewById(R.id.switch_on_key_dnd)).isChecked());
        } finally {
            // The settings go back to 0 even if the test fails, so later runs start from the same
            // state.
            Community.sdk("sdkapi/v1/call/onekey_disturb", "disturb_status=0&call_status=0");
            Community.sdk("sdkapi/v1/call/room_disturb", "room_id=102&disturb_status=0&call_status=0");
        }
    }

    @Test
    public void leavingThePageEndsItsWatchForRoomSettings() throws Exception {
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(Community.view(main, R.id.image_setting));
        MoreFunctionActivity more = Screens.next(main, MoreFunctionActivity.class);
        Community.click(more.findViewById(R.id.container_do_not_disturb));
        ActivityController<DoNotDisturbActivity> page = Community.open(more, DoNotDisturbActivity.class);
        Object presenter = field(page.get(), "mPresenter");
        // The wait ends once hasChange is false, so a later true could come only from the event
        // posted below.
        Screens.waitFor("the status", () -> !(Boolean) field(presenter, "hasChange"));

        // back, then a room's setting is saved: the page that is gone no longer takes it
        page.get().finish();
        page.pause().stop().destroy();
        // The event is posted after destroy; the assertion expects the presenter's flag to stay
        // false, which shows its subscription has ended.
        RxBus.getDefault().post(new RoomDisturbData());
        assertFalse((Boolean) field(presenter, "hasChange"));
    }

    /** A field of {@code owner} or of a class it extends. */
    private static Object field(Object owner, String name) {
        // Walks up the class chain, because the field may be declared in a superclass; running
        // past Object ends in an AssertionError.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the class it extends
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Reads the overall status as app_status/call_status; checked exceptions become AssertionError
     * so the method can be called inside waitFor lambdas.
     */
    private static String all() {
        try {
            JsonObject d = Community.sdk("sdkapi/v1/call/disturb_info", null).getAsJsonObject("data");
            return d.get("app_status").getAsString() + "/" + d.get("call_status").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns room 102's status in the same app/call form as all(), or null when the server lists
     * no such room.
     */
    private static String room(String roomId) {
        try {
            for (JsonElement e : Community.sdk("sdkapi/v1/call/disturb_info", null).getAsJsonObject("data")
                    .getAsJsonArray("room_disturb_list")) {
                JsonObject r = e.getAsJsonObject();
                if (roomId.equals(r.get("room_id").getAsString())) {
                    return r.get("app_status").getAsString() + "/" + r.get("call_status").getAsString();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
