/*
 * Calls JalneLixSdkReceiver.onReceive directly with intents built in the test, and checks what
 * reaches Robolectric's NotificationManager and started-activity queue. One test sends a broadcast
 * with no PUSH_DATA extra and one with a hangUpCall command, and expects neither a notification
 * nor an activity. The other test sends two notice commands and expects one notification for each,
 * whose content intent carries that notice's ID.
 */
package com.jalnelix.xpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalnelix.sdk.model.PushInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The receiver's other branches: a broadcast without PUSH_DATA and a command it does not handle change nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalneLixSdkReceiverTest {

    @Test
    public void broadcastsWithoutDataOrWithOtherCommandsAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        JalneLixSdkReceiver receiver = new JalneLixSdkReceiver();
        // No PUSH_DATA extra at all.
        receiver.onReceive(app, new Intent("com.doordusdk.mobile.push"));
        Intent other = new Intent("com.doordusdk.mobile.push");
        // Gson turns the JSON into PushInfoData, which is then attached as the PUSH_DATA extra.
        other.putExtra("PUSH_DATA", new Gson().fromJson("{\"cmd\":\"hangUpCall\",\"title\":\"t\",\"data\":{\"roomID\":\"101\"}}",
                PushInfoData.class));
        receiver.onReceive(app, other);

        // These checks cover both broadcasts together: nothing posted and nothing started.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachNoticeGetsItsOwnNotificationOpeningIt() {
        Application app = RuntimeEnvironment.getApplication();
        JalneLixSdkReceiver receiver = new JalneLixSdkReceiver();
        // Titles n501 and n502 are built from the same ID as the notice, so each notification can
        // be matched to its intent.
        for (String id : new String[]{"501", "502"}) {
            Intent notice = new Intent("com.doordusdk.mobile.push");
            notice.putExtra("PUSH_DATA", new Gson().fromJson("{\"cmd\":\"notice\",\"title\":\"n" + id
                    + "\",\"data\":{\"noticeID\":\"" + id + "\"}}", PushInfoData.class));
            receiver.onReceive(app, notice);
        }
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Two notifications, so the second notice did not replace the first.
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            String title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
            // Title n<id> must match the notice_id saved in that notification's own PendingIntent;
            // for example, the notification titled n502 must open notice 502.
            assertEquals(title, "n" + shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notice_id"));
        }
    }
}
