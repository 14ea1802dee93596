/*
 * Binds VisitorRecordFragment to its inflated view. The constructor finds the visitor list and the
 * refresh layout by id and stores them in the fragment's fields. It makes the visitor-record view
 * call onVisitorRecordClick through a debounced listener. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class VisitorRecordFragment_ViewBinding implements Unbinder {
  private VisitorRecordFragment target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View view7f0901b0;

  @UiThread
  public VisitorRecordFragment_ViewBinding(final VisitorRecordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.mRecyclerViewVisitorRecord = Utils.findRequiredViewAsType(source, R.id.recycler_view_visitor_record, "field 'mRecyclerViewVisitorRecord'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_visitor_record, "method 'onVisitorRecordClick'");
    view7f0901b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitorRecordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewVisitorRecord = null;
    target.mSwipeRefreshLayout = null;

    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
  }
}
