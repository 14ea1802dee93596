/*
 * Drives call transfer from the gear icon on the home screen against the community backend. For an
 * owner, a blank number is refused, a unique number is saved and the page is reopened to read it
 * back. For a tenant, the current number loads but the submit button and the number field are
 * hidden.
 */
package com.dalmeZo.oem.page.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Call transfer from the home gear icon: the current number, a new one set (an empty one refused), read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class CallTransferTest {

    @Test
    public void setANewNumberAndReadItBack() {
        MainActivity main = Community.main(Community.LAKESIDE);
        CallTransferActivity transfer = open(main);
        View submit = transfer.findViewById(R.id.tv_button_submit);
        // The owner's form appears only after the answer loads, so the test waits for the submit
        // button.
        Screens.waitFor("the form (owner)", () -> submit.getVisibility() == View.VISIBLE);
        // A unique number made from nanoTime, as in the authorisation tests.
        String number = "139" + String.format("%08d", System.nanoTime() % 100000000L);

        ((EditText) transfer.findViewById(R.id.edit_mobile_number)).setText("   ");
        Community.click(submit);
        Community.says(transfer, transfer.getString(R.string.dd_string_msg_error_new_phone_number));
        assertFalse(transfer.isFinishing());

        ((EditText) transfer.findViewById(R.id.edit_mobile_number)).setText(number);
        Community.click(submit);
        Community.finished(transfer);

        CallTransferActivity reopened = open(main);
        TextView current = reopened.findViewById(R.id.tv_current_call_number);
        // The saved number must come back as shown text with the +86 prefix.
        Screens.waitFor("the number read back", () -> ("Calls go to: +86 " + number).contentEquals(current.getText()));
        Screens.show(reopened, "call-transfer");
    }

    @Test
    public void aTenantSeesTheNumberButNoForm() {
        MainActivity main = Community.main(Community.HILLSIDE);
        CallTransferActivity transfer = open(main);
        // The test waits until the text differs from the format filled with two empty strings,
        // which means the server's answer has been shown.
        Screens.waitFor("the answer", () -> !transfer.getString(R.string.dd_string_call_number_format, "", "")
                .contentEquals(((TextView) transfer.findViewById(R.id.tv_current_call_number)).getText()));
        assertEquals(View.GONE, transfer.findViewById(R.id.tv_button_submit).getVisibility());
        assertEquals(View.GONE, transfer.findViewById(R.id.linear_layout_mobile_number).getVisibility());
    }

    /**
     * The page is reached the way a user reaches it: gear icon, then the more-functions page, then
     * the call transfer entry.
     */
    private static CallTransferActivity open(MainActivity main) {
        Community.click(Community.view(main, R.id.image_setting));
        MoreFunctionActivity more = Screens.next(main, MoreFunctionActivity.class);
        Community.click(more.findViewById(R.id.container_call_transfer));
        return Screens.next(more, CallTransferActivity.class);
    }
}
