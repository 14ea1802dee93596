/*
 * Checks the demo user's list of own posts and a post's detail. It first publishes twenty posts
 * through the SDK API with a unique mark, then asks the same API for the full count. It opens the
 * list from the title bar of the Community tab's publish page, loads one more page, and checks
 * that no row content repeats. Last it finds the demo's photo post at the end of the list, waits
 * for its thumbnail, opens its detail and waits for the full photo.
 */
package com.dalmeZo.oem.page.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.publish.PublishFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** My publications: the paged list from the Community tab's title bar, then a post's detail with its OSS photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class PublishListTest {

    @Test
    public void pagedListWithoutRepeatsThenDetailWithPhoto() throws Exception {
        // more posts than one page holds
        String mark = "Paging post " + System.nanoTime() + " #";
        for (int i = 0; i < 20; i++) {
            // Spaces become plus signs because the content is sent form-encoded.
            Community.sdk("sdkapi/v1/property/publish_message", "room_id=101&tag_type=1&content=" + mark.replace(" ", "+") + i);
        }
        // With page_no 1000 on start page 1, a single request asks for up to 1000 posts. The
        // array's size is taken as the total the app's list must reach after paging.
        int total = Community.sdk("sdkapi/v1/property/message_list", "dep_id=3001&start_page=1&page_no=1000")
                .getAsJsonArray("data").size();

        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_community));
        Community.view(main, R.id.linear_layout_feedback);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublishFragment) {
                Community.click(f.getView().findViewById(R.id.tv_title_bar_right));
            }
        }
        PublishListActivity posts = Screens.next(main, PublishListActivity.class);
        SwipeMenuRecyclerView list = posts.findViewById(R.id.recycler_view_publish_list);
        // Twenty new posts plus the older photo post make more than one page of twenty, so the
        // total is only reached after loadMore fetches a second page.
        assertEquals(20, Community.rows(list, 20));
        Community.loadMore(list);
        assertEquals(total, Community.rows(list, 21));
        Set<String> distinct = new HashSet<>();
        // Repeated content here would mean a page was added twice or overlapped the first one.
        for (int i = 0; i < total; i++) {
            distinct.add(posts.mPublishListAdapter.getItem(i).getContent());
        }
        assertEquals(total, distinct.size());

        // the demo's own post with a photo is the oldest: on page 2, its row shows the photo
        list.scrollToPosition(total - 1);
        Community.layout(list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("The light at the car park entrance is broken")) {
                row = list.getChildAt(i);
            }
        }
        ImageView thumb = row.findViewById(R.id.image_feedback_1);
        Screens.waitFor("the row's photo", () -> thumb.getDrawable() != null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_layout_images).getVisibility());
        Community.tap(list, "The light at the car park entrance is broken");
        PublishDetailActivity detail = Screens.next(posts, PublishDetailActivity.class);
        assertEquals("2026-12-10 20:15:00", ((TextView) detail.findViewById(R.id.tv_publish_time)).getText().toString());
        ImageView photo = detail.findViewById(R.id.image_feedback_1);
        Screens.waitFor("the photo from OSS", () -> photo.getDrawable() != null);
        Screens.show(detail, "publish-detail");
    }
}
