/*
 * Checks the visitor features of the demo home against the local backend: the two latest photos on
 * the home tab and opening one full screen, the paged records screen with its open-type popup
 * filter, and events reaching a restored main screen. visitorTab is the shared start: it logs in,
 * switches to the visitor photo tab and waits until two photos are laid out. The race test uses
 * answerWaiting to hold a backend answer unread while the user refreshes or changes the filter,
 * then checks that both the records list and the home photos still hold two items.
 */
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
import com.dalmeZo.oem.component.event.RoomChangedEvent;
import com.dalmeZo.oem.component.event.RoomVisitorsEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.home.HomeSupport;
import com.dalmeZo.oem.page.main.home.fragment.VisitorRecordFragment;
import com.jalnelix.sdk.model.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

/** Visitor photos on the home tab, the paged visitor records with their open-type filter, a photo full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class VisitorsTest {

    @After
    public void closeScreens() {
        // Closes every screen the test opened, so none carries into the next test.
        HomeSupport.closeAll();
    }

    private static MainActivity visitorTab() {
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        main.findViewById(R.id.button_visitor_photo).performClick();
        HomeSupport.child(main, VisitorRecordFragment.class);
        RecyclerView photos = main.findViewById(R.id.recycler_view_visitor_record);
        // The adapter can be null until the fragment sets it, so it is checked before its count.
        Screens.waitFor("visitor photos", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        HomeSupport.layout(photos);
        return main;
    }

    @Test
    public void latestPhotosOpenFullScreenFromOss() {
        MainActivity main = visitorTab();
        List<String> texts = Screens.show(main, "home-visitors");
        // containsAll ignores order and extra texts, so only these three must appear somewhere on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("2026-12-16 18:20:05", "Visitor call", "2026-12-15 09:41:37")));

        RecyclerView photos = main.findViewById(R.id.recycler_view_visitor_record);
        photos.getChildAt(0).findViewById(R.id.image_visitor_photo).performClick();
        FullScreenImageActivity full = HomeSupport.next(main, FullScreenImageActivity.class);
        // The intent carries the storage object path of the first photo shown.
        assertEquals("visitor_images/G-3001-E/20261216/182005.png", full.getIntent().getStringExtra("image_path"));
        ImageView image = full.findViewById(R.id.image_full_screen);
        // The drawable is set only once the image has loaded from that path.
        Screens.waitFor("the photo from OSS", () -> image.getDrawable() != null);
    }

    @Test
    public void recordsFilterByOpenTypeAndPageOn() {
        MainActivity main = visitorTab();
        main.findViewById(R.id.tv_visitor_record).performClick();
        // Runs the click's queued work so the records screen has been started before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        VisitorRecordActivity records = HomeSupport.next(main, VisitorRecordActivity.class);
        // Throughout these tests startPage serves as the sign that a page's answer has been
        // applied.
        Screens.waitFor("page 1", () -> records.startPage == 1);
        assertEquals(2, records.mRecordListAdapter.getItemCount());

        // load more: page 2 is empty and appends nothing; pull to refresh replaces from page 1
        records.requestData(records.startPage + 1, records.page_size);
        Screens.waitFor("page 2", () -> records.startPage == 2);
        assertEquals(2, records.mRecordListAdapter.getItemCount());
        // A refresh starts again from page 1 and replaces the list, so the count is 2 and not 4.
        records.onRefresh();
        Screens.waitFor("page 1 again", () -> records.startPage == 1);
        assertEquals(2, records.mRecordListAdapter.getItemCount());

        // filter "App": the list starts over with the app-type records only; "All" brings both back
        records.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton app = records.mPopupWindow.getContentView().findViewById(R.id.radio_open_type_app);
        app.performClick();
        // Picking App sets type to 2 and restarts the list at page 1, where only one record
        // matches.
        Screens.waitFor("app-type records", () -> records.type == 2 && records.startPage == 1);
        assertEquals(1, records.mRecordListAdapter.getItemCount());
        assertEquals("App", ((android.widget.TextView) records.findViewById(R.id.tv_title_bar_right)).getText().toString());
        // Picking a filter also closes the popup.
        assertFalse(records.mPopupWindow.isShowing());
        records.findViewById(R.id.tv_title_bar_right).performClick();
        ((RadioButton) records.mPopupWindow.getContentView().findViewById(R.id.radio_open_type_all)).performClick();
        // All sets type back to 0 and both records return.
        Screens.waitFor("all records", () -> records.type == 0 && records.mRecordListAdapter.getItemCount() == 2);
        Screens.show(records, "visitor-records");
    }

    /** Waits, without running the main loop, until an answer from the stand-in waits on it unread. */
    private static void answerWaiting() throws InterruptedException {
        // Runs everything already queued, then polls in real time for up to 10 seconds until the
        // looper stops being idle, which means a background answer has been posted to it but has
        // not yet run.
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aPullToRefreshOrNewFilterWhileAPageIsOnItsWayKeepsTheList() throws Exception {
        MainActivity main = visitorTab();
        RecyclerView photos = main.findViewById(R.id.recycler_view_visitor_record);
        main.findViewById(R.id.tv_visitor_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VisitorRecordActivity records = HomeSupport.next(main, VisitorRecordActivity.class);
        Screens.waitFor("page 1", () -> records.startPage == 1);
        Community.settle(500);

        // load more (page 2, empty) is still unread when the user pulls to refresh
        records.requestData(records.startPage + 1, records.page_size);
        // The refresh starts while the page 2 answer is still queued; once both have run, the list
        // must hold page 1's two records, with nothing appended or cleared.
        answerWaiting();
        // Set by hand, as a swipe would set it, so isRefreshing turning false marks the end of the
        // refresh.
        records.mSwipeRefreshLayout.setRefreshing(true);
        records.onRefresh();
        Screens.waitFor("page 1 again", () -> !records.mSwipeRefreshLayout.isRefreshing());
        Community.settle(500);
        assertEquals(2, records.mRecordListAdapter.getItemCount());
        // The home tab's photos must come through unchanged as well.
        assertEquals(2, photos.getAdapter().getItemCount());

        // filter "App", then back to "All" before the App records are read
        records.findViewById(R.id.tv_title_bar_right).performClick();
        ((RadioButton) records.mPopupWindow.getContentView().findViewById(R.id.radio_open_type_app)).performClick();
        // The App answer stays queued while All is picked, and the list must end up with All's two
        // records.
        answerWaiting();
        records.findViewById(R.id.tv_title_bar_right).performClick();
        ((RadioButton) records.mPopupWindow.getContentView().findViewById(R.id.radio_open_type_all)).performClick();
        Screens.waitFor("all records", () -> records.startPage == 1);
        Community.settle(500);
        assertEquals(2, records.mRecordListAdapter.getItemCount());
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void roomEventsReachARestoredMainScreenBeforeItsViews() {
        MainActivity main = visitorTab();
        Room room = DDManager.instance().getCurrentRoom();
        List<Throwable> crashes = new ArrayList<>();
        // Routes RxJava errors that have no subscriber to take them into crashes, so the assertion
        // can show them.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // the phone turns: the home tab and its visitor page come back before their views do
            ActivityController<MainActivity> restored = HomeSupport.recreating(main);
            // Both events are posted before the restored screen is started, ahead of its views.
            RxBus.getDefault().post(new RoomChangedEvent(room));
            RxBus.getDefault().post(new RoomVisitorsEvent(room.getRoom_number_id(), new ArrayList<>()));
            // The rest of the lifecycle then brings the views up, and the photos must still load
            // to two.
            restored.start().postCreate(null).resume().visible();
            Screens.waitFor("the restored visitor photos", () -> {
                RecyclerView photos = restored.get().findViewById(R.id.recycler_view_visitor_record);
                return photos != null && photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2;
            });
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            // Puts the default handler back so later tests' RxJava errors are not collected here.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
