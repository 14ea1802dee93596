/*
 * Shows the splash layout for 800 ms and then routes the user. A main-looper handler delivers a
 * delayed message that calls judePage. judePage reads the stored mobile_no and open_id and opens
 * the launch page when either is missing. Otherwise it sets up the login state and opens the main
 * page or the house chooser, depending on whether the SDK initialized.
 */
package com.dalmeZo.oem.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.launch.LaunchActivity;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.utils.ShareUtils;

public class SplashActivity extends BaseActivity {

    static final int DELAYED_TIME = 800;

    /**
     * Any message triggers judePage; the what value is not checked.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SplashActivity.this.judePage();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_splash);
        super.onCreate(savedInstanceState);
        setTranslucentStatus();

        mHandler.sendEmptyMessageDelayed(0, DELAYED_TIME);
    }

    @Override
    protected void onDestroy() {
        // Left before the delay ran out: the next page is no longer chosen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void judePage() {
        Intent intent;
        String mobile_no = ShareUtils.getString("mobile_no");
        String open_id = ShareUtils.getString("open_id");
        // Both values must be non-empty for the user to count as logged in.
        if (TextUtils.isEmpty(mobile_no) || TextUtils.isEmpty(open_id)) {
            intent = new Intent(this, LaunchActivity.class);
            startActivity(intent);
            finish();
        } else {
            LoginManager.init(mobile_no, open_id);

            ShareUtils.put("mobile_no", mobile_no);
            ShareUtils.put("open_id", open_id);

            DDManager ddm = DDManager.instance();
            // Without a successful SDK init, the user goes to house selection first.
            if (ddm.isInitSDKSuccess()) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, HouseChooseActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // Zero resource ids turn off the enter and exit animations for the switch.
        overridePendingTransition(0, 0);
    }
}
