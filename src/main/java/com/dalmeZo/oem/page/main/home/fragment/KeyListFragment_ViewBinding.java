/*
 * Connects a KeyListFragment to its inflated layout. The constructor looks up three required views
 * by id and stores them in the fragment's fields. It also wires the key-menu image so that a tap
 * calls onKeyMenuClick. unbind undoes the same steps and can succeed only once per binding.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class KeyListFragment_ViewBinding implements Unbinder {
  private KeyListFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the menu image.
   */
  private View view7f090097;

  @UiThread
  public KeyListFragment_ViewBinding(final KeyListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerViewKeyList = Utils.findRequiredViewAsType(source, R.id.recycler_view_key, "field 'mRecyclerViewKeyList'", RecyclerView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_key_count, "field 'mTvCount'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.image_key_menu, "method 'onKeyMenuClick'");
    view7f090097 = view;
    // DebouncingOnClickListener lets one click through and drops repeats until the main thread has
    // handled it, so a double tap opens the menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyMenuClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyListFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewKeyList = null;
    target.mTvCount = null;
    target.mSwipeRefreshLayout = null;

    view7f090097.setOnClickListener(null);
    view7f090097 = null;
  }
}
