package com.jalnelix.xpush;

import static org.junit.Assert.assertEquals;

import com.dalmeZo.oem.LocalSetupApplication;
import com.jalnelix.sdk.systemrom.SystemParm;
import com.jalnelix.xpush.config.XPush;
import com.jalnelix.xpush.config.XPushPre;
import com.jalnelix.xpush.config.XPushType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

/** XPush on a vendor ROM: the vendor token saved for that ROM is bound to the user on the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class XPushTest {
    private final PushSupport push = new PushSupport();

    @After
    public void tearDown() throws Exception {
        forgetRom();
        push.logout();
    }

    @Test
    public void meizuRomBindsTheMeizuToken() throws Exception {
        push.login();
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 9.0.1A");
        forgetRom();
        // What the vendor's token callback does: the token goes under this ROM's key.
        XPushPre.instance(push.app).saveToken("mz-token-1");

        XPush.instance().startXPushService(push.app);

        assertEquals(XPushType.MEIZU, XPush.instance().getXPushType());
        PushSupport.waitFor("the binding", () -> "mz-token-1".equals(LocalSetupApplication.backend.pushToken("10001")));
    }

    /** SystemParm keeps the ROM it found first; make it look again. */
    private static void forgetRom() throws Exception {
        Field rom = SystemParm.class.getDeclaredField("romFactory");
        rom.setAccessible(true);
        rom.set(SystemParm.instance(), null);
    }
}
