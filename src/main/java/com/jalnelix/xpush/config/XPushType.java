/*
 * Tags a push channel with a string. equals and hashCode both use only that string, so new
 * XPushType("xiaomi") equals XIAOMI and finds the same entry in a hash map. There are four
 * predefined constants, but the constructor is public.
 */
package com.jalnelix.xpush.config;

public class XPushType {
    public static final XPushType XIAOMI = new XPushType("xiaomi");
    public static final XPushType HUAWEI = new XPushType("huawei");
    public static final XPushType MEIZU = new XPushType("meizu");
    public static final XPushType MQTT = new XPushType("mqtt");

    private String val;

    public XPushType(String category) {
        this.val = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XPushType xPushType = (XPushType) o;

        return val != null ? val.equals(xPushType.val) : xPushType.val == null;
    }

    @Override
    public int hashCode() {
        return val != null ? val.hashCode() : 0;
    }
}
