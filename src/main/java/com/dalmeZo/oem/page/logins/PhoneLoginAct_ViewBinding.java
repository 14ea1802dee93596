/*
 * Looks up PhoneLoginAct's six views in the given root, assigns them to the activity's fields, and
 * nulls those fields again on unbind. It attaches no click or text listeners, because the activity
 * wires those itself in initListner.
 */
package com.dalmeZo.oem.page.logins;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class PhoneLoginAct_ViewBinding extends BaseActivity_ViewBinding {
  private PhoneLoginAct target;

  @UiThread
  public PhoneLoginAct_ViewBinding(PhoneLoginAct target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginAct_ViewBinding(PhoneLoginAct target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if an id is missing or the
    // view is not of the given class.
    target.mEditMobileNumber = Utils.findRequiredViewAsType(source, R.id.edit_mobile_number, "field 'mEditMobileNumber'", EditText.class);
    target.mEditVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'mEditVerificationCode'", EditText.class);
    target.mTvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'mTvNextStep'", TextView.class);
    target.mPhoneNationCode = Utils.findRequiredViewAsType(source, R.id.phone_nation_code, "field 'mPhoneNationCode'", TextView.class);
    target.mTvVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_string_verification_code, "field 'mTvVerificationCode'", TextView.class);
    target.mLoginForgotPassword = Utils.findRequiredViewAsType(source, R.id.login_forgot_password, "field 'mLoginForgotPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneLoginAct target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditMobileNumber = null;
    target.mEditVerificationCode = null;
    target.mTvNextStep = null;
    target.mPhoneNationCode = null;
    target.mTvVerificationCode = null;
    target.mLoginForgotPassword = null;

    // The base binding's references are released after this class's own.
    super.unbind();
  }
}
