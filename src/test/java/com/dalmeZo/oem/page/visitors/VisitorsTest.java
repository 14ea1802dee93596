package com.dalmeZo.oem.page.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.home.HomeSupport;
import com.dalmeZo.oem.page.main.home.fragment.VisitorRecordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Visitor photos on the home tab, the paged visitor records with their open-type filter, a photo full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class VisitorsTest {

    @After
    public void closeScreens() {
        HomeSupport.closeAll();
    }

    private static MainActivity visitorTab() {
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        main.findViewById(R.id.button_visitor_photo).performClick();
        HomeSupport.child(main, VisitorRecordFragment.class);
        RecyclerView photos = main.findViewById(R.id.recycler_view_visitor_record);
        Screens.waitFor("visitor photos", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        HomeSupport.layout(photos);
        return main;
    }

    @Test
    public void latestPhotosOpenFullScreenFromOss() {
        MainActivity main = visitorTab();
        List<String> texts = Screens.show(main, "home-visitors");
        assertTrue(texts.toString(), texts.containsAll(List.of("2026-12-16 18:20:05", "Visitor call", "2026-12-15 09:41:37")));

        RecyclerView photos = main.findViewById(R.id.recycler_view_visitor_record);
        photos.getChildAt(0).findViewById(R.id.image_visitor_photo).performClick();
        FullScreenImageActivity full = HomeSupport.next(main, FullScreenImageActivity.class);
        assertEquals("visitor_images/G-3001-E/20261216/182005.png", full.getIntent().getStringExtra("image_path"));
        ImageView image = full.findViewById(R.id.image_full_screen);
        Screens.waitFor("the photo from OSS", () -> image.getDrawable() != null);
    }

    @Test
    public void recordsFilterByOpenTypeAndPageOn() {
        MainActivity main = visitorTab();
        main.findViewById(R.id.tv_visitor_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VisitorRecordActivity records = HomeSupport.next(main, VisitorRecordActivity.class);
        Screens.waitFor("page 1", () -> records.startPage == 1);
        assertEquals(2, records.mRecordListAdapter.getItemCount());

        // load more: page 2 is empty and appends nothing; pull to refresh replaces from page 1
        records.requestData(records.startPage + 1, records.page_size);
        Screens.waitFor("page 2", () -> records.startPage == 2);
        assertEquals(2, records.mRecordListAdapter.getItemCount());
        records.onRefresh();
        Screens.waitFor("page 1 again", () -> records.startPage == 1);
        assertEquals(2, records.mRecordListAdapter.getItemCount());

        // filter "App": the list starts over with the app-type records only; "All" brings both back
        records.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton app = records.mPopupWindow.getContentView().findViewById(R.id.radio_open_type_app);
        app.performClick();
        Screens.waitFor("app-type records", () -> records.type == 2 && records.startPage == 1);
        assertEquals(1, records.mRecordListAdapter.getItemCount());
        assertEquals("App", ((android.widget.TextView) records.findViewById(R.id.tv_title_bar_right)).getText().toString());
        assertFalse(records.mPopupWindow.isShowing());
        records.findViewById(R.id.tv_title_bar_right).performClick();
        ((RadioButton) records.mPopupWindow.getContentView().findViewById(R.id.radio_open_type_all)).performClick();
        Screens.waitFor("all records", () -> records.type == 0 && records.mRecordListAdapter.getItemCount() == 2);
        Screens.show(records, "visitor-records");
    }
}
