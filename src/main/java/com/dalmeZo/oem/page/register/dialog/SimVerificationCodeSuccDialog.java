/*
 * Shows the dd_dialog_sim_verification_code_succ layout in the DD_Dialog theme as a dialog whose
 * only wired control, tv_confirm, dismisses it.
 */
package com.dalmeZo.oem.page.register.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalmeZo.oem.R;

/**
 * 短信验证码已发送的提示对话框
 */
public class SimVerificationCodeSuccDialog extends Dialog {

    public SimVerificationCodeSuccDialog(@NonNull Context context) {
        // Public callers always get the DD_Dialog theme, because the constructor that takes a
        // theme is private.
        this(context, R.style.DD_Dialog);
    }

    private SimVerificationCodeSuccDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dd_dialog_sim_verification_code_succ);
        // setContentView must come first, since tv_confirm is looked up in the layout it inflates.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
