/*
 * Binds DoorVideoFragment's required door-video list and swipe-refresh layout from the fragment's
 * inflated view, and clears both on unbind. Fragments bind against their own view, so only the
 * constructor that takes a source view exists.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class DoorVideoFragment_ViewBinding implements Unbinder {
  private DoorVideoFragment target;

  @UiThread
  public DoorVideoFragment_ViewBinding(DoorVideoFragment target, View source) {
    // Both lookups below throw when the view lacks the id.
    this.target = target;

    target.mRecyclerViewDoorVideo = Utils.findRequiredViewAsType(source, R.id.recycler_view_door_video, "field 'mRecyclerViewDoorVideo'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mRecyclerViewDoorVideo = null;
    target.mSwipeRefreshLayout = null;
  }
}
