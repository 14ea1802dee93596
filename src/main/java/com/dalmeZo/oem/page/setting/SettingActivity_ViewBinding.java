package com.dalmeZo.oem.page.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

/**
 * Binds SettingActivity with ButterKnife. The constructor fills tvAccount and routes clicks on
 * layout_change_password and tv_quit to onClickChangePassword and onClickLogout. unbind detaches
 * those listeners, clears the field and then lets BaseActivity_ViewBinding release its own
 * bindings.
 */
public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingActivity target;

  private View layoutChangePasswordView;

  private View tvQuitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root given, views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type; the quoted text
    // names the field or method in that error.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_change_password, "method 'onClickChangePassword'");
    layoutChangePasswordView = view;
    // The debouncing listener drops a click that comes while an earlier one is still pending, so a
    // double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onClickLogout'");
    tvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccount = null;

    layoutChangePasswordView.setOnClickListener(null);
    layoutChangePasswordView = null;
    tvQuitView.setOnClickListener(null);
    tvQuitView = null;

    super.unbind();
  }
}
