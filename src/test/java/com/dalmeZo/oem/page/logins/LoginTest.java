/*
 * Logs in through PhoneLoginAct, typing into fields and reading messages with the Accounts
 * helpers, then checks what LoginManager and ShareUtils hold afterwards. The first test starts at
 * LaunchActivity and tries a short number, then a wrong password, then the right one. It ends on
 * HouseChooseActivity with the mobile number and the open id stored. The second test logs in a
 * fresh resident whose password contains a space and a percent sign. Each test ends by logging
 * out.
 */
package com.dalmeZo.oem.page.logins;

import static com.dalmeZo.oem.page.register.Accounts.shows;
import static com.dalmeZo.oem.page.register.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.launch.LaunchActivity;
import com.dalmeZo.oem.page.main.home.HomeSupport;
import com.dalmeZo.oem.page.register.Accounts;
import com.dalmeZo.oem.utils.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log in from the launch screen: the number must have 11 digits, a wrong password is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class LoginTest {

    @After
    public void logOut() {
        // Logs out after each test, so a login from one test does not carry into the next, where
        // LoginManager.isLogin is expected to be false before the right password.
        Accounts.logOut();
    }

    @Test
    public void loginChecksNumberAndPasswordThenOpensHouseChoice() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_login).performClick();
        PhoneLoginAct login = Screens.next(launch, PhoneLoginAct.class);

        type(login, R.id.edit_mobile_number, "1380013800");
        type(login, R.id.edit_verification_code, "demo1234");
        // 1380013800 has ten digits, so the next-step button stays disabled even with a password
        // typed.
        assertFalse(login.findViewById(R.id.tv_next_step).isEnabled());

        type(login, R.id.edit_mobile_number, "13800138000");
        type(login, R.id.edit_verification_code, "demo4321");
        assertTrue(login.findViewById(R.id.tv_next_step).isEnabled());
        login.findViewById(R.id.tv_next_step).performClick();
        assertTrue(shows(login, "Wrong mobile number or password"));
        Screens.show(login, "login-wrong-password");
        // After the refusal the snapshot is saved, and no login state has been kept.
        assertFalse(LoginManager.isLogin());

        type(login, R.id.edit_verification_code, "demo1234");
        login.findViewById(R.id.tv_next_step).performClick();
        Screens.next(login, HouseChooseActivity.class);
        assertEquals("13800138000", LoginManager.getMobileNo());
        // The open id must have been stored under AccountConstant.OPEN_ID by the successful login.
        assertEquals("oid-7f3a9c21", ShareUtils.getString(AccountConstant.OPEN_ID));
    }

    /** A password with a space and a percent sign, set by another client, logs in: form values go out encoded once. */
    @Test
    public void passwordWithSpaceAndPercentLogsIn() throws Exception {
        // newResident registers a fresh number with this password and returns that number, so the
        // password was set outside the login screen.
        String mobile = HomeSupport.newResident("open sesame 5%");
        PhoneLoginAct login = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        type(login, R.id.edit_mobile_number, mobile);
        type(login, R.id.edit_verification_code, "open sesame 5%");
        login.findViewById(R.id.tv_next_step).performClick();
        // Reaching HouseChooseActivity shows that the server received the password as typed, with
        // the space and the percent sign intact.
        Screens.next(login, HouseChooseActivity.class);
        assertEquals(mobile, LoginManager.getMobileNo());
    }
}
