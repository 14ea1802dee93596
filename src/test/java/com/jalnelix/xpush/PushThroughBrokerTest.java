/*
 * Runs two push commands end to end for a logged-in user under LocalSetupApplication. setUp logs
 * in and connects through PushSupport, which returns once the phone service has subscribed to its
 * topics. Each test then publishes JSON to a topic as the door cloud would and uses
 * PushSupport.waitFor to pump the main looper and the engine until the result shows. The notice
 * test follows the notification into CommunityBulletinDetailActivity, and the auth_expires test
 * follows the started HouseChooseActivity and the RoomChangedEvent it posts. tearDown stops the
 * service and logs out, so no user is left for later tests.
 */
package com.jalnelix.xpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.event.RoomChangedEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.notice.CommunityBulletinDetailActivity;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The two push jobs as a logged-in user gets them: published to the broker, through the phone service and the receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class PushThroughBrokerTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own helper.
     */
    private final PushSupport push = new PushSupport();

    @Before
    public void setUp() {
        // Returns only once every topic in TopicInfo is subscribed, so the non-retained QoS 1
        // publishes below cannot be lost.
        push.loginAndConnect();
    }

    @After
    public void tearDown() {
        push.stop();
        push.logout();
    }

    @Test
    public void noticePushShowsANotificationThatOpensTheNotice() throws Exception {
        // Published on the user-ID topic; notice 501 in data is the notice the detail page later
        // loads.
        PushSupport.publish("app/user_id/10001", "{\"cmd\":\"notice\",\"transactionID\":\"t-501\",\"title\":\"Water supply cut\","
                + "\"content\":\"Water off on 18 Dec for repairs\",\"expiredAt\":\"1797000000\",\"data\":{\"noticeID\":\"501\"}}");

        NotificationManager manager = push.app.getSystemService(NotificationManager.class);
        // Waits for a notification with the expected title, not just any notification.
        PushSupport.waitFor("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty()
                && "Water supply cut".equals(String.valueOf(latest(manager).extras.getCharSequence(Notification.EXTRA_TITLE))));
        Notification notification = latest(manager);
        // The title and text come straight from the push's title and content fields.
        assertEquals("channel_1", notification.getChannelId());
        assertEquals("Water off on 18 Dec for repairs", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // getSavedIntent reads the Intent wrapped in the PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CommunityBulletinDetailActivity.class.getName(), open.getComponent().getClassName());
        // setup() runs the activity up to resume; the title is waited for because it comes from
        // the server's reply.
        CommunityBulletinDetailActivity detail = Robolectric.buildActivity(CommunityBulletinDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_notice_title);
        PushSupport.waitFor("the notice from the server", () -> "Water supply cut".contentEquals(title.getText()));
    }

    @Test
    public void authExpiresPushTakesTheAppToHouseChoiceWithTheRoomCleared() throws Exception {
        // Room 101 must be current before the push, so that the null room later shows it was
        // cleared.
        assertEquals("101", DDManager.instance().getCurrentRoomId());
        // Published on the room-ID topic of the current room.
        PushSupport.publish("app/room_id/101", "{\"cmd\":\"auth_expires\",\"transactionID\":\"t-9\",\"title\":\"Authorisation expired\","
                + "\"content\":\"Your access to room 101 has expired\",\"expiredAt\":\"1797000000\",\"data\":{\"roomID\":\"101\"}}");

        // The peek leaves the intent queued for getNextStartedActivity on the next line.
        PushSupport.waitFor("house choice", () -> shadowOf(push.app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(push.app).getNextStartedActivity();
        assertEquals(HouseChooseActivity.class.getName(), intent.getComponent().getClassName());
        // The room_id extra carries the room whose authorisation ran out.
        assertEquals("101", intent.getStringExtra("room_id"));
        List<RoomChangedEvent> events = new ArrayList<>();
        // Subscribed before the activity is created, so an event posted while it is created is
        // captured.
        Disposable watch = RxBus.getDefault().toFlowable(RoomChangedEvent.class).subscribe(events::add);
        // Only create() runs, not the full lifecycle.
        Robolectric.buildActivity(HouseChooseActivity.class, intent).create();
        // Disposed right away so the subscription does not outlive this test.
        watch.dispose();
        // Cleared before the page reloads the rooms (the stand-in still lists 101, so the reload picks a room again).
        assertNull(events.get(0).room);
    }

    /**
     * Takes the first entry of the shadow's list; callers use it only once the list is non-empty.
     */
    private static Notification latest(NotificationManager manager) {
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
