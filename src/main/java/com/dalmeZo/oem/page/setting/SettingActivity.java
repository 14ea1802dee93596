/*
 * Shows the logged-in account's mobile number, opens the password-change screen, and logs the user
 * out. Logout calls quit on DDManager's API with a callback. Only on success is the local login
 * cleared, push stopped and the launch screen started in a fresh task; a failure just shows an
 * error.
 */
package com.dalmeZo.oem.page.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.xpush.config.XPush;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.launch.LaunchActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_account)
    TextView tvAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_setting);
        super.onCreate(savedInstanceState);

        // When the user is not logged in, the account text stays as the layout sets it.
        if (LoginManager.isLogin()) {
            tvAccount.setText(LoginManager.getMobileNo());
        }
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.layout_change_password)
    void onClickChangePassword() {
        Intent intent = new Intent(this, PasswordChangeActivity.class);
        startActivity(intent);
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.tv_quit)
    void onClickLogout() {
        // The loading indicator is hidden in both callbacks, so it clears whether quit succeeds or
        // fails.
        showLoading(getString(R.string.dd_string_message_quiting));
        DDManager.instance().getJalnelixApi().quit(new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String result) {
                hideLoading();
                // 退出登录成功
                TSnackbarUtils.showLong(SettingActivity.this, R.string.dd_string_msg_success_quit);
                // Local login state is cleared only after the quit call has succeeded.
                LoginManager.logout();
                // 取消推送
                XPush.instance().stopXpush(getApplication());

                // 在新任务中启动启动页，清空原有任务栈
                Intent intent = new Intent(SettingActivity.this, LaunchActivity.class);
                // CLEAR_TASK works only together with NEW_TASK; combined, they drop this activity
                // and every other one in the task, so back cannot return to a logged-in screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                // On failure the user stays logged in and remains on this screen.
                hideLoading();
                // 退出登录失败
                TSnackbarUtils.showLong(SettingActivity.this, R.string.dd_string_msg_error_quit);
            }
        });
    }
}
