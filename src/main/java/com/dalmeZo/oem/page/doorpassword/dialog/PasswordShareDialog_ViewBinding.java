/*
 * Connects PasswordShareDialog's two clickable views to its handler methods and can later
 * disconnect them. The constructor finds each view by id, keeps a reference to it, and sets a
 * debouncing listener that forwards to onClickSms or onClickCancel. unbind drops the target and
 * both listeners, and it can succeed only once.
 */
package com.dalmeZo.oem.page.doorpassword.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class PasswordShareDialog_ViewBinding implements Unbinder {
	private PasswordShareDialog target;

	private View view2131296454;
	private View view2131296619;

	@UiThread
	public PasswordShareDialog_ViewBinding(PasswordShareDialog target) {
		// With no source given, views are searched in the dialog window's decor view, so the
		// content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PasswordShareDialog_ViewBinding(final PasswordShareDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing, and the description string names the
		// handler in that error.
		view = Utils.findRequiredView(source, R.id.linear_layout_sms, "method 'onClickSms'");
		view2131296454 = view;
		// The debouncing listener ignores a click arriving right after another, so a double tap
		// cannot start two SMS intents.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSms();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
		view2131296619 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickCancel();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second unbind throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		view2131296454.setOnClickListener(null);
		view2131296454 = null;
		view2131296619.setOnClickListener(null);
		view2131296619 = null;
	}
}
