/*
 * Connects ImageVerificationCodeDialog to its views. The constructor finds each required view
 * under the given root, fills the dialog's fields and box array, and wires four click targets to
 * the dialog's handler methods; unbind undoes this. Each clickable view is kept in its own field
 * so that unbind can detach its listener after the dialog's references are cleared.
 */
package com.dalmeZo.oem.page.register.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class ImageVerificationCodeDialog_ViewBinding implements Unbinder {
    private ImageVerificationCodeDialog target;

    private View view2131296442;
    private View view2131296701;
    private View view2131296398;
    private View view2131296412;

    @UiThread
    public ImageVerificationCodeDialog_ViewBinding(ImageVerificationCodeDialog target) {
        // With no explicit root, views are looked up in the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageVerificationCodeDialog_ViewBinding(final ImageVerificationCodeDialog target, View source) {
        this.target = target;

        View view;
        // The findRequiredView helpers fail when an id is missing or has the wrong type, and the
        // quoted text names the field or method in that error.
        target.mImageCode = Utils.findRequiredViewAsType(source, R.id.image_verification_code, "field 'mImageCode'", ImageView.class);
        // One view backs both the mLayoutInput field and the onClickInput handler, so it is looked
        // up once and then cast.
        view = Utils.findRequiredView(source, R.id.linear_layout_input, "field 'mLayoutInput' and method 'onClickInput'");
        target.mLayoutInput = Utils.castView(view, R.id.linear_layout_input, "field 'mLayoutInput'", LinearLayout.class);
        view2131296442 = view;
        // DebouncingOnClickListener calls doClick, which forwards to the dialog's handler, and it
        // filters rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInput();
            }
        });
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_exception_tips, "field 'mTvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_input_intercept, "method 'onClickIntercept'");
        view2131296701 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIntercept();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_close, "method 'onClickClose'");
        view2131296398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_refresh, "method 'onClickRefresh'");
        view2131296412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRefresh();
            }
        });
        // The order here, boxes 1 to 4, becomes the index order the dialog relies on for focus and
        // for the joined input.
        target.mEditCodes = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.edit_code_1, "field 'mEditCodes'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.edit_code_2, "field 'mEditCodes'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.edit_code_3, "field 'mEditCodes'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.edit_code_4, "field 'mEditCodes'", EditText.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageVerificationCodeDialog target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageCode = null;
        target.mLayoutInput = null;
        target.mTvTips = null;
        target.mEditCodes = null;

        // Removing the listeners means the views no longer reach the dialog through these
        // callbacks.
        view2131296442.setOnClickListener(null);
        view2131296442 = null;
        view2131296701.setOnClickListener(null);
        view2131296701 = null;
        view2131296398.setOnClickListener(null);
        view2131296398 = null;
        view2131296412.setOnClickListener(null);
        view2131296412 = null;
    }
}
