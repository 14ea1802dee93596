/*
 * Connects AppUpdateDialog's annotated fields and its update-button handler to views in the dialog
 * window, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * the search root. The two-argument one assigns both text views, then wraps the button click in
 * ButterKnife's debouncing listener, which filters rapid repeat clicks and forwards to
 * onClickUpdate.
 */
package com.dalmeZo.oem.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class AppUpdateDialog_ViewBinding implements Unbinder {
  private AppUpdateDialog target;

  private View buttonUpdateView;

  @UiThread
  public AppUpdateDialog_ViewBinding(AppUpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUpdateDialog_ViewBinding(final AppUpdateDialog target, View source) {
    this.target = target;

    target.mTvNewVersionName = Utils.findRequiredViewAsType(source, R.id.tv_new_version_name, "field 'mTvNewVersionName'", TextView.class);
    target.mTvNewVersionDesc = Utils.findRequiredViewAsType(source, R.id.tv_new_version_desc, "field 'mTvNewVersionDesc'", TextView.class);
    // The button is kept in a field so unbind can remove its listener later.
    View view = Utils.findRequiredView(source, R.id.button_update, "method 'onClickUpdate'");
    buttonUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateDialog target = this.target;
    // Clearing target before the other steps makes a second unbind call throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNewVersionName = null;
    target.mTvNewVersionDesc = null;

    buttonUpdateView.setOnClickListener(null);
    buttonUpdateView = null;
  }
}
