/*
 * Lets a user request an SMS code for a phone number and then go on to set a password, for
 * registration (service type "1") or password recovery ("2"). Tapping get-code checks the number
 * and the network, fetches a graphic captcha and shows it in a dialog. Finishing or closing that
 * dialog starts a 60-second cooldown, and finishing it also sends the SMS request with the typed
 * captcha. A successful SMS reply stores the nation code and number in fields and enables
 * next-step, which passes them, the typed SMS code and the service type to the password screen.
 * The cooldown start time is kept in VerificationCodeUtil, so a screen reopened within 60 seconds
 * resumes the countdown.
 */
package com.dalmeZo.oem.page.register;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.CommonFlowableSubscriber;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.utils.NetWorkUtils;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseMVPActivity;
import com.dalmeZo.oem.bean.GraphCodeInfo;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.net.JalneLixApiManager;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.page.register.dialog.ImageVerificationCodeDialog;
import com.dalmeZo.oem.page.register.dialog.SimVerificationCodeSuccDialog;
import com.dalmeZo.oem.page.softwareprotocol.SoftwareProtocolActivity;
import com.dalmeZo.oem.utils.CodeUtils;
import com.dalmeZo.oem.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class UserRegisterActivity extends BaseMVPActivity implements View.OnClickListener {

    @BindView(R.id.edit_mobile_number)
    EditText mEditMobileNumber;
    @BindView(R.id.edit_verification_code)
    EditText mEditVerificationCode;
    @BindView(R.id.tv_software_protocol_tips)
    TextView mTvProtocolTips;
    @BindView(R.id.tv_software_protocol)
    TextView mTvProtocol;
    @BindView(R.id.tv_get_verification_code)
    TextView mTvGetCode;
    @BindView(R.id.tv_next_step)
    TextView mTvNextStep;
    @BindView(R.id.phone_nation_code)
    TextView mPhoneNationCode;

    /**
     * Key used both for the intent extra this screen reads and for its saved instance state; the
     * password screen receives the type under the same key.
     */
    static final String STATE_TYPE = "service_type";
    /**
     * Overwritten from the intent or saved state in initData; "3" leaves the title bar untouched
     * and hides the protocol link like any value other than "1".
     */
    String service_type = "1";//当前服务类型  1 注册, 2 找回密码

    /**
     * Nation code and phone are set only when the SMS request succeeds, and the SMS code only on a
     * next-step click; next-step forwards all three.
     */
    public String mNation_code;
    public String mMobile_phone;
    public String mSms_captcha;

    /**
     * Created on the first captcha and reused afterwards, so its single listener must not hold on
     * to a particular phone number.
     */
    private ImageVerificationCodeDialog imageVerificationCodeDialog;
    /**
     * Phone number the current captcha was fetched for, rewritten on every showGraphDialog call;
     * the reused listener reads it here rather than capturing a parameter that would go stale.
     */
    private String mGraphPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the views and title bar are only touched
        // after it returns.
        setContentView(R.layout.dd_activity_user_register);
        super.onCreate(savedInstanceState);

        initView();
        initData(savedInstanceState);
        initListner();

        // Resumes any cooldown that is still running: with a last request 15000 ms ago, countDown
        // is 60000 - 15000 = 45000 and the timer starts at 45 s; after more than 60 s it is zero
        // or negative and no timer starts.
        long lastTime = VerificationCodeUtil.getLastTime();
        long currentTime = System.currentTimeMillis();
        long countDown = 1000 * 60 - (currentTime - lastTime);
        if (countDown > 0){
            countDownTimer(countDown);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the service type so a recreated screen can take the same branch in initData.
        outState.putString(STATE_TYPE, service_type);
    }

    /**
     * Chooses the title for "2" (forgot password) or "1" (register) from either the saved-state
     * branch or the intent branch, then shows the protocol link and tips only for "1".
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String savedServiceType = savedInstanceState.getString(STATE_TYPE);
            if (!TextUtils.isEmpty(savedServiceType)) {
                service_type = getIntent().getStringExtra(STATE_TYPE);
                DLog.e("wft", "service_type " + service_type);
                if (!savedServiceType.equals("3")) {
                    if (savedServiceType.equals("2")) {//找回密码
                        mTitleBar.setMainTitleText(getResources().getString(R.string.dd_string_forget_password));
                    } else if (service_type.equals("1")) {//默认是注册
                        mTitleBar.setMainTitleText(getResources().getString(R.string.dd_string_register));
                    }
                }
            }
        } else if (getIntent() != null) {
            service_type = getIntent().getStringExtra(STATE_TYPE);
            DLog.e("wft", "service_type " + service_type);
            if (!service_type.equals("3")) {
                if (service_type.equals("2")) {
                    mTitleBar.setMainTitleText(getResources().getString(R.string.dd_string_forget_password));
                } else if (service_type.equals("1")) {//默认是注册
                    mTitleBar.setMainTitleText(getResources().getString(R.string.dd_string_register));
                }
            }
        }
        // TextUtils.equals accepts a null service_type, so any value but "1" hides the protocol
        // views.
        if (TextUtils.equals("1", service_type)) {
            mTvProtocolTips.setVisibility(View.VISIBLE);
            mTvProtocol.setVisibility(View.VISIBLE);
        } else {
            mTvProtocolTips.setVisibility(View.GONE);
            mTvProtocol.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTitleBar.showBottomDivider(true);
        mTvNextStep.setEnabled(false);
    }

    private void initListner() {
        mTitleBar.getTvRight().setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);

        mEditMobileNumber.addTextChangedListener(mTextWatcher);
        mEditVerificationCode.addTextChangedListener(mTextWatcher);
    }

    /**
     * Disables get-code and relabels it once per second with the whole seconds left; the integer
     * division truncates, so 44999 ms shows "44s".
     */
    public void countDownTimer(long totalMill) {
        mTvGetCode.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(totalMill, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The binding's unbind sets mTvGetCode to null, so a timer that outlives the views
                // cancels itself instead of touching a cleared field.
                if (mTvGetCode == null) {
                    cancel();
                } else {
                    mTvGetCode.setText((millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                if (mTvGetCode == null) {
                    cancel();
                } else {
                    // Restores the original label and makes the button usable again once the
                    // cooldown ends.
                    mTvGetCode.setText(R.string.dd_string_get);
                    mTvGetCode.setEnabled(true);
                }
            }
        };
        timer.start();
    }

    /**
     * Reached through the debouncing click listener the view binding sets on the protocol link.
     */
    @OnClick(R.id.tv_software_protocol)
    void onProtocolClick() {
        Intent intent = new Intent(this, SoftwareProtocolActivity.class);
        startActivity(intent);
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
        }
    };

    /**
     * Requests a graphic captcha for the number; bindToLifecycle ties the request to the
     * activity's lifecycle, and the other two transformers are the shared scheduler and result
     * handling.
     */
    void getGraphCode(String phoneNumber) {
        JalneLixApiManager apiManager = new JalneLixApiManager();
        apiManager.getApi().captcha_graph(null, null, phoneNumber)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(bindToLifecycle())
                .compose(RxUtil.handlerNetResult())
                .subscribe(new Consumer<GraphCodeInfo>() {
                    @Override
                    public void accept(GraphCodeInfo graphCodeInfo) throws Exception {
                        hideLoading();
                        DLog.e("wft", "graphCodeInfo received");
                        // The captcha text from the server is handed to showGraphDialog, which
                        // draws it into a bitmap.
                        showGraphDialog(phoneNumber, graphCodeInfo.graph_code);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        DLog.e("wft", "accept: " + throwable.getMessage());
                        // A failure shows the throwable's message in an error snackbar and opens
                        // no dialog.
                        TSnackbarUtils.showErrorLong(UserRegisterActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * First call builds the dialog and its listener; later calls, including refreshes, only
     * replace the image and expected code and show the dialog if it is hidden.
     */
    void showGraphDialog(String phoneNum, String code) {
        Bitmap bmp = CodeUtils.getInstance().createBitmap(code);
        mGraphPhone = phoneNum;
        if (imageVerificationCodeDialog == null) {
            imageVerificationCodeDialog = new ImageVerificationCodeDialog(this)
                    .setCodeBitmap(bmp)
                    .setCode(code)
                    .setOnCodeCompleteListener(new ImageVerificationCodeDialog.OnCodeCompleteListener() {
                        @Override
                        public void onCodeComplete(Dialog dialog) {
                            dialog.dismiss();
                            // Records the cooldown start so onCreate can resume the countdown on a
                            // later visit.
                            VerificationCodeUtil.setLastTime(System.currentTimeMillis());
                            countDownTimer(1000 * 60);
                            DLog.e("wft", "onCodeComplete: ");
                            // Sends the SMS request for the number the captcha was fetched for,
                            // with the code the user typed into the dialog.
                            gettingSMSAuthenticationCode(mGraphPhone, ((ImageVerificationCodeDialog) dialog).getInputCode());
                        }

                        @Override
                        public void onRefresh(Dialog dialog) {
                            // A refresh reads the number currently in the field, and the new
                            // captcha returns through showGraphDialog into this same dialog.
                            getGraphCode(mEditMobileNumber.getText().toString().trim());
                            DLog.e("wft", "onRefresh: ");
                        }

                        @Override
                        public void onCloseDialog(Dialog dialog) {
                            dialog.dismiss();
                            // Closing without finishing still records and starts the 60-second
                            // cooldown, although no SMS request is sent.
                            VerificationCodeUtil.setLastTime(System.currentTimeMillis());
                            countDownTimer(1000 * 60);
                            DLog.e("wft", "onCloseDialog: ");
                        }
                    });
        }

        // Applied on every call so a refreshed captcha replaces both the image and the code the
        // dialog expects.
        imageVerificationCodeDialog.setCodeBitmap(bmp).setCode(code);
        if (!imageVerificationCodeDialog.isShowing()) {
            imageVerificationCodeDialog.show();
        }
    }

    private void gettingSMSAuthenticationCode(String mobile_no, String code) {
        // The nation code label is sent without its plus sign, so "+86" becomes "86".
        String phone_nationCode = mPhoneNationCode.getText().toString().trim().replace("+", "");
        JalneLixApiManager apiManager = new JalneLixApiManager();
        apiManager.getApi().captcha_sms(phone_nationCode, mobile_no, code,
                service_type, OEMConfig.getSdkAppId())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(bindToLifecycle())
                .compose(RxUtil.handlerNetResult())
                .subscribe(new CommonFlowableSubscriber<List>() {
                    @Override
                    public void onError(CustomerThrowable customerThrowable) {
                        if (customerThrowable.getCode() == 40011){
                        }else if(customerThrowable.getCode() == 40003){
                        }else {
                        }
                        DLog.d("wft", "onError " + customerThrowable.getCode() + "..." + customerThrowable.getMessage());
                        // The server's message is shown to the user, and the nation code and
                        // number fields stay unchanged.
                        TSnackbarUtils.showErrorLong(UserRegisterActivity.this, customerThrowable.getMessage());
                    }

                    @Override
                    public void onStart() {
                        DLog.d("wft", "onStart() ");
                    }

                    @Override
                    public void onNext(List list) {
                        // Stored only on success, so next-step always forwards the number and
                        // nation code that actually received an SMS.
                        mMobile_phone = mobile_no;
                        mNation_code = phone_nationCode;
                        // Next-step is disabled in initView and becomes enabled only here.
                        mTvNextStep.setEnabled(true);
                        DLog.d("wft", "onNext() " + list.toString());
                        new SimVerificationCodeSuccDialog(UserRegisterActivity.this).show();

                    }
                });
    }

    /**
     * Handles get-code, next-step and the title bar's right button; the protocol link is handled
     * separately through onProtocolClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verification_code://点击获取验证码
                getRegisterCode();
                break;
            case R.id.tv_next_step://点击下一步
                mSms_captcha = mEditVerificationCode.getText().toString().trim();
                // An empty SMS code leaves the user on this screen.
                if (!TextUtils.isEmpty(mSms_captcha)) {
                    Intent intent = new Intent(this, UserRegisterPasswordActivity.class);
                    intent.putExtra("sms_captcha", mSms_captcha);
                    intent.putExtra("nation_code", mNation_code);
                    intent.putExtra("mobile_no", mMobile_phone);
                    intent.putExtra(STATE_TYPE, service_type);
                    startActivity(intent);
                }
                break;
            // The title bar's right button opens the phone login screen.
            case R.id.tv_title_bar_right:
                Intent intent = new Intent(this, PhoneLoginAct.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Validates before any request: after trimming, the number must be exactly 11 characters, so a
     * 10-character entry gets an error snackbar, and the network must be available.
     */
    private void getRegisterCode() {
        String phoneNumber = mEditMobileNumber.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_phone_number);
            return;
        } else if (!NetWorkUtils.isNetWorkEanble(UserRegisterActivity.this)) {
            TSnackbarUtils.showErrorLong(this, R.string.dd_login_common_network_abnormal);
            return;
        }

        getGraphCode(phoneNumber);
    }
}
