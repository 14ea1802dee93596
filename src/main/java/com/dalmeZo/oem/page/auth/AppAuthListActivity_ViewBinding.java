/*
 * Connects AppAuthListActivity to its layout. Each annotated field gets the required view found by
 * id under the source view, which defaults to the window's decor view. The add button gets a
 * debounced click listener that calls onClickAddAuth. unbind reverses this by nulling the fields
 * and the listener, then hands off to the base binding.
 */
package com.dalmeZo.oem.page.auth;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;
import com.dalmeZo.oem.widget.TopTipsView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AppAuthListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AppAuthListActivity target;

  private View view2131296612;

  @UiThread
  public AppAuthListActivity_ViewBinding(AppAuthListActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppAuthListActivity_ViewBinding(final AppAuthListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type; the quoted text names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_app_auth, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mTopTipsView = Utils.findRequiredViewAsType(source, R.id.view_top_tips, "field 'mTopTipsView'", TopTipsView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.linear_layout_bottom_button, "field 'mBottomView'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_auth_add, "method 'onClickAddAuth'");
    // Kept so unbind can remove the listener.
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddAuth();
      }
    });
  }

  @Override
  public void unbind() {
    AppAuthListActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTopTipsView = null;
    target.mSwipeRefreshLayout = null;
    target.mBottomView = null;

    view2131296612.setOnClickListener(null);
    view2131296612 = null;

    super.unbind();
  }
}
