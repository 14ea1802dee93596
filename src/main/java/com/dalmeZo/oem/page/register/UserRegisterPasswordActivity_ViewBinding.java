/*
 * Binds UserRegisterPasswordActivity's two password fields and submit button, routes submit taps
 * to onClickSubmit through a debouncing listener, and clears everything on unbind.
 */
package com.dalmeZo.oem.page.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class UserRegisterPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserRegisterPasswordActivity target;

  /**
   * Holds the submit view so unbind can remove its click listener.
   */
  private View view2131296611;

  @UiThread
  public UserRegisterPasswordActivity_ViewBinding(UserRegisterPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegisterPasswordActivity_ViewBinding(UserRegisterPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    target.mEditPasswordAffirm = Utils.findRequiredViewAsType(source, R.id.edit_password_affirm, "field 'mEditPasswordAffirm'", EditText.class);
    // One lookup serves both the mTvSubmit field and the onClickSubmit binding, and it throws if
    // the view is missing.
    View view = Utils.findRequiredView(source, R.id.tv_affirm_submit, "field 'mTvSubmit' and method 'onClickSubmit'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_affirm_submit, "field 'mTvSubmit'", TextView.class);
    view2131296611 = view;
    // Rapid repeat taps on submit are dropped before onClickSubmit is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterPasswordActivity target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPassword = null;
    target.mEditPasswordAffirm = null;
    target.mTvSubmit = null;

    // Removing the listener stops the view from calling into the activity after unbinding.
    view2131296611.setOnClickListener(null);
    view2131296611 = null;

    super.unbind();
  }
}
