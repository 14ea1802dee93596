/*
 * Binds DoorPasswordRecordActivity's swipe-refresh layout and password-record list on top of the
 * title bar bound by BaseActivity_ViewBinding. Both views are required, so a layout missing either
 * makes binding throw. unbind clears this class's fields, then lets the parent clear the title
 * bar.
 */
package com.dalmeZo.oem.page.doorpassword;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class DoorPasswordRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DoorPasswordRecordActivity target;

  @UiThread
  public DoorPasswordRecordActivity_ViewBinding(DoorPasswordRecordActivity target) {
    // Searches the decor view, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorPasswordRecordActivity_ViewBinding(DoorPasswordRecordActivity target, View source) {
    // The parent runs first, so mTitleBar is set before this class's fields.
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_password_record, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DoorPasswordRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than clear the fields again.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // The parent runs last and clears the title bar; its own target check passes because it holds
    // a separate reference.
    super.unbind();
  }
}
