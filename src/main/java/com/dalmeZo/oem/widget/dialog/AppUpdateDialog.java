/*
 * A dialog announcing an app update. It shows a version name and a description and runs a
 * caller-supplied action when its update button is clicked. Views and the click handler are bound
 * through ButterKnife after the content view is set. The setters return the dialog so calls can be
 * chained before show().
 */
package com.dalmeZo.oem.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmeZo.oem.R;

public class AppUpdateDialog extends Dialog {
    @BindView(R.id.tv_new_version_name)
    TextView mTvNewVersionName;
    @BindView(R.id.tv_new_version_desc)
    TextView mTvNewVersionDesc;
    private Runnable mClickRunnable;

    public AppUpdateDialog(@NonNull Context context) {
        this(context, R.style.DD_Dialog);
    }

    public AppUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dd_dialog_app_update);
        // Binding must come after setContentView, because it looks the views up in the window's
        // decor view and requires them to exist.
        ButterKnife.bind(this);
        // A transparent window background lets only the layout's own shape show around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public AppUpdateDialog setNewVersionName(String newVersionName) {
        mTvNewVersionName.setText(newVersionName);
        return this;
    }

    public AppUpdateDialog setNewVersionDesc(String newVersionDesc) {
        mTvNewVersionDesc.setText(newVersionDesc);
        return this;
    }

    public AppUpdateDialog setClickRunnable(Runnable clickRunnable) {
        mClickRunnable = clickRunnable;
        return this;
    }

    @OnClick(R.id.button_update)
    void onClickUpdate(View view) {
        // Dismisses first, then runs the action if one is set. With a null action the button just
        // closes the dialog.
        dismiss();
        if (mClickRunnable != null) {
            mClickRunnable.run();
        }
    }
}
