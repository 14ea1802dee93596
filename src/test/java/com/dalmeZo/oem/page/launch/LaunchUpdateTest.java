/*
 * Checks the update prompt that LaunchActivity shows on start, against the version published by
 * LocalSetupApplication.backend. The first test lowers the installed versionName so that the
 * published 1.0 counts as newer. It then checks the dialog's texts, that the dialog can be
 * cancelled, and that its update button opens the apk download. The second test publishes a
 * version with level 2, and a finally block restores the default because the backend is shared.
 */
package com.dalmeZo.oem.page.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.widget.dialog.AppUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The automatic update check on Launch: an older install is offered the server's version; level "2" forces it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class LaunchUpdateTest {

    @Test
    public void olderInstallIsOfferedTheNewVersion() {
        // Robolectric's package info is mutable, and a versionName of 0.9 makes the published 1.0
        // newer, so the check offers it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Screens.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("v1.0") && texts.contains("Current version"));
        // Under the default publication the dialog can be cancelled, unlike under the forced one
        // below.
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.button_update).performClick();
        Intent download = shadowOf(launch).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is a VIEW intent whose data is the SDK base URL plus
        // apk_packages/app-<version>.apk, which here is app-1.0.apk.
        assertEquals(LocalSetupApplication.backend.sdkBase() + "apk_packages/app-1.0.apk", download.getDataString());
    }

    @Test
    public void forcedVersionCannotBeDismissed() {
        // The third argument, 2, is the level that must make the dialog non-cancellable.
        LocalSetupApplication.backend.publishVersion("24", "1.1", "2");
        try {
            Robolectric.buildActivity(LaunchActivity.class).setup();
            Screens.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
            AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
            assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("v1.1"));
            assertFalse(shadowOf(dialog).isCancelable());
        } finally {
            // Restores the default publication even when an assertion fails, because the other
            // test expects v1.0 at level 1.
            LocalSetupApplication.backend.publishVersion("24", "1.0", "1");
        }
    }
}
