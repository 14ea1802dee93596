/*
 * Changes the logged-in user's password using the old password and a new one typed twice. One
 * shared TextWatcher re-checks the submit button after every edit in any of the three fields. On
 * submit, the two new entries are compared locally, and only when they match is change_password
 * called with the old password, the new one and the user's open id. The result is shown as a
 * snackbar, and the screen closes on success.
 */
package com.dalmeZo.oem.page.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.manager.net.JalneLixApiManager;
import com.dalmeZo.oem.manager.net.OEMHttpResponse;
import com.dalmeZo.oem.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PasswordChangeActivity extends BaseActivity {

    @BindView(R.id.edit_old_password)
    EditText editOldPwd;
    @BindView(R.id.edit_new_password)
    EditText editNewPwd;
    @BindView(R.id.edit_new_password_affirm)
    EditText editNewPwdAffirm;
    @BindView(R.id.tv_change_submit)
    TextView tvSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_password_change);
        super.onCreate(savedInstanceState);

        editOldPwd.addTextChangedListener(mTextWatcher);
        editNewPwd.addTextChangedListener(mTextWatcher);
        editNewPwdAffirm.addTextChangedListener(mTextWatcher);
        // Starts disabled because all fields begin empty; checkButtonEnable takes over on the
        // first edit.
        tvSubmit.setEnabled(false);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPwd = editNewPwd.getText().toString().trim();
                String newPwdAffirm = editNewPwdAffirm.getText().toString().trim();
                // Both entries are trimmed before the comparison, so "abc123 " matches "abc123".
                if (!newPwd.equals(newPwdAffirm)) {
                    // 密码不一致
                    TSnackbarUtils.showErrorLong(PasswordChangeActivity.this, R.string.dd_string_msg_error_inconformity);
                } else {
                    // 提交修改
                    changePassword();
                }
            }
        });
    }

    /**
     * 修改密码
     */
    void changePassword() {
        // The new password is read again here rather than passed in, and it is trimmed the same
        // way as in the click check.
        String newPwd = editNewPwd.getText().toString().trim();

        // Each showLoading is paired with a hideLoading in both the success and the error
        // consumer, so the indicator clears on every outcome.
        showLoading();
        String loginId = LoginManager.getOpenId();
        JalneLixApiManager jalneLixApiManager = new JalneLixApiManager();
        jalneLixApiManager.getApi()
                .change_password(editOldPwd.getText().toString().trim(), newPwd, loginId)
                .compose(this.<OEMHttpResponse<List>>bindToLifecycle())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<OEMHttpResponse<List>>() {
                    @Override
                    public void accept(OEMHttpResponse<List> response) throws Exception {
                        hideLoading();
                        if (response.isSuccessful()) {
                            // 修改密码成功
                            TSnackbarUtils.showLong(PasswordChangeActivity.this, R.string.dd_string_msg_success_change_password);
                            // Closing only on success keeps the typed fields in place for another
                            // try after a failure.
                            finish();
                        } else {
                            String message;
                            // The server message is preferred; a null or empty one falls back to
                            // the generic change-password error string.
                            if (TextUtils.isEmpty(response.message)) {
                                message = getString(R.string.dd_string_msg_error_change_password);
                            } else {
                                message = response.message;
                            }
                            TSnackbarUtils.showLong(PasswordChangeActivity.this, message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        String message;
                        // The same fallback applies when the thrown error carries no message.
                        if (TextUtils.isEmpty(throwable.getMessage())) {
                            message = getString(R.string.dd_string_msg_error_change_password);
                        } else {
                            message = throwable.getMessage();
                        }
                        TSnackbarUtils.showLong(PasswordChangeActivity.this, message);
                    }
                });
    }

    /**
     * 监听文本输入框变化
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The same watcher instance is attached to all three fields, so any edit re-runs the
            // check.
            checkButtonEnable();
        }
    };

    /**
     * 检测按钮是否可用
     * <p>三个密码长度都至少 6 位</p>
     */
    void checkButtonEnable() {
        // Lengths are counted after trimming, so " 12345 " counts as 5 and keeps the button
        // disabled, while "123456" in all three fields enables it.
        boolean enable = editOldPwd.getText().toString().trim().length() >= 6
                && editNewPwd.getText().toString().trim().length() >= 6
                && editNewPwdAffirm.getText().toString().trim().length() >= 6;
        tvSubmit.setEnabled(enable);
    }
}
