/*
 * Bottom-anchored dialog that offers to send a password text by SMS. The caller builds it, sets
 * the text with setShareText, and shows it. Tapping the SMS row opens a messaging composer with
 * that text prefilled and then closes the dialog, while tapping cancel only closes it.
 */
package com.dalmeZo.oem.page.doorpassword.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmeZo.oem.R;

public class PasswordShareDialog extends Dialog {
    /**
     * Message body for the SMS; it is read only at the moment of the tap and is null if
     * setShareText was never called.
     */
    private String shareText;

    public PasswordShareDialog(@NonNull Context context) {
        this(context, R.style.DD_Dialog);
    }

    /**
     * ButterKnife.bind must follow setContentView, since the clickable views are looked up in the
     * inflated layout.
     */
    private PasswordShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dd_dialog_password_share);
        ButterKnife.bind(this);

        // Pins the window to the bottom edge at full screen width.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        //添加动画
        getWindow().setWindowAnimations(R.style.DD_DialogAnimation);
    }

    public PasswordShareDialog setShareText(String shareText){
        this.shareText = shareText;
        return this;
    }

    @OnClick(R.id.linear_layout_sms)
    void onClickSms(){
        Context context = getContext();
        // "smsto:" with no number leaves the recipient to the user, and ACTION_SENDTO limits the
        // handlers to messaging apps, which read "sms_body" as the prefilled text.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", shareText);
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel(){
        dismiss();
    }
}
