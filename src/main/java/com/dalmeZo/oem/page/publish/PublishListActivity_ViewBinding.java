/*
 * Binds PublishListActivity's publish list, a SwipeMenuRecyclerView, and its swipe-refresh layout
 * on top of the title bar bound by BaseActivity_ViewBinding. Both views are required, so a layout
 * missing either makes binding throw. unbind clears them before the parent clears the title bar.
 */
package com.dalmeZo.oem.page.publish;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PublishListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublishListActivity target;

  @UiThread
  public PublishListActivity_ViewBinding(PublishListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishListActivity_ViewBinding(PublishListActivity target, View source) {
    // The parent binds the optional title bar before this class's fields.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_publish_list, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PublishListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}
