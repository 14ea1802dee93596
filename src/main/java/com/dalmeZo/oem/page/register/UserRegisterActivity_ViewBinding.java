/*
 * Connects UserRegisterActivity's annotated fields to views in its layout and sets the protocol
 * link to call onProtocolClick, then clears all of it on unbind.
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

public class UserRegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserRegisterActivity target;

  /**
   * Holds the protocol view so unbind can remove the click listener set on it.
   */
  private View view2131296670;

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing, and the typed lookups also throw if the
    // view has the wrong type.
    target.mEditMobileNumber = Utils.findRequiredViewAsType(source, R.id.edit_mobile_number, "field 'mEditMobileNumber'", EditText.class);
    target.mEditVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'mEditVerificationCode'", EditText.class);
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'mTvGetCode'", TextView.class);
    target.mTvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'mTvNextStep'", TextView.class);
    target.mPhoneNationCode = Utils.findRequiredViewAsType(source, R.id.phone_nation_code, "field 'mPhoneNationCode'", TextView.class);
    target.mTvProtocolTips = Utils.findRequiredViewAsType(source, R.id.tv_software_protocol_tips, "field 'mTvProtocolTips'", TextView.class);
    // One lookup serves both the mTvProtocol field and the onProtocolClick binding.
    View view = Utils.findRequiredView(source, R.id.tv_software_protocol, "field 'mTvProtocol' and method 'onProtocolClick'");
    target.mTvProtocol = Utils.castView(view, R.id.tv_software_protocol, "field 'mTvProtocol'", TextView.class);
    view2131296670 = view;
    // The debouncing listener drops rapid repeat taps before calling onProtocolClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditMobileNumber = null;
    target.mEditVerificationCode = null;
    // After this, the activity's countdown sees a null mTvGetCode and cancels itself.
    target.mTvGetCode = null;
    target.mTvNextStep = null;
    target.mPhoneNationCode = null;
    target.mTvProtocolTips = null;
    target.mTvProtocol = null;

    view2131296670.setOnClickListener(null);
    view2131296670 = null;

    super.unbind();
  }
}
