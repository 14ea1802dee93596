/*
 * Assigns PasswordDetailViewHolder's two TextView fields from the row view by id and type, and on
 * unbind sets them back to null; a second unbind throws.
 */
package com.dalmeZo.oem.page.doorpassword.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class PasswordDetailViewHolder_ViewBinding implements Unbinder {
	private PasswordDetailViewHolder target;

	@UiThread
	public PasswordDetailViewHolder_ViewBinding(PasswordDetailViewHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view found is not a TextView,
		// naming the field in the message.
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvName'", TextView.class);
		target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_password_status, "field 'tvStatus'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The local copy lets the holder's fields be cleared after this.target is nulled.
		PasswordDetailViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvName = null;
		target.tvStatus = null;
	}
}
