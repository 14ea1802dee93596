/*
 * Initializes the app-wide modules once at process start and exposes the Application through a
 * static accessor. getInstance returns null until onCreate has run.
 */
package com.dalmeZo.oem.base;

import android.app.Application;

import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.common.AuthUtils;
import com.dalmeZo.oem.common.ToastUtils;
import com.dalmeZo.oem.component.net.HttpManager;
import com.dalmeZo.oem.component.receiver.NetworkReceiver;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.debug.DebugUtils;
import com.dalmeZo.oem.utils.LogUtil;
import com.dalmeZo.oem.utils.ShareUtils;

/**
 * 描述： Application 的基类，负责各模块的初始化
 */

public class BaseStandardApplication extends Application {

    protected static BaseStandardApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        // This is assigned first so that helpers calling getInstance during the steps below
        // already see the instance.
        sInstance = this;

        // OEM 相关初始化
        OEMConfig.setApplication(this);
        // 调试模式下加载调试配置
        if (OEMConfig.isDebug()) {
            // Debug settings are loaded into the configuration before the network and SDK managers
            // below are initialized.
            DebugUtils.init();
            DebugUtils.loadDebugToConfig();
        }
        HttpManager.instance().initialize(this);
        DDManager.instance().initialize(this);
        AuthUtils.setContext(this);
        ToastUtils.setContext(this);
        ShareUtils.init();
        // 恢复登录状态（进程重启后不经过 SplashActivity 时也要有）
        LoginManager.init();
        // This is set to false unconditionally, after all initialization and regardless of debug
        // mode.
        LogUtil.isDebug = false;

        //注册网络状态广播监听器
        NetworkReceiver.registerReceiver(this);

    }

    public static BaseStandardApplication getInstance() {
        return sInstance;
    }
}
