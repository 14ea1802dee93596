/*
 * Login screen that takes a phone number and a password or code. It enables the next-step button
 * only for an 11-character phone number with a non-empty code. On tap it checks the input and
 * network, then calls the login API with the country code taken from the on-screen prefix. On
 * success it stores the mobile number and the returned open id in LoginManager and ShareUtils,
 * then replaces the whole task with the house selection screen. Intent extras can prefill the
 * form. The forgot-password and title-bar actions open UserRegisterActivity with different service
 * types.
 */
package com.dalmeZo.oem.page.logins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelix.sdk.core.CommonFlowableSubscriber;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.utils.NetWorkUtils;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.bean.LoginUserInfo;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.manager.net.JalneLixApiManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.register.UserRegisterActivity;
import com.dalmeZo.oem.utils.LogUtil;
import com.dalmeZo.oem.utils.RxUtil;
import com.dalmeZo.oem.utils.ShareUtils;

public class PhoneLoginAct extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edit_mobile_number)
    EditText mEditMobileNumber;
    @BindView(R.id.edit_verification_code)
    EditText mEditVerificationCode;
    @BindView(R.id.tv_next_step)
    TextView mTvNextStep;

    @BindView(R.id.tv_string_verification_code)
    TextView mTvVerificationCode;
    @BindView(R.id.phone_nation_code)
    TextView mPhoneNationCode;
    @BindView(R.id.login_forgot_password)
    TextView mLoginForgotPassword;

    /**
     * password, nation_code and mobile_no hold the optional prefill extras read in initData.
     * nation_code only takes part in the all-present check.
     */
    String password;
    String nation_code;
    String mobile_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_user_login);
        super.onCreate(savedInstanceState);

        // Order matters here. initView disables next step, then initData may re-enable it for a
        // prefilled form. Watchers are added only afterwards, so the prefill's setText calls do
        // not trigger mTextWatcher.
        initView();
        initData();
        initListner();
    }

    private void initData() {
        if (getIntent() != null) {
            password = getIntent().getStringExtra("password");
            nation_code = getIntent().getStringExtra("nation_code");
            mobile_no = getIntent().getStringExtra("mobile_no");
            DLog.e("wft", "页面传递过来信息  password *** nation_code " + nation_code + " mobile_no " + mobile_no);
            // The form is prefilled only when all three extras are non-empty. Next step is enabled
            // directly because the text watcher is not attached yet.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(nation_code) && !TextUtils.isEmpty(mobile_no)) {
                mEditMobileNumber.setText(mobile_no);
                mEditVerificationCode.setText(password);
                mTvNextStep.setEnabled(true);
            }
        }
    }

    private void initListner() {
        // mTitleBar comes from BaseActivity. Its right text view shares this activity's onClick,
        // which handles it under the id tv_title_bar_right.
        mTitleBar.getTvRight().setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        mLoginForgotPassword.setOnClickListener(this);
        mEditMobileNumber.addTextChangedListener(mTextWatcher);
        mEditVerificationCode.addTextChangedListener(mTextWatcher);
    }

    private void initView() {
        mTitleBar.showBottomDivider(true);
        mTvNextStep.setEnabled(false);

    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.tv_next_step:
                dealPhoneLogin();
                break;
            case R.id.login_forgot_password:
                //忘记密码
                Intent forgetIntent = new Intent(this, UserRegisterActivity.class);
                // Forgot-password passes FORGOT_PASSWORD ("2") as the service type, while the
                // title-bar case below passes REGISTER ("1").
                forgetIntent.putExtra(AccountConstant.SERVICE_TYPE, AccountConstant.FORGOT_PASSWORD);
                startActivity(forgetIntent);
                break;
            case R.id.tv_title_bar_right:
                Intent registerIntent = new Intent(this, UserRegisterActivity.class);
                registerIntent.putExtra(AccountConstant.SERVICE_TYPE, AccountConstant.REGISTER);
                startActivity(registerIntent);
                break;
            default:
                break;
        }

    }

    private void dealPhoneLogin() {
        String phoneNum = mEditMobileNumber.getText().toString().trim();
        String verificationCode = mEditVerificationCode.getText().toString().trim();
        // Every plus sign is removed so the API receives digits only; for example, "+86" becomes
        // "86".
        String phone_nationCode = mPhoneNationCode.getText().toString().trim().replace("+", "");

        LogUtil.e("wft", "phoneNum " + phoneNum + " verificationCode *** phone_nationCode" + phone_nationCode);
        // Any empty field stops the login with no message. The text watcher normally keeps the
        // button disabled for an empty phone or code, but the country code is not watched.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verificationCode) || TextUtils.isEmpty(phone_nationCode)) {
            return;
        }

        // With no network an error is shown and the request is skipped, so the loading indicator
        // is never shown.
        if (!NetWorkUtils.isNetWorkEanble(PhoneLoginAct.this)) {
            TSnackbarUtils.showErrorLong(this, R.string.dd_login_common_network_abnormal);
            return;
        }
        login(this, phoneNum, verificationCode, phone_nationCode);
    }

    public void login(Context context, final String userAccount, final String passwordOrCode, String countryCode) {
        // The loading indicator shown here is hidden again in onError and in onNext.
        showLoading(getString(R.string.dd_string_logining));
        // Pipeline order: rxSchedulerHelper sets threading, bindToLifecycle ends the stream with
        // the activity's lifecycle, and handlerNetResult runs before the subscriber receives a
        // LoginUserInfo or a CustomerThrowable.
        new JalneLixApiManager().getApi().login(countryCode, userAccount, passwordOrCode, OEMConfig.getSdkAppId())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(bindToLifecycle())
                .compose(RxUtil.handlerNetResult())
                .subscribe(new CommonFlowableSubscriber<LoginUserInfo>() {
                    @Override
                    public void onError(CustomerThrowable customerThrowable) {
                        hideLoading();
                        LogUtil.e("wft", " onError " + customerThrowable.getCode());
                        // String.valueOf turns a null message into the text "null" instead of
                        // failing.
                        TSnackbarUtils.showErrorLong(PhoneLoginAct.this, String.valueOf(customerThrowable.getMessage()));

                    }

                    @Override
                    public void onStart() {
                        LogUtil.e("wft", " onStart ");
                    }

                    @Override
                    public void onNext(LoginUserInfo loginUserInfo) {
                        hideLoading();
                        TSnackbarUtils.showLong(PhoneLoginAct.this, R.string.dd_string_msg_success_login);
                        //登录成功,缓存用户信息
                        LoginManager.init(userAccount, loginUserInfo.getOpen_id());
                        ShareUtils.put(AccountConstant.MOBILE_NO, userAccount);
                        ShareUtils.put(AccountConstant.OPEN_ID, loginUserInfo.getOpen_id());
                        DLog.e("wft", " onNext open_id :" + ShareUtils.getString(AccountConstant.OPEN_ID) + " mobile_no:  " + ShareUtils.getString(AccountConstant.MOBILE_NO));
                        Intent intent = new Intent(PhoneLoginAct.this, HouseChooseActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes every activity in the task,
                        // including the launch screen. Pressing back from house selection
                        // therefore does not return to login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                    }
                });

    }

    /**
     * This field is set when the activity object is built, so it already exists when initListner
     * attaches it to both edit fields.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 手机号为11位且验证码不为空时才可点击下一步
            boolean checkPhone = mEditMobileNumber.getText().toString().trim().length() == 11 && mEditVerificationCode.getText().toString().trim().length() > 0;
            mTvNextStep.setEnabled(checkPhone);
        }
    };
}
