package com.jalnelix.sdk.vo;

/**
 * @description $device_type : 1.门禁 2.Android终端 3.ios终端 4.室内机终端 5.门禁卡 6.别墅门口机 7.物业管理中心机 8物业管理平台
 */
public enum DeviceType {
    /**
     * 未知
     */
    UNKNOWN(0),
    /**
     * 门禁
     */
    ACCESS_CONTROL(1),
    /**
     * Android终端
     */
    ANDROID_TERMINAL(2),
    /**
     * ios终端
     */
    IOS_TERMINAL(3),
    /**
     * 室内机终端
     */
    INDOOR_UNIT_TERMINAL(4),
    /**
     * 门禁卡
     */
    ACCESS_CARD(5),
    /**
     * 别墅门口机
     */
    VILLAS_MACHINE(6),
    /**
     * 物业管理中心机
     */
    PROPERTY_MANAGEMENT_MACHINE(7),
    /**
     * 物业管理平台
     */
    PROPERTY_MANAGEMENT_PLATFORM(8),
    /**
     * 围墙机
     */
    BOX_86(9);
    /**
     * The number each constant maps to, matching the list at the top. fromInt and getValue depend
     * on it, so the values must stay unique.
     */
    private int mValue;

    DeviceType(int value){
        this.mValue = value;
    }

    public int getValue(){
        return this.mValue;
    }

    /**
     * int转类型
     * @param deviceType 类型值
     * @return 对应的类型，找不到时为 UNKNOWN
     */
    public static DeviceType fromInt(int deviceType){
        // Linear search over all constants. Any value without a match, e.g. 10 or -1, returns
        // UNKNOWN rather than null.
        DeviceType type = UNKNOWN;
        for (DeviceType d : values()){
            if(d.getValue() == deviceType){
                type = d;
                break;
            }
        }
        return type;
    }
}
