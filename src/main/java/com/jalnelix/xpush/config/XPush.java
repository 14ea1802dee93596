/*
 * Picks the push path for this device's ROM and starts it through the API manager given to
 * setJalnelixAPIManager, which must be called first. getXPushType maps the ROM to a vendor push
 * type or MQTT. startXPushService starts the engine and, on vendor ROMs, binds the token saved in
 * XPushPre to the server, only logging the result.
 */
package com.jalnelix.xpush.config;

import android.app.Application;
import android.text.TextUtils;

import com.jalnelix.sdk.core.IJalnelixAPIManager;
import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.systemrom.RomFactory;
import com.jalnelix.sdk.systemrom.SystemParm;
import com.jalnelix.utils.DLog;

/**
 * 第三方推送入口：按 ROM 选择推送（华为/小米/魅族 ROM 用厂商推送，其余只用 MQTT）。
 * MQTT 在 JalneLixPhoneService 中运行，任何 ROM 都保持；厂商推送保存在 XPushPre 中的 token
 * 通过 bindPush 绑定到服务器
 */
public class XPush {

    private static final String TAG = XPush.class.getSimpleName();
    private static XPush sXPush;
    private IJalnelixAPIManager mJalnelixAPIManager;

    /**
     * Builds the one shared instance on first use; the second null check inside the lock stops two
     * racing first callers from each creating one.
     */
    public static XPush instance() {
        if (sXPush == null) {
            synchronized (XPush.class) {
                if (sXPush == null) {
                    sXPush = new XPush();
                }
            }
        }
        return sXPush;
    }

    public void setJalnelixAPIManager(IJalnelixAPIManager jalnelixAPIManager) {
        mJalnelixAPIManager = jalnelixAPIManager;
    }

    /**
     * 当前 ROM 对应的推送
     */
    public XPushType getXPushType() {
        // Only the three vendor ROM factories map to vendor push; any other factory value yields
        // MQTT.
        RomFactory factory = SystemParm.instance().getRomFactory();
        if (factory == RomFactory.HUAWEI) {
            return XPushType.HUAWEI;
        } else if (factory == RomFactory.MIUI) {
            return XPushType.XIAOMI;
        } else if (factory == RomFactory.MEIZU) {
            return XPushType.MEIZU;
        }
        return XPushType.MQTT;
    }

    public void startXPushService(Application app) {
        // MQTT 在 JalneLixPhoneService 中运行（任何 ROM 都保持），厂商推送再绑定 token
        if (mJalnelixAPIManager == null) {
            return;
        }
        mJalnelixAPIManager.startJalneLixEngine();
        // MQTT devices have no vendor token to bind, so the work ends once the engine runs.
        if (XPushType.MQTT.equals(getXPushType())) {
            return;
        }
        String token = XPushPre.instance(app).getToken();
        // A missing or empty token skips the bind, and nothing here retries it.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mJalnelixAPIManager.bindPush(token, new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String result) {
                DLog.d(TAG, "bindPush success");
            }

            @Override
            public void onFailure(CustomerThrowable throwable) {
                DLog.e(TAG, "bindPush error:" + throwable.getCode());
            }
        });
    }

    public void stopXpush(Application app) {
        // 本机没有注册厂商推送；MQTT 随引擎在退出登录时停止
        DLog.d(TAG, "stopXpush");
    }
}
