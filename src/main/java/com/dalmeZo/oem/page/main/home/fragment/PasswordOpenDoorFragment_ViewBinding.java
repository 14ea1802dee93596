/*
 * Binds PasswordOpenDoorFragment to its inflated view. The constructor finds the list, the refresh
 * layout and the bottom button area by id and stores them in the fragment's fields. It then wires
 * the password-record view and the apply-password view to their click methods. unbind clears the
 * fields and both listeners, and may be called once.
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

public class PasswordOpenDoorFragment_ViewBinding implements Unbinder {
  private PasswordOpenDoorFragment target;

  /**
   * Both clickable views are held only so that unbind can remove their listeners.
   */
  private View view7f090191;

  private View view7f090190;

  @UiThread
  public PasswordOpenDoorFragment_ViewBinding(final PasswordOpenDoorFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerViewPwd = Utils.findRequiredViewAsType(source, R.id.recycler_view_password, "field 'mRecyclerViewPwd'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Looked up as a plain View, since the fragment only changes its layout params.
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.linear_layout_button_apply, "field 'mLayoutBottom'");
    view = Utils.findRequiredView(source, R.id.tv_password_record, "method 'onPasswordRecordClick'");
    view7f090191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordRecordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_open_door, "method 'onClickPasswordOpenDoor'");
    view7f090190 = view;
    // Debouncing stops a quick double tap from sending two password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPasswordOpenDoor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordOpenDoorFragment target = this.target;
    // Fails fast on a second unbind rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewPwd = null;
    target.mSwipeRefreshLayout = null;
    target.mLayoutBottom = null;

    view7f090191.setOnClickListener(null);
    view7f090191 = null;
    view7f090190.setOnClickListener(null);
    view7f090190 = null;
  }
}
