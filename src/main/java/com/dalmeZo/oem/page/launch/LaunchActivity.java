/*
 * Entry screen that starts an update check when it is created and sends taps to the debug, phone
 * login or registration screens. The debug button is made visible only when OEMConfig reports
 * debug mode. The registration path passes the REGISTER service type, the same value that the
 * login screen's title-bar action sends.
 */
package com.dalmeZo.oem.page.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.manager.update.UpdateManager;
import com.dalmeZo.oem.page.debug.DebugActivity;
import com.dalmeZo.oem.page.logins.AccountConstant;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.page.register.UserRegisterActivity;
import com.dalmeZo.oem.utils.RxUtil;

/**
 * 启动页面
 */
public class LaunchActivity extends BaseActivity {


    /**
     * Bound to R.id.button_debug. It is switched to visible only in debug mode; otherwise it keeps
     * the visibility the layout gives it.
     */
    @BindView(R.id.button_debug)
    Button mButtonDebug;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_launch);
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        if (OEMConfig.isDebug()) {
            mButtonDebug.setVisibility(View.VISIBLE);
        }
        UpdateManager manager = new UpdateManager(LaunchActivity.this);
        // Both the result and any error of the update check go to empty consumers, so nothing on
        // this screen reacts to it. Supplying an error consumer also keeps a failure off RxJava's
        // unhandled-error path.
        manager.checkUpdate(true)
                .subscribe(RxUtil.emptyConsumer(),
                        RxUtil.emptyConsumer());
    }


    @OnClick(R.id.button_debug)
    void onClickDebug() {
        Intent intent = new Intent(LaunchActivity.this, DebugActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_login)
    void gotoLogin() {
        Intent intent = new Intent(this, PhoneLoginAct.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_register)
    void gotoRegister() {
        Intent intent = new Intent(this, UserRegisterActivity.class);
        // SERVICE_TYPE carries which flow UserRegisterActivity is opened for; here it is REGISTER
        // ("1").
        intent.putExtra(AccountConstant.SERVICE_TYPE, AccountConstant.REGISTER);
        startActivity(intent);
    }
}
