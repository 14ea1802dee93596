/*
 * Drives the Mine tab for the demo account in the LAKESIDE house. It checks that the tab's texts
 * show the demo mobile and the house name, and that the settings row and the app authorisation row
 * each start their own screen. It then checks that the update row leaves no dialog showing and the
 * update red point not visible.
 */
package com.dalmeZo.oem.page.main.mine;

import static org.junit.Assert.assertTrue;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.auth.AppAuthListActivity;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Mine tab: mobile and current room, and its entries (settings, app authorisation, update check). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class MineTest {

    @Test
    public void showsMobileAndRoomAndOpensItsEntries() {
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_mine));
        // The mobile is matched inside the joined string because it may be part of a longer text,
        // while the house name must be one whole entry of the list.
        List<String> texts = Screens.show(main, "mine");
        assertTrue(texts.toString(), texts.toString().contains(Community.DEMO));
        assertTrue(texts.toString(), texts.contains(Community.LAKESIDE));

        Community.click(main.findViewById(R.id.linear_layout_setting));
        Screens.next(main, SettingActivity.class);
        Community.click(main.findViewById(R.id.linear_layout_app_auth));
        Screens.next(main, AppAuthListActivity.class);

        // the stand-in's version is the installed one: no update dialog
        Community.click(main.findViewById(R.id.linear_layout_app_update));
        Community.settle(1000);
        // A dialog that was shown and already dismissed also passes, hence the isShowing check
        // after the null check.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.findViewById(R.id.view_red_point_app_update).getVisibility() != android.view.View.VISIBLE);
    }
}
