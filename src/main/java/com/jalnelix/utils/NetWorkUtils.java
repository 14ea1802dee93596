/*
 * Static network helpers for the door Wi-Fi flow. They cover connectivity checks through
 * ConnectivityManager, lookup, creation and removal of saved networks through WifiManager, and the
 * door gateway address taken from DHCP. Helpers without a Context parameter get the app from
 * JalnelixSDKManager.getApp(). SSIDs are compared quoted against saved configs and the connected
 * network, and raw against scan results.
 */
package com.jalnelix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jalnelix.sdk.core.JalnelixSDKManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 网络与门禁 Wi-Fi 工具
 */
public class NetWorkUtils {

    /**
     * 门禁 AP 上开门服务的端口（系统属性，不设时用 https 默认端口）
     */
    public static final String DOOR_PORT_PROPERTY = "jalnelix.door.port";

    /**
     * Using the application context keeps the WifiManager from being tied to the caller's
     * component.
     */
    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetWorkEanble(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Any connected active network counts, Wi-Fi or mobile; null active info means offline.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连着 Wi-Fi
     */
    public static boolean isWifiConnectioned(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前连接的是否为指定 ssid 的 Wi-Fi
     */
    public static boolean isConnectionOwerWifi(Context context, String ssid) {
        WifiManager wm = getWifiManager(context);
        if (wm == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        WifiInfo info = wm.getConnectionInfo();
        // WifiInfo.getSSID reports a UTF-8 name wrapped in double quotes, so the given ssid is
        // converted the same way before comparing. An empty ssid returns false.
        return info != null && Utils.convertToQuotedString(ssid).equals(info.getSSID());
    }

    /**
     * 门禁 AP 的网关地址，格式 "host[:port]/"
     */
    public static String getWayPort(Context context) {
        WifiManager wm = getWifiManager(context);
        DhcpInfo dhcpInfo = wm == null ? null : wm.getDhcpInfo();
        if (dhcpInfo == null) {
            return "";
        }
        String host = intToIp(dhcpInfo.gateway);
        String port = System.getProperty(DOOR_PORT_PROPERTY);
        return TextUtils.isEmpty(port) ? host + "/" : host + ":" + port + "/";
    }

    /**
     * 网关地址是否有效
     */
    public static boolean checkWayPortValidity(Context context) {
        WifiManager wm = getWifiManager(context);
        DhcpInfo dhcpInfo = wm == null ? null : wm.getDhcpInfo();
        return dhcpInfo != null && dhcpInfo.gateway != 0;
    }

    private static String intToIp(int ip) {
        // DhcpInfo keeps the first octet in the low byte, so the bytes are read from low to high:
        // 0x0101A8C0 gives 192.168.1.1. The & 0xFF mask keeps the sign-extended top byte in range.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 删除保存的 Wi-Fi 配置
     */
    public static void removeWifi(String ssid) {
        WifiConfiguration config = isExsits(ssid);
        if (config != null) {
            WifiManager wm = getWifiManager(JalnelixSDKManager.getApp());
            // saveConfiguration after removeNetwork makes the removal persist. Nothing happens
            // when no saved config matches.
            wm.removeNetwork(config.networkId);
            wm.saveConfiguration();
        }
    }

    /**
     * 扫描结果中查找 ssid，未找到返回 null
     */
    public static ScanResult checkWifiExist(String ssid) {
        WifiManager wm = getWifiManager(JalnelixSDKManager.getApp());
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // ScanResult.SSID has no quotes, so ssid is compared raw. The first match wins,
                // and a missing WifiManager or result list gives null.
                if (result.SSID != null && result.SSID.equals(ssid)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * 已保存的同名 Wi-Fi 配置
     */
    public static WifiConfiguration isExsits(String ssid) {
        WifiManager wm = getWifiManager(JalnelixSDKManager.getApp());
        List<WifiConfiguration> configs = wm == null ? null : wm.getConfiguredNetworks();
        if (configs != null) {
            // Saved configs hold the SSID in quotes, which is also how createWifiInfo writes it,
            // so ssid is converted once and the first match is returned.
            String quoted = Utils.convertToQuotedString(ssid);
            for (WifiConfiguration config : configs) {
                if (quoted.equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * WPA 密码的 Wi-Fi 配置，密码为空时为开放网络
     */
    public static WifiConfiguration createWifiInfo(String ssid, String pwd) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = Utils.convertToQuotedString(ssid);
        // An empty or null pwd gives an open network with no key management. Otherwise the quoted
        // password becomes a WPA pre-shared key.
        if (TextUtils.isEmpty(pwd)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = Utils.convertToQuotedString(pwd);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    public static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1, then closes the passed stream, so
        // callers must not use it afterwards.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 非 JSON 返回 null
     */
    public static JSONObject getJSONObject(String data) {
        // Empty input and text that fails to parse both give null, so callers test for null
        // instead of catching an exception.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }
}
