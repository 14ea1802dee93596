/*
 * Checks the community notice screens. One test opens the notice list from the Community tab,
 * reads its rows, and taps the water supply row; the detail's urgency tag and web view content
 * must match that notice. A second test starts the detail screen with only a notice id and waits
 * for the title the screen loads by itself. It then passes renderUI markup holding a script and an
 * inline handler, and checks what reaches the web view.
 */
package com.dalmeZo.oem.page.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Community notices: the list from the Community tab, a notice's detail from its row, and from its id alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class NoticeTest {

    @Test
    public void listThenDetailInTheWebView() {
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_community));
        Community.click(Community.view(main, R.id.linear_layout_community_bulletin));
        CommunityBulletinActivity notices = Screens.next(main, CommunityBulletinActivity.class);
        SwipeMenuRecyclerView list = notices.findViewById(R.id.recycler_view_bulletin);
        assertEquals(3, Community.rows(list, 3));
        Community.layout(list);
        String shown = Screens.show(notices, "notices").toString();
        assertTrue(shown, shown.contains("Water supply cut") && shown.contains("Lift maintenance"));

        Community.tap(list, "Water supply cut");
        CommunityBulletinDetailActivity detail = Screens.next(notices, CommunityBulletinDetailActivity.class);
        assertEquals("2026-12-15", ((TextView) detail.findViewById(R.id.tv_notice_put_time)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_notice_urgency_tag).getVisibility());
        // The HTML is read back from the last loadDataWithBaseURL call Robolectric recorded. The
        // first adapter item's remark is compared by its visible text only, through Jsoup, so
        // markup changed on the way to the web view doesn't break the match.
        String html = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        String remark = ((CommunityBulletinAdapter) list.getOriginAdapter()).getItem(0).getContent_remark();
        assertTrue(html, html.contains("<body>") && Jsoup.parse(html).text().contains(Jsoup.parse(remark).text()));
    }

    @Test
    public void detailWithoutExtrasIsFetchedAndCleaned() {
        Community.main(Community.LAKESIDE);
        // The intent carries only the notice id and none of the other extras, so the detail screen
        // has to load the notice by that id before the title can match.
        Intent byId = new Intent().putExtra("notice_id", "502");
        CommunityBulletinDetailActivity detail = Robolectric.buildActivity(CommunityBulletinDetailActivity.class, byId).setup().get();
        TextView title = detail.findViewById(R.id.tv_notice_title);
        Screens.waitFor("the fetched notice", () -> "Winter fire safety check".contentEquals(title.getText()));
        assertEquals("Estate office", ((TextView) detail.findViewById(R.id.tv_notice_publisher)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_notice_urgency_tag).getVisibility());

        // what is not on the relaxed list is dropped before the WebView gets it
        detail.renderUI("t", "2026-12-01 08:00:00", "p", "0", "c",
                "<p class=\"x\" onclick=\"steal()\">Hi<script>steal()</script><img class=\"w\" src=\"http://127.0.0.1/a.png\"></p>");
        // After renderUI the assertions expect the script element and the onclick attribute gone,
        // while the class attribute stays and the image gets a width of 100%.
        String html = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertFalse(html, html.contains("script") || html.contains("onclick"));
        assertTrue(html, html.contains("class=\"x\"") && html.contains("width=\"100%\""));
    }
}
