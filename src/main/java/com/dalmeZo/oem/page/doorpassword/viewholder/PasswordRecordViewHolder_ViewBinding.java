/*
 * Binds the three required TextViews of a password-record holder from the row view passed in, and
 * clears them on unbind. The holder has no window, so only the constructor that takes a source
 * view exists.
 */
package com.dalmeZo.oem.page.doorpassword.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class PasswordRecordViewHolder_ViewBinding implements Unbinder {
  private PasswordRecordViewHolder target;

  @UiThread
  public PasswordRecordViewHolder_ViewBinding(PasswordRecordViewHolder target, View source) {
    this.target = target;

    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    // The field name differs from the id: tvStatus comes from tv_current_status.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_current_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.tvPassword = null;
    target.tvCreateTime = null;
    target.tvStatus = null;
  }
}
