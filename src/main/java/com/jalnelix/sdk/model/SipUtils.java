/*
 * Static helpers that read a SIP call number or URI: one classifies the peer by the first digit of
 * its number, the other cuts the SIP number out of a URI string.
 */
package com.jalnelix.sdk.model;

import android.text.TextUtils;

import com.jalnelix.sdk.vo.DeviceType;

public class SipUtils {

    /**
     * 根据呼叫号码判断发起的是什么呼叫
     *
     * @param target 对方id
     * @return 按号码首位数字得到的设备类型，无法判断时为UNKNOWN
     */
    public static DeviceType getDeviceTypeByCallId(String target) {
        DeviceType deviceType;
        if (TextUtils.isEmpty(target)) {
            deviceType = DeviceType.UNKNOWN;
        } else {
            // Stars are removed before any check, so "*1234" is judged as "1234"; a result shorter
            // than two characters, such as "*5", is UNKNOWN.
            String realId = target.replace("*", "");
            if (realId.length() < 2) {
                deviceType = DeviceType.UNKNOWN;
            } else {
                int deviceTypeBefore;
                String deviceTypeStr = realId.substring(0, 1);
                // A non-digit first character, for example "a123", raises NumberFormatException
                // and returns UNKNOWN; a leading 0 also gives UNKNOWN, and any other digit goes to
                // DeviceType.fromInt.
                try {
                    deviceTypeBefore = Integer.valueOf(deviceTypeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return DeviceType.UNKNOWN;
                }

                if (deviceTypeBefore == 0) {
                    deviceType = DeviceType.UNKNOWN;
                } else {
                    deviceType = DeviceType.fromInt(deviceTypeBefore);
                    if (deviceType == DeviceType.UNKNOWN) {
                        // 找不到匹配的类型
                        deviceType = DeviceType.UNKNOWN;
                    }
                }
            }
        }

        return deviceType;
    }


    /**
     * 从sipUri中截取第一个"/"之后、最后一个"-"之前的部分作为sip号，截取不到时返回null
     */
    public static String getSipNo(String sipUri) {
        String sipNo = null;

        if (sipUri != null && !"".equals(sipUri.trim())) {
            // Adding 1 moves past the slash; with no slash indexOf gives -1, so the start becomes
            // 0 and the number is cut from the beginning.
            int posOfAtSign = sipUri.indexOf("/") + 1;
            int posOfAtSignLast = sipUri.lastIndexOf("-");
            // No dash, or a last dash before the start, gives null. Example: "a/1001-2" has start
            // 2 and last dash 6, returning "1001"; "a/-" has both at 2 and returns an empty
            // string.
            if (posOfAtSign < 0 || posOfAtSign > posOfAtSignLast
                    || posOfAtSignLast > sipUri.length()) {
                return null;
            }
            sipNo = sipUri.substring(posOfAtSign, posOfAtSignLast);

        }
        return sipNo == null ? null : sipNo;
    }

}
