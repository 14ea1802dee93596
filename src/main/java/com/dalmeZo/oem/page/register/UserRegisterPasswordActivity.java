/*
 * Second step of registration or password recovery: it takes two password entries and, with the
 * SMS code, nation code and number from the intent, either registers the account or resets its
 * password depending on service_type. The submit button is enabled only while both trimmed entries
 * have at least 6 characters. Submit also needs matching entries, all three intent values and a
 * network. A successful registration stores the login and starts a fresh task at the house
 * chooser; a successful reset opens phone login with the number and the new password.
 */
package com.dalmeZo.oem.page.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.CommonFlowableSubscriber;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.utils.NetWorkUtils;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.bean.UserRegisterInfo;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.manager.net.JalneLixApiManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.utils.LogUtil;
import com.dalmeZo.oem.utils.RxUtil;
import com.dalmeZo.oem.utils.ShareUtils;

import java.util.List;

public class UserRegisterPasswordActivity extends BaseActivity {

    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.edit_password_affirm)
    EditText mEditPasswordAffirm;
    @BindView(R.id.tv_affirm_submit)
    TextView mTvSubmit;

    /**
     * Filled from the intent extras in initData, under the keys the first screen uses.
     */
    String service_type;
    String sms_captcha;
    String nation_code;
    String mobile_no;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // As on the first screen, the layout is set before super.onCreate.
        setContentView(R.layout.dd_activity_user_register_password);
        super.onCreate(savedInstanceState);

        mTitleBar.showBottomDivider(true);

        // Both fields share one watcher, so editing either re-checks the submit button.
        mEditPassword.addTextChangedListener(mTextWatcher);
        mEditPasswordAffirm.addTextChangedListener(mTextWatcher);

        initData();
    }

    private void initData() {
        if (getIntent() != null){
            service_type = getIntent().getStringExtra("service_type");
            sms_captcha = getIntent().getStringExtra("sms_captcha");
            nation_code = getIntent().getStringExtra("nation_code");
            mobile_no = getIntent().getStringExtra("mobile_no");
            DLog.e("wft", "页面传递过来信息  nation_code "+nation_code + " mobile_no "+mobile_no);
        }

    }

    @OnClick(R.id.tv_affirm_submit)
    void onClickSubmit() {
        String editPassword = mEditPassword.getText().toString().trim();
        String editPasswordAffirm = mEditPasswordAffirm.getText().toString().trim();

        // Entries are compared after trimming, so "abc123 " and "abc123" count as matching; a
        // mismatch shows an error snackbar.
        if (editPassword.equals(editPasswordAffirm)){
            if (TextUtils.isEmpty(sms_captcha) || TextUtils.isEmpty(nation_code) || TextUtils.isEmpty(mobile_no)){
            }else {
                if (!NetWorkUtils.isNetWorkEanble(UserRegisterPasswordActivity.this)) {
                    TSnackbarUtils.showErrorLong(UserRegisterPasswordActivity.this, R.string.dd_login_common_network_abnormal);
                } else
                    sendRegisterRequest(sms_captcha, nation_code, mobile_no, editPassword, OEMConfig.getSdkAppId());
            }
        }else {//提示两次密码不一致
            TSnackbarUtils.showErrorLong(UserRegisterPasswordActivity.this, R.string.dd_string_msg_error_inconformity);
        }
    }

    /**
     * Type "1" registers and "2" resets the password; any other type sends no request.
     */
    private void sendRegisterRequest(String sms_captcha, String nation_code, String mobile_no, String editPassword, String sdk_app_id) {
        if (service_type.equals("1")){
            register(sms_captcha, nation_code, mobile_no, editPassword, sdk_app_id);
        }else if (service_type.equals("2")){
            JalneLixApiManager apiManager = new JalneLixApiManager();
            apiManager.getApi().forget_password(sms_captcha, nation_code, mobile_no, editPassword, sdk_app_id)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(bindToLifecycle())
                    .compose(RxUtil.handlerNetResult())
                    .subscribe(new CommonFlowableSubscriber<List>() {
                        @Override
                        public void onError(CustomerThrowable customerThrowable) {
                            hideLoading();
                            LogUtil.e("wft", " onError ");
                            // A reset failure shows a fixed local message rather than the server's
                            // message.
                            TSnackbarUtils.showErrorLong(UserRegisterPasswordActivity.this, R.string.dd_string_msg_error_change_password);
                        }

                        @Override
                        public void onStart() {
                            LogUtil.e("wft", " onStart ");
                        }

                        @Override
                        public void onNext(List list) {
                            hideLoading();
                            LogUtil.e("wft", " onStart ");
                            TSnackbarUtils.showLong(UserRegisterPasswordActivity.this, R.string.dd_string_msg_success_change_password);

                            // Passes the number and new password on to the login screen; this
                            // screen is not finished.
                            Intent intent = new Intent(UserRegisterPasswordActivity.this, PhoneLoginAct.class);
                            intent.putExtra("nation_code", nation_code);
                            intent.putExtra("mobile_no", mobile_no);
                            intent.putExtra("password", editPassword);
                            startActivity(intent);

                        }
                    });
        }

    }

    /**
     * Registers the account and, on success, saves the login and replaces the whole task with the
     * house chooser.
     */
    private void register(String sms_captcha, String nation_code, String mobile_no, String editPassword, String sdk_app_id) {
        JalneLixApiManager apiManager = new JalneLixApiManager();
        apiManager.getApi().register(sms_captcha, nation_code, mobile_no, editPassword, sdk_app_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(bindToLifecycle())
                .compose(RxUtil.handlerNetResult())
                .subscribe(new CommonFlowableSubscriber<UserRegisterInfo>() {

                    @Override
                    public void onError(CustomerThrowable customerThrowable) {
                        hideLoading();
                        // Uses the server message when present, otherwise a local fallback string.
                        String msg = TextUtils.isEmpty(customerThrowable.getMessage()) ? getString(R.string.dd_string_msg_error_edite_password) : customerThrowable.getMessage();
                        TSnackbarUtils.showLong(UserRegisterPasswordActivity.this, msg);
                        LogUtil.e("wft", " onError " + customerThrowable.getCode() + " .." + customerThrowable.getMessage());

                        if (customerThrowable.getCode() == 40005){
                        }else {
                        }
                    }

                    @Override
                    public void onStart() {
                        LogUtil.e("wft", " onStart ");
                    }

                    @Override
                    public void onNext(UserRegisterInfo userRegisterInfo) {
                        hideLoading();
                        LogUtil.e("wft", " onNext " + userRegisterInfo.open_id);

                        TSnackbarUtils.showLong(UserRegisterPasswordActivity.this, R.string.dd_string_msg_success_edite_password);

                        // The login is stored through LoginManager and ShareUtils before
                        // navigating, so the next screen can read it.
                        LoginManager.init(mobile_no, userRegisterInfo.open_id);//存储登陆信息
                        ShareUtils.put("mobile_no",mobile_no);
                        ShareUtils.put("open_id",userRegisterInfo.open_id);
                        Intent intent = new Intent(UserRegisterPasswordActivity.this, HouseChooseActivity.class);
                        // CLEAR_TASK combined with NEW_TASK empties the back stack, so Back cannot
                        // return to the registration screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空原有任务栈
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        finish();
                    }
                });
    }

    /**
     * Checks length only, with matching left to submit: a 5-character first entry disables the
     * button without reading the second, and 6 and 6 enable it.
     */
    void checkButtonEnable() {
        int editTextLength = mEditPassword.getText().toString().trim().length();
        boolean enadble = true;//两次输入的密码都不少于6个字符时才可提交
        if (editTextLength < 6){
            enadble = false;
        }else {
            int affirmLength = mEditPasswordAffirm.getText().toString().trim().length();
            if (affirmLength<6){
                enadble = false;
            }
        }
        mTvSubmit.setEnabled(enadble);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit in either password field.
            checkButtonEnable();
        }

    };
}
