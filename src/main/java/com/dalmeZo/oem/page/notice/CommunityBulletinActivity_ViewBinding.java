/*
 * Binds CommunityBulletinActivity's swipe-refresh layout and its bulletin list, a
 * SwipeMenuRecyclerView, on top of the title bar bound by BaseActivity_ViewBinding. Both views are
 * required, so a layout missing either makes binding throw. unbind clears them before the parent
 * clears the title bar.
 */
package com.dalmeZo.oem.page.notice;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CommunityBulletinActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommunityBulletinActivity target;

  @UiThread
  public CommunityBulletinActivity_ViewBinding(CommunityBulletinActivity target) {
    // Searches the decor view, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityBulletinActivity_ViewBinding(CommunityBulletinActivity target, View source) {
    // The parent binds the optional title bar before this class's fields.
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_bulletin, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    CommunityBulletinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
