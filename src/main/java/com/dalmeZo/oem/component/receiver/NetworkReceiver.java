/*
 * Listens for connectivity changes once registerReceiver has registered an instance. Each change
 * becomes a NetworkChangeEvent on the default RxBus, carrying the active network's state and, on
 * Wi-Fi, its SSID. Subscribers only see events posted after they subscribe.
 */
package com.dalmeZo.oem.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalmeZo.oem.component.event.NetworkChangeEvent;
import com.dalmeZo.oem.component.event.RxBus;

/**
 * 网络状态广播监听器，网络变化时发出 NetworkChangeEvent
 */
public class NetworkReceiver extends BroadcastReceiver {

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers a new instance, so two calls post every change twice.
        context.registerReceiver(new NetworkReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity manager or no active network counts as DISCONNECTED, so the event always
        // carries a state, never null.
        NetworkInfo.State state = info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
        String ssid = null;
        // ssid stays null off Wi-Fi or when no Wi-Fi info is available.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            // Goes through the application context, since the receiver's context may be
            // short-lived.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }
        }
        RxBus.getDefault().post(new NetworkChangeEvent(state, ssid));
    }
}
