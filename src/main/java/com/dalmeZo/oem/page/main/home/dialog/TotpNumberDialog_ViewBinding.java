/*
 * Fills TotpNumberDialog's five digit views and progress bar from the source view tree, and hooks
 * its close and other-type buttons to clickClose and clickOtherType; unbind reverses all of it.
 * The button views are kept in private fields so unbind can remove their listeners.
 */
package com.dalmeZo.oem.page.main.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class TotpNumberDialog_ViewBinding implements Unbinder {
    private TotpNumberDialog target;

    private View closeView;
    private View otherTypeView;


    @UiThread
    public TotpNumberDialog_ViewBinding(TotpNumberDialog target) {
        // The single-argument form searches the dialog's decor view, which holds the content set
        // by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TotpNumberDialog_ViewBinding(final TotpNumberDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view is not of the given class,
        // so the layout must hold all five TextViews and the ProgressBar.
        target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_totp_1, "field 'tvNum1'", TextView.class);
        target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_totp_2, "field 'tvNum2'", TextView.class);
        target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_totp_3, "field 'tvNum3'", TextView.class);
        target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tv_totp_4, "field 'tvNum4'", TextView.class);
        target.tvNum5 = Utils.findRequiredViewAsType(source, R.id.tv_totp_5, "field 'tvNum5'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_time, "field 'mProgressBar'", ProgressBar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.image_close, "method 'clickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_other_type, "method 'clickOtherType'");
        otherTypeView = view;
        // The debouncing listener drops a second click that comes before the next frame, so a
        // double tap cannot run clickOtherType twice and post two events.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOtherType(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TotpNumberDialog target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNum1 = null;
        target.tvNum2 = null;
        target.tvNum3 = null;
        target.tvNum4 = null;
        target.tvNum5 = null;
        target.mProgressBar = null;

        closeView.setOnClickListener(null);
        closeView = null;
        otherTypeView.setOnClickListener(null);
        otherTypeView = null;

    }
}
