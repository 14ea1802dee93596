/*
 * Binds the row's name and status text views into a RoomDisturbViewHolder and nulls them on
 * unbind. Unlike the activity bindings, it has no base binding to chain to.
 */
package com.dalmeZo.oem.page.dnd.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class RoomDisturbViewHolder_ViewBinding implements Unbinder {
  private RoomDisturbViewHolder target;

  @UiThread
  public RoomDisturbViewHolder_ViewBinding(RoomDisturbViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if its view is missing or is not a
    // TextView.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvName'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_room_disturb_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomDisturbViewHolder target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvStatus = null;
  }
}
