/*
 * Application entry point that sets up app-wide services when the process starts. It starts crash
 * reporting and registers two broadcast receivers at runtime on Android 8.0 and later. It starts
 * HMSAgent only when the ROM is HUAWEI, and passes the DDManager API object to the XPush
 * singleton. On Android 8.0 and later it also creates the "channel_1" notification channel.
 * Everything runs in order inside onCreate, after the base class has done its own setup.
 */
package com.dalmeZo.oem;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.jalnelix.sdk.systemrom.RomFactory;
import com.jalnelix.sdk.systemrom.SystemParm;
import com.jalnelix.xpush.JalneLixSdkReceiver;
import com.jalnelix.xpush.config.XPush;
import com.dalmeZo.oem.base.BaseStandardApplication;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.sipvideo.receiver.CallPhoneBroadcastReceiver;
import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.bugly.crashreport.CrashReport;

public class OEMApplication extends BaseStandardApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // In this library, the false third argument turns off its debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 8.0以上版本动态注册广播
        compatAndroid8_BroadcastReceiver();
        /* 华为推送初始化 */
        if (SystemParm.instance().getRomFactory() == RomFactory.HUAWEI) {
            HMSAgent.init(this);
        }
        // Both sides are singletons, so DDManager.instance() has to be ready by this point in
        // onCreate for XPush to get its API object.
        XPush.instance().setJalnelixAPIManager(DDManager.instance().getJalnelixApi());
        // 设置通知渠道
        if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.O) {

            // Notifications posted on Android 8.0 and later need a channel with this exact id,
            // "channel_1". Creating a channel that already exists keeps the user's importance
            // settings and updates only the name, so this call is safe on every launch.
            NotificationChannel notificationChannel = new NotificationChannel("channel_1",getString(R.string.dd_string_message),NotificationManager.IMPORTANCE_DEFAULT);
            // Hides launcher badges for notifications posted on this channel.
            notificationChannel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);


        }
    }
    
    /**
     * Below Android 8.0 this method registers nothing. Each call creates new receiver objects, so
     * a second call would deliver every broadcast twice.
     */
    public void compatAndroid8_BroadcastReceiver() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            /*第三方呼入监听*/
            IntentFilter callIntentFilter = new IntentFilter("com.jalnelix.call.state");
            registerNotExported(new CallPhoneBroadcastReceiver(), callIntentFilter);
            /*推送消息监听*/
            IntentFilter filter = new IntentFilter("com.doordusdk.mobile.push");
            registerNotExported(new JalneLixSdkReceiver(), filter);
        }
    }

    // Both actions are sent by this app only: not exported from API 33, before that only senders holding
    // the app's signature permission (declared in the manifest) reach the receiver.
    private void registerNotExported(BroadcastReceiver receiver, IntentFilter filter) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // getPackageName() returns the package at runtime, so the required permission is e.g.
            // "com.sanfengguanjia.oem.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION". The null
            // scheduler delivers broadcasts on the main thread.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
}
