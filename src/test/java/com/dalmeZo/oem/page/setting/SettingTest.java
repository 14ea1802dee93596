/*
 * Drives the settings screen against the local backend with a freshly registered account in each
 * test, logging in through the phone login screen first and logging out after every test. The
 * password test takes the change screen through a confirmation mismatch, a wrong old password and
 * a valid change, then proves the stored password twice: with a raw form post and with the app's
 * own login. The logout test checks that quitting from settings returns to launch and clears the
 * login flag, the stored mobile number and the SDK's started state.
 */
package com.dalmeZo.oem.page.setting;

import static com.dalmeZo.oem.page.register.Accounts.shows;
import static com.dalmeZo.oem.page.register.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.launch.LaunchActivity;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.page.register.Accounts;
import com.dalmeZo.oem.utils.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Settings: change the password (rules and the new one logging in) and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class SettingTest {

    @After
    public void logOut() {
        // Runs after every test, failed ones included, so no login carries into the next test;
        // each test registers its own fresh mobile rather than reusing one.
        Accounts.logOut();
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String mobile = Accounts.freshMobile();
        Accounts.register(mobile, "before12");
        logIn(mobile, "before12");
        // Settings is built directly, not reached by navigation; it shows the account that logIn
        // just stored, which the tv_account check confirms.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(mobile, ((TextView) setting.findViewById(R.id.tv_account)).getText().toString());
        setting.findViewById(R.id.layout_change_password).performClick();
        PasswordChangeActivity change = Screens.next(setting, PasswordChangeActivity.class);

        type(change, R.id.edit_old_password, "before12");
        type(change, R.id.edit_new_password, "n@w pass");
        // The confirmation is one trailing character short of the new password, so the submit
        // button is still enabled but the submit must be refused with the mismatch message.
        type(change, R.id.edit_new_password_affirm, "n@w pas");
        assertTrue(change.findViewById(R.id.tv_change_submit).isEnabled());
        change.findViewById(R.id.tv_change_submit).performClick();
        assertTrue(shows(change, change.getString(R.string.dd_string_msg_error_inconformity)));

        type(change, R.id.edit_new_password_affirm, "n@w pass");
        // The confirmation now matches, so only the old password is wrong and this step checks
        // that message by itself.
        type(change, R.id.edit_old_password, "wrong123");
        change.findViewById(R.id.tv_change_submit).performClick();
        assertTrue(shows(change, "Wrong old password"));
        Screens.show(change, "change-password-wrong-old");

        type(change, R.id.edit_old_password, "before12");
        change.findViewById(R.id.tv_change_submit).performClick();
        // The page closing is the success signal, and the backend checks below wait for it so that
        // the change has already been saved.
        Screens.waitFor("the page to close", change::isFinishing);
        // another client sends the password as typed: the app must have stored exactly that
        assertEquals("200", plainLogin(mobile, "n@w pass"));
        logIn(mobile, "n@w pass");
    }

    @Test
    public void logoutReturnsToLaunch() {
        String mobile = Accounts.freshMobile();
        Accounts.register(mobile, "secret12");
        HouseChooseActivity houses = logIn(mobile, "secret12");
        // Waits for the SDK start that login sets off, so the final check that it is stopped shows
        // that logout stopped it, not that it never started.
        Screens.waitFor("the SDK to start", () -> DDManager.instance().isInitSDKSuccess());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_quit).performClick();
        Screens.next(setting, LaunchActivity.class);
        assertFalse(LoginManager.isLogin());
        // The stored mobile number must read back as empty once logout is done.
        assertEquals("", ShareUtils.getString("mobile_no"));
        assertFalse(DDManager.instance().isInitSDKSuccess());
    }

    /**
     * Types the password into the verification code field, then returns the house choice screen
     * that a successful login opens; fails if that screen never opens or if the stored mobile
     * differs.
     */
    private static HouseChooseActivity logIn(String mobile, String password) {
        PhoneLoginAct login = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        type(login, R.id.edit_mobile_number, mobile);
        type(login, R.id.edit_verification_code, password);
        login.findViewById(R.id.tv_next_step).performClick();
        HouseChooseActivity houses = Screens.next(login, HouseChooseActivity.class);
        assertEquals(mobile, LoginManager.getMobileNo());
        return houses;
    }

    /** The backend's answer code to a login form sent by a plain HTTP client. */
    private static String plainLogin(String mobile, String password) throws Exception {
        // Sends a form-encoded login to the local backend's login path without going through the
        // app's own client.
        HttpURLConnection c = (HttpURLConnection) new URL(LocalSetupApplication.backend.oemBase() + "v1/user/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Only the password is URL-encoded: n@w pass goes out as n%40w+pass, and the backend
            // must decode it back to the typed text for the check to pass.
            out.write(("nation_code=86&sdk_app_id=24&mobile_no=" + mobile + "&password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole body a single token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Keeps only the digits of a quoted code field, so a body like {"code":"200",...}
            // gives 200; a body without such a field comes back whole, and the assertion then
            // fails with the body in its message.
            return body.replaceAll("(?s).*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1");
        }
    }
}
