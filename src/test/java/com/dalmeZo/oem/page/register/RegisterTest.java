/*
 * Drives the register and forgotten-password flows through their screens against
 * LocalSetupApplication's backend. Each flow types a number and opens the picture-code dialog. It
 * reads the code the dialog drew by reflection, enters it into four boxes, then types the SMS code
 * the backend recorded and sets a password. Further tests check the refusals on the way: a short
 * number, a wrong picture code, an already registered number, a closed dialog, a short or unequal
 * password and a wrong SMS code.
 */
package com.dalmeZo.oem.page.register;

import static com.dalmeZo.oem.page.register.Accounts.shows;
import static com.dalmeZo.oem.page.register.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.launch.LaunchActivity;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.page.register.dialog.ImageVerificationCodeDialog;
import com.dalmeZo.oem.page.register.dialog.SimVerificationCodeSuccDialog;
import com.dalmeZo.oem.page.softwareprotocol.SoftwareProtocolActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Register and forgotten password: number, picture code (the dialog), SMS code, password; and the rules on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class RegisterTest {

    @After
    public void logOut() {
        Accounts.logOut();
    }

    @Test
    public void newUserRegistersAndReachesHouseChoice() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_register).performClick();
        UserRegisterActivity register = Screens.next(launch, UserRegisterActivity.class);
        register.findViewById(R.id.tv_software_protocol).performClick();
        SoftwareProtocolActivity agreement = Screens.next(register, SoftwareProtocolActivity.class);
        assertTrue(Screens.show(agreement, "user-agreement").contains(agreement.getString(R.string.dd_string_user_agreement_text)));

        String mobile = Accounts.freshMobile();
        type(register, R.id.edit_mobile_number, mobile);
        ImageVerificationCodeDialog dialog = askForCode(register);
        String first = shownCode(dialog);
        dialog.findViewById(R.id.image_refresh).performClick();
        // Refresh must draw a different code; the first value is kept so the wait can tell the two
        // apart.
        Screens.waitFor("a new picture code", () -> !first.equals(shownCode(dialog)));
        // The code is entered in lower case, so the check is expected to ignore case.
        enter(dialog, shownCode(dialog).toLowerCase());
        Screens.waitFor("the SMS code", () -> register.findViewById(R.id.tv_next_step).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimVerificationCodeSuccDialog);
        assertFalse(register.findViewById(R.id.tv_get_verification_code).isEnabled());
        Screens.show(register, "register-sms-sent");

        // Service type "1" is the register flow, so the SMS code is looked up under this number
        // and type 1.
        type(register, R.id.edit_verification_code, LocalSetupApplication.backend.sentSms(mobile, "1"));
        register.findViewById(R.id.tv_next_step).performClick();
        UserRegisterPasswordActivity password = Screens.next(register, UserRegisterPasswordActivity.class);
        type(password, R.id.edit_password, "secret12");
        type(password, R.id.edit_password_affirm, "secret12");
        password.findViewById(R.id.tv_affirm_submit).performClick();
        Screens.show(Screens.next(password, HouseChooseActivity.class), "house-choice-new-account");
        assertEquals(mobile, LoginManager.getMobileNo());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        String mobile = Accounts.freshMobile();
        Accounts.register(mobile, "before12");
        PhoneLoginAct login = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        login.findViewById(R.id.login_forgot_password).performClick();
        UserRegisterActivity reset = Screens.next(login, UserRegisterActivity.class);
        assertTrue(Screens.texts(reset.getWindow().getDecorView()).contains(reset.getString(R.string.dd_string_forget_password)));
        assertEquals(View.GONE, reset.findViewById(R.id.tv_software_protocol).getVisibility());

        type(reset, R.id.edit_mobile_number, mobile);
        ImageVerificationCodeDialog dialog = askForCode(reset);
        enter(dialog, shownCode(dialog));
        Screens.waitFor("the SMS code", () -> reset.findViewById(R.id.tv_next_step).isEnabled());
        // The reset flow sends its SMS with service type "2", so the recorded code is looked up
        // under 2, not under the register type 1.
        type(reset, R.id.edit_verification_code, LocalSetupApplication.backend.sentSms(mobile, "2"));
        reset.findViewById(R.id.tv_next_step).performClick();
        UserRegisterPasswordActivity password = Screens.next(reset, UserRegisterPasswordActivity.class);
        type(password, R.id.edit_password, "after123");
        type(password, R.id.edit_password_affirm, "after123");
        password.findViewById(R.id.tv_affirm_submit).performClick();

        // After the reset, the login screen opens with the number and the new password already
        // filled in, so one tap logs in.
        PhoneLoginAct prefilled = Screens.next(password, PhoneLoginAct.class);
        assertEquals(mobile, text(prefilled.findViewById(R.id.edit_mobile_number)));
        assertEquals("after123", text(prefilled.findViewById(R.id.edit_verification_code)));
        prefilled.findViewById(R.id.tv_next_step).performClick();
        Screens.next(prefilled, HouseChooseActivity.class);
        assertEquals(mobile, LoginManager.getMobileNo());
    }

    /** Number check, picture code checked by the server, a registered number refused, close and a changed number. */
    @Test
    public void pictureCodeRules() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class,
                new Intent().putExtra("service_type", "1")).setup().get();
        // Ten digits: the number check refuses it before any dialog is created, which is why the
        // latest dialog is still null.
        type(register, R.id.edit_mobile_number, "1380013800");
        register.findViewById(R.id.tv_get_verification_code).performClick();
        assertTrue(shows(register, register.getString(R.string.dd_string_msg_error_phone_number)));
        assertNull(ShadowDialog.getLatestDialog());

        type(register, R.id.edit_mobile_number, "13800138000");
        ImageVerificationCodeDialog dialog = askForCode(register);
        // The server refuses this code, so a snackbar appears and next step stays disabled.
        enter(dialog, "0000");
        assertTrue(shows(register, "Wrong picture code"));
        assertFalse(register.findViewById(R.id.tv_next_step).isEnabled());
        // Runs the main looper 61 seconds ahead so any timed lock on the get-code button ends
        // before it is tapped again; the same step comes before each later request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The returned dialog is dropped and the later steps keep using the first dialog object,
        // so this relies on the screen showing that same dialog again.
        askForCode(register);
        ((EditText) dialog.findViewById(R.id.edit_code_1)).setText("0");
        // A digit typed before refresh must be cleared by it, as the wait on the first box shows.
        dialog.findViewById(R.id.image_refresh).performClick();
        Screens.waitFor("an empty dialog", () -> text(dialog.findViewById(R.id.edit_code_1)).isEmpty());
        enter(dialog, shownCode(dialog));
        // 13800138000 is the demo account's number, so register is refused for it.
        assertTrue(shows(register, "This mobile number is already registered"));
        assertFalse(register.findViewById(R.id.tv_next_step).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String mobile = Accounts.freshMobile();
        type(register, R.id.edit_mobile_number, mobile);
        askForCode(register);
        // Closing the dialog hides it but leaves the get-code button disabled, which is why
        // another 61 seconds pass before asking again.
        dialog.findViewById(R.id.image_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(register.findViewById(R.id.tv_get_verification_code).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        askForCode(register);
        enter(dialog, shownCode(dialog));
        Screens.waitFor("the SMS code", () -> register.findViewById(R.id.tv_next_step).isEnabled());
        // A recorded SMS for the fresh number shows the send reached the backend.
        assertNotNull(LocalSetupApplication.backend.sentSms(mobile, "1"));
    }

    /** Both passwords at least 6 and equal; a wrong SMS code is refused with the server's message. */
    @Test
    public void passwordRules() {
        // The password screen is built directly with the extras the SMS screen passes, and 000000
        // is expected to be a wrong SMS code for a fresh number.
        UserRegisterPasswordActivity password = Robolectric.buildActivity(UserRegisterPasswordActivity.class,
                new Intent().putExtra("service_type", "1").putExtra("sms_captcha", "000000")
                        .putExtra("nation_code", "86").putExtra("mobile_no", Accounts.freshMobile())).setup().get();
        type(password, R.id.edit_password, "12345");
        type(password, R.id.edit_password_affirm, "12345");
        // Five characters in both boxes keep submit disabled, so the length rule acts while
        // typing, before any click.
        assertFalse(password.findViewById(R.id.tv_affirm_submit).isEnabled());
        type(password, R.id.edit_password, "secret12");
        type(password, R.id.edit_password_affirm, "secret13");
        password.findViewById(R.id.tv_affirm_submit).performClick();
        assertTrue(shows(password, password.getString(R.string.dd_string_msg_error_inconformity)));
        type(password, R.id.edit_password_affirm, "secret12");
        password.findViewById(R.id.tv_affirm_submit).performClick();
        assertTrue(shows(password, "Wrong SMS code"));
    }

    private static ImageVerificationCodeDialog askForCode(UserRegisterActivity page) {
        // An earlier picture dialog may still be the latest one after a refused attempt, so its
        // code is noted and the wait below accepts only a dialog with a different code.
        Dialog before = ShadowDialog.getLatestDialog();
        String old = before instanceof ImageVerificationCodeDialog ? shownCode((ImageVerificationCodeDialog) before) : null;
        page.findViewById(R.id.tv_get_verification_code).performClick();
        // Waits for a showing picture-code dialog whose code differs from the noted one. With no
        // earlier dialog, old is null, equals(null) is false, and any code passes.
        Screens.waitFor("the picture code", () -> ShadowDialog.getLatestDialog() instanceof ImageVerificationCodeDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && !shownCode((ImageVerificationCodeDialog) ShadowDialog.getLatestDialog()).equals(old));
        return (ImageVerificationCodeDialog) ShadowDialog.getLatestDialog();
    }

    /** What the picture shows (CodeUtils draws this code). */
    private static String shownCode(ImageVerificationCodeDialog dialog) {
        try {
            // Reads the private mCode field by reflection; if the field is renamed, the lookup
            // fails and becomes an AssertionError.
            Field code = ImageVerificationCodeDialog.class.getDeclaredField("mCode");
            code.setAccessible(true);
            return String.valueOf(code.get(dialog));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void enter(Dialog dialog, String code) {
        // The dialog has four single-character boxes; a code shorter than four characters makes
        // substring throw.
        int[] boxes = {R.id.edit_code_1, R.id.edit_code_2, R.id.edit_code_3, R.id.edit_code_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
