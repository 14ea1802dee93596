/*
 * Finds the six views of DoNotDisturbActivity under the given root and assigns them to its fields.
 * No click handlers are wired here; the switches get their listeners in onCreate. The one-argument
 * constructor uses the window's decor view as the root. unbind nulls the six fields and then marks
 * the binding cleared, so a second call throws IllegalStateException.
 */
package com.dalmeZo.oem.page.dnd;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class DoNotDisturbActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind.
   */
  private DoNotDisturbActivity target;

  @UiThread
  public DoNotDisturbActivity_ViewBinding(DoNotDisturbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoNotDisturbActivity_ViewBinding(DoNotDisturbActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, and names
    // the field in the message.
    target.mSwitchOneKeyDND = Utils.findRequiredViewAsType(source, R.id.switch_on_key_dnd, "field 'mSwitchOneKeyDND'", SwitchCompat.class);
    target.mLayoutRooms = Utils.findRequiredViewAsType(source, R.id.linear_layout_rooms, "field 'mLayoutRooms'", LinearLayout.class);
    target.mRecyclerViewDoors = Utils.findRequiredViewAsType(source, R.id.recycler_view_doors, "field 'mRecyclerViewDoors'", RecyclerView.class);
    target.mLayoutShieldCallTransfer = Utils.findRequiredViewAsType(source, R.id.linear_layout_shield_call_transfer, "field 'mLayoutShieldCallTransfer'", LinearLayout.class);
    target.mSwitchShieldCallTransfer = Utils.findRequiredViewAsType(source, R.id.switch_shield_call_transfer, "field 'mSwitchShieldCallTransfer'", SwitchCompat.class);
    target.mTvCallTransferTips = Utils.findRequiredViewAsType(source, R.id.tv_shield_call_transfer, "field 'mTvCallTransferTips'", TextView.class);
  }

  @Override
  public void unbind() {
    DoNotDisturbActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the released layout.
    target.mSwitchOneKeyDND = null;
    target.mLayoutRooms = null;
    target.mRecyclerViewDoors = null;
    target.mLayoutShieldCallTransfer = null;
    target.mSwitchShieldCallTransfer = null;
    target.mTvCallTransferTips = null;

    // Base bindings are cleared after this class's own fields.
    super.unbind();
  }
}
