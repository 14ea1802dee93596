/*
 * Checks UpdateManager's quiet update check against the server's version, and its static version
 * comparison. The check helper writes the installed versionName into Robolectric's package
 * manager, runs checkUpdate(false) and waits for its first answer. The comparison tests show that
 * parts compare as numbers and that a missing part counts as zero.
 */
package com.dalmeZo.oem.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.update.UpdateManager;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The quiet check (Mine's red dot) against the server's version, and how versions compare. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class UpdateManagerTest {

    @Test
    public void quietCheckAnswersWithoutDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Installed 0.9 must be older than the served version and 1.0 not; the quiet check opens
        // no dialog in either case.
        assertEquals(Boolean.TRUE, check(activity, "0.9"));
        assertEquals(Boolean.FALSE, check(activity, "1.0"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionsCompareByNumberedParts() {
        // 1.10 beats 1.9, so parts compare as numbers (10 > 9), not as text.
        assertTrue(UpdateManager.compareVersion("1.10", "1.9") > 0);
        assertTrue(UpdateManager.compareVersion("1.2", "1.2.1") < 0);
        // 1.2 and 1.2.0 are equal, so a missing trailing part counts as 0.
        assertEquals(0, UpdateManager.compareVersion("1.2", "1.2.0"));
    }

    private static Boolean check(Activity activity, String installed) {
        // The versionName on the package manager's mutable info is what the manager reads as the
        // installed version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = installed;
        TestSubscriber<Boolean> answer = new UpdateManager(activity).checkUpdate(false).test();
        // The check answers asynchronously, so the wait ends on the first value or on an error.
        Screens.waitFor("the version check", () -> answer.valueCount() > 0 || !answer.errors().isEmpty());
        answer.assertNoErrors();
        return answer.values().get(0);
    }
}
