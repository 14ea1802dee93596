/*
 * A modal loading dialog with a progress bar and an optional message, shown on a transparent
 * window. It cannot be cancelled by back press or outside touch, so the code that shows it must
 * also dismiss it. The themed constructor is private, so the theme is always DD_Dialog. The
 * setters return the dialog for chaining.
 */
package com.dalmeZo.oem.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmeZo.oem.R;

public class LoadingDialog extends Dialog {

    private TextView mTvLoadingTips;
    private ProgressBar mProgressBar;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.DD_Dialog);
    }

    private LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dd_dialog_loading);
        mTvLoadingTips = findViewById(R.id.tv_loading_tips);
        mProgressBar = findViewById(R.id.progressbar_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setMessage(String tips) {
        mTvLoadingTips.setText(tips);
        return this;
    }

    /**
     * Replaces the spinner's indeterminate drawable; the progress bar's other drawables are left
     * as they are.
     */
    public LoadingDialog setProgressDrawable(Drawable drawable) {
        mProgressBar.setIndeterminateDrawable(drawable);
        return this;
    }

    public LoadingDialog showMessage(boolean show) {
        // Hiding uses GONE, so the message takes no layout space and only the progress bar
        // remains.
        mTvLoadingTips.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
