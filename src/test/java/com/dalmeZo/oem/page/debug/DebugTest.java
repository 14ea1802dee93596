/*
 * Checks the developers' environment switch from the launch screen through to the configuration
 * loaded at the next start. The test opens the debug page from Launch, picks the Test environment,
 * edits the project URL and submits. It then runs DebugUtils.loadDebugToConfig, as a fresh start
 * would. The @After method puts OEMConfig back to the release environment and the local backend
 * for the tests that follow.
 */
package com.dalmeZo.oem.page.debug;

import static com.dalmeZo.oem.page.register.Accounts.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.launch.LaunchActivity;
import com.dalmeZo.oem.page.register.Accounts;
import com.dalmeZo.oem.utils.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The developers' environment switch: shown on Launch, saved on submit, loaded at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class DebugTest {

    @After
    public void backToTheStandIn() {
        // OEMConfig holds static state, so without this reset later tests in the same process
        // would use the chosen environment and URL.
        OEMConfig.setEnv(OEMConfig.Env.Release);
        OEMConfig.setProjectUrl(LocalSetupApplication.backend.oemBase());
        OEMConfig.setJalneLixSDKEnv(OEMConfig.Env.Release.getSdkEnv());
    }

    @Test
    public void chosenEnvironmentIsUsedAtNextStart() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.VISIBLE, launch.findViewById(R.id.button_debug).getVisibility());
        launch.findViewById(R.id.button_debug).performClick();
        DebugActivity debug = Screens.next(launch, DebugActivity.class);
        EditText url = debug.findViewById(R.id.edit_project_url);
        assertEquals(LocalSetupApplication.backend.oemBase(), url.getText().toString());
        assertTrue(((RadioButton) debug.findViewById(R.id.radio_button_release)).isChecked());

        debug.findViewById(R.id.radio_button_test).performClick();
        // Choosing Test fills in that environment's default project URL.
        assertEquals(OEMConfig.Env.Test.getProjectUrl(), url.getText().toString());
        // The same server under another host name differs from every default, so its round trip
        // through saving and loading can be seen.
        String chosen = LocalSetupApplication.backend.oemBase().replace("127.0.0.1", "localhost");
        url.setText(chosen);
        // A stored mobile number is set before submitting so that its clearing can be checked
        // afterwards.
        ShareUtils.put("mobile_no", "13800138000");
        // The submit control is found by its text, searching the whole window.
        find(debug.getWindow().getDecorView(), debug.getString(R.string.dd_string_submit)).performClick();
        // The success message must be on screen after submitting.
        assertTrue(shows(debug, "切换成功，请杀掉App进程重新启动"));
        Screens.show(debug, "debug-environment-saved");
        assertEquals("", ShareUtils.getString("mobile_no"));

        DebugUtils.loadDebugToConfig(); // what the next start runs before the account backend is built
        assertEquals(OEMConfig.Env.Test, OEMConfig.getEnv());
        assertEquals(chosen, OEMConfig.getProjectUrl());
        // The SDK environment follows the chosen Test environment.
        assertEquals("TEST_SERVICE", OEMConfig.getJalneLixSDKEnv());
    }

    /**
     * Searches depth first and returns the first view, in tree order, whose text has the same
     * characters, or null; contentEquals ignores styling spans.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
