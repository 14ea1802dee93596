/*
 * Converts dp to pixels through Utils.dip2px, with the application instance as context.
 */
package com.dalmeZo.oem.utils;

import com.dalmeZo.oem.base.BaseStandardApplication;
import com.jalnelix.utils.Utils;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return Utils.dip2px(BaseStandardApplication.getInstance(), dp);
    }
}
