/*
 * Opens a door for one key by one of three routes and reports the outcome to the bound view. The
 * WiFi route runs only when the phone's current network matches the key's SSID and a NetWorkUtils
 * check passes. The app route tries WiFi first and falls back to an SDK app-open request. The TOTP
 * route builds a pin locally. Every result goes to mView.onSuccessful or mView.onFailure with its
 * open type, and mView is the only state the methods share.
 */
package com.dalmeZo.oem.page.main.home.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.IJalnelixAPIManager;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.utils.NetWorkUtils;
import com.jalnelix.utils.Utils;
import com.dalmeZo.oem.Constants;
import com.dalmeZo.oem.base.ProxyPresenter;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.main.home.contact.OpenDoorContact;
import com.dalmeZo.oem.page.main.home.data.KeyData;

public class OpenDoorPresenter extends ProxyPresenter<OpenDoorContact.View> implements OpenDoorContact.Presenter {
    @Override
    public void wifiOpenDoor(KeyData keyInfo, Context context) {
        // When the WiFi route cannot be tried, the view is asked to show a WiFi dialog for this
        // key, and no open request is sent.
        boolean enableOpenDoor = tryToWifiOpenDoor(keyInfo, context);
        if (!enableOpenDoor) {
            mView.showWifiDialog(keyInfo);
        }
    }

    private void realWifiOpenDoor(final KeyData keyInfo) {
        DLog.e("ydb", "realWifiOpenDoor: " + keyInfo.getDoor_name());
        // The callback reports the key back with the WiFi type; the third argument is null because
        // this route produces no pin.
        IJalnelixAPIManager manager = DDManager.instance().getJalnelixApi();
        // open type 3: WiFi
        manager.wifiOpenDoor(keyInfo.mKeyInfo, new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String response) {
                mView.onSuccessful(keyInfo, Constants.OpenDoorType.TYPE_WIFI, null);
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                mView.onFailure(keyInfo, Constants.OpenDoorType.TYPE_WIFI);
            }
        });
    }

    private boolean tryToWifiOpenDoor(KeyData keyInfo, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // An empty key SSID stops the check before any comparison. The key's SSID goes through
        // Utils.convertToQuotedString before the exact equals, because WifiInfo.getSSID reports a
        // UTF-8 network name wrapped in double quotes.
        if (wifiInfo != null && !TextUtils.isEmpty(keyInfo.getSsid()) &&
                wifiInfo.getSSID().equals(Utils.convertToQuotedString(keyInfo.getSsid())) &&
                NetWorkUtils.checkWayPortValidity(context.getApplicationContext())) {
            // True is returned as soon as the request is sent, before any response, so callers
            // read true as "sent", not "opened".
            realWifiOpenDoor(keyInfo);
            return true;
        }
        return false;
    }

    @Override
    public void appOpenDoor(Context context, final KeyData keyInfo) {
        // When WiFi applies, the WiFi request replaces the app request, so a single call never
        // sends both.
        boolean enableOpenDoor = tryToWifiOpenDoor(keyInfo, context);
        if (enableOpenDoor) {
            return;
        }
        IJalnelixAPIManager manager = DDManager.instance().getJalnelixApi();
        // The room comes from the SDK manager's current room, not from the key.
        String roomId = DDManager.instance().getCurrentRoomId();
        // open type 0: app
        manager.appOpen(roomId, keyInfo.getDoor_id(), new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String response) {
                mView.onSuccessful(keyInfo, Constants.OpenDoorType.TYPE_APP, null);
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                mView.onFailure(keyInfo, Constants.OpenDoorType.TYPE_APP);
            }
        });
    }

    @Override
    public void totpOpenDoor(KeyData keyInfo) {
        IJalnelixAPIManager manager = DDManager.instance().getJalnelixApi();
        if (TextUtils.equals(keyInfo.getIs_support_token(), "1")) {
            // Both strings must hold decimal integers; Integer.parseInt throws
            // NumberFormatException otherwise, and nothing here catches it.
            int validTime = Integer.parseInt(keyInfo.getTotp_expires_time());
            int length = Integer.parseInt(keyInfo.getTotp_pin_length());
            String totp = manager.createTotpPin(keyInfo.getTotp_token(), length, validTime);

            // When the key lacks token support "1" or the pin is empty, the view gets no callback
            // at all, neither success nor failure.
            if (!TextUtils.isEmpty(totp)) {
                // open type 4: TOTP pin
                mView.onSuccessful(keyInfo, Constants.OpenDoorType.TYPE_TOTP, totp);
            }
        }
    }
}
