/*
 * Binds HouseChooseActivity's house list and swipe-refresh layout on top of the title bar bound by
 * BaseActivity_ViewBinding. Both views are required, so a layout missing either makes binding
 * throw. unbind clears this class's fields before the parent clears the title bar.
 */
package com.dalmeZo.oem.page.house;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class HouseChooseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HouseChooseActivity target;

  @UiThread
  public HouseChooseActivity_ViewBinding(HouseChooseActivity target) {
    // Searches the decor view, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseChooseActivity_ViewBinding(HouseChooseActivity target, View source) {
    // The parent binds the optional title bar before this class's fields.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_house, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HouseChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}
