/*
 * Shows messages as Snackbars on the activity's content view, with error variants coloured
 * COLOR_ERROR. The int overloads resolve the string resource first and do nothing for a null
 * activity. All String overloads go through show, which switches to ToastUtils when the activity
 * is null or finishing, or has no content view.
 */
package com.dalmeZo.oem.common;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * 描述：页面顶部/底部提示条；页面已不在时改用 Toast
 */
public class TSnackbarUtils {

    /**
     * Background colour for error snackbars.
     */
    static final int COLOR_ERROR = Color.parseColor("#E64340");

    public static void showLong(Activity activity, int resId) {
        if (activity != null) {
            showLong(activity, activity.getString(resId));
        }
    }

    public static void showLong(Activity activity, String msg) {
        show(activity, msg, Snackbar.LENGTH_LONG, false);
    }

    public static void showShort(Activity activity, String msg) {
        show(activity, msg, Snackbar.LENGTH_SHORT, false);
    }

    public static void showErrorLong(Activity activity, int resId) {
        if (activity != null) {
            showErrorLong(activity, activity.getString(resId));
        }
    }

    public static void showErrorLong(Activity activity, String msg) {
        show(activity, msg, Snackbar.LENGTH_LONG, true);
    }

    public static void showErrorShort(Activity activity, String msg) {
        show(activity, msg, Snackbar.LENGTH_SHORT, true);
    }

    static void show(Activity activity, String msg, int duration, boolean error) {
        // A finishing activity's window may already be going away, so the message goes to a toast
        // instead.
        if (activity == null || activity.isFinishing()) {
            ToastUtils.show(msg);
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            ToastUtils.show(msg);
            return;
        }
        // String.valueOf turns a null message into the text "null" rather than passing null on.
        Snackbar snackbar = Snackbar.make(content, String.valueOf(msg), duration);
        if (error) {
            snackbar.getView().setBackgroundColor(COLOR_ERROR);
        }
        snackbar.show();
    }
}
