/*
 * Checks that a notice published to the user's topic while the app's push connection is stopped is
 * delivered once the app connects again. The PushSupport helper logs in and connects and is then
 * stopped; after the publish, the engine and the service start again and the notice must show up
 * as a system notification.
 */
package com.jalnelix.mqtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.jalnelix.xpush.PushSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A push published while the phone service is off reaches the app when it connects again (persistent session). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class MqttPushControlCenterTest {
    /**
     * One helper per test instance; teardown stops it and logs out.
     */
    private final PushSupport push = new PushSupport();

    @After
    public void tearDown() {
        push.stop();
        push.logout();
    }

    @Test
    public void pushQueuedWhileOfflineArrivesAfterReconnect() throws Exception {
        push.loginAndConnect();
        push.stop();

        PushSupport.publish("app/user_id/10001", "{\"cmd\":\"notice\",\"transactionID\":\"t-502\",\"title\":\"Lift maintenance\","
                + "\"content\":\"Lift B is off on Friday\",\"expiredAt\":\"1797000000\",\"data\":{\"noticeID\":\"502\"}}");
        DDManager.instance().getJalnelixApi().startJalneLixEngine();
        push.startService();

        NotificationManager manager = push.app.getSystemService(NotificationManager.class);
        // Any posted notification counts as the queued notice having arrived.
        PushSupport.waitFor("the queued notice", () -> !shadowOf(manager).getAllNotifications().isEmpty());
    }
}
