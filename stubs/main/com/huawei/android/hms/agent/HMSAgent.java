/*
 * Stand-in for the Huawei HMS Agent (HMSAgent.init, the push sign-in kit shipped as source by Huawei,
 * not on Maven Central). Only what the app calls: init(Application) on HUAWEI ROMs. It keeps the
 * application it was started with; there is no HMS Core on this host, so nothing is connected.
 */
package com.huawei.android.hms.agent;

import android.app.Application;

public final class HMSAgent {

    private static Application sApplication;

    private HMSAgent() {
    }

    /**
     * @return true once started with an application
     */
    public static boolean init(Application application) {
        if (application == null) {
            return false;
        }
        sApplication = application;
        return true;
    }
}
