/*
 * Binds VisitorRecordActivity's record list, its swipe-refresh container and a shadow view, and
 * nulls them on unbind before the base binding releases its own state.
 */
package com.dalmeZo.oem.page.visitors;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class VisitorRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VisitorRecordActivity target;

  @UiThread
  public VisitorRecordActivity_ViewBinding(VisitorRecordActivity target) {
    // The window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorRecordActivity_ViewBinding(VisitorRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Typed lookups throw if the id is absent or the view is not of the requested class;
    // mViewShadow is a plain View, so only its presence is checked.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_door_visitors, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mViewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'mViewShadow'");
  }

  @Override
  public void unbind() {
    VisitorRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mViewShadow = null;

    // Called last, so this class's fields are cleared before the base class unbinds.
    super.unbind();
  }
}
