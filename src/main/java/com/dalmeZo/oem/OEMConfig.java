/*
 * Process-wide static settings: which server environment is in use, the project base URL, the SDK
 * environment name, the SDK app ID, and the Application. The static block runs env_release when
 * the class first loads, and the env_* method sets the four environment fields together from one
 * Env constant. The individual setters can then override single fields. setApplication must be
 * called before getVersionName, which reads the package manager through the stored Application.
 */
package com.dalmeZo.oem;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class OEMConfig {

    public static String getSdkAppId() {
        return sdkAppId;
    }

    public static String getProjectUrl() {
        return sProjectUrl;
    }


    public static String getJalneLixSDKEnv() {
        return sJalneLixSDKEnv;
    }

    /**
     * Only the URL changes; sEnv stays as it was, so getEnv() and getProjectUrl() can disagree
     * after this call.
     */
    public static void setProjectUrl(String sProjectUrl) {
        OEMConfig.sProjectUrl = sProjectUrl;
    }

    public static void setJalneLixSDKEnv(String jalneLixSDKEnv) {
        OEMConfig.sJalneLixSDKEnv = jalneLixSDKEnv;
    }

    public static Env getEnv() {
        return sEnv;
    }

    public static void setEnv(Env env) {
        OEMConfig.sEnv = env;
    }

    private static String sProjectUrl;
    private static String sdkAppId;




    private static String sJalneLixSDKEnv;

    private static Env sEnv;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    private static Application sApplication;

    public static String getVersionName() {
        // The lookup runs only while the cached value is null. If the package is not found, the
        // field stays null and the next call tries again.
        if(sVersionName == null) {
            PackageManager packageManager = sApplication.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(sApplication.getPackageName(), 0);
                sVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return sVersionName;
    }

    private static String sVersionName;

    public static boolean isDebug() {
        // Reads a string resource and compares it without case, so "TRUE" also counts. It returns
        // false until setApplication has been called. It does not depend on BuildConfig.DEBUG.
        return  sApplication != null && "true".equalsIgnoreCase(sApplication.getString(R.string.dd_string_is_debug));
    }

    /**
     * Each environment pairs a base URL with an SDK environment name. Gray and Release hold the
     * same two values, so only the enum constant tells them apart.
     */
    public enum Env{
        // 测试环境
        Test("https://10.0.0.243:8017/oem/","TEST_SERVICE"),
        Beta("https://beta.service.example:8017/oem/","BETA_SERVICE"),
        Gray("https://sdk.service.example:8017/oem/","FORMAL_SERVICE"),
        // 正式环境
        Release("https://sdk.service.example:8017/oem/","FORMAL_SERVICE")
        ;

        private final String projectUrl;
        private final String sdkEnv;

        Env(String projectUrl, String sdkEnv) {
            this.projectUrl = projectUrl;
            this.sdkEnv = sdkEnv;
        }

        public String getProjectUrl() {
            return projectUrl;
        }

        public String getSdkEnv() {
            return sdkEnv;
        }
    };



    /**
     * 以下方法展示不同环境的不同配置参数
     * 切换环境时修改静态块中调用的方法
     * */

    static {
        // Runs once, the first time the class is used, so Release is the default. To change the
        // starting environment, call a different env_* method here.
        env_release();
    }

    /**
     * Each env_* method sets all four fields from one Env constant, so they stay consistent.
     * sdkAppId gets the same Constants value in every environment.
     */
    static void env_test() {
        sEnv = Env.Test;
        sProjectUrl = sEnv.projectUrl;
        sdkAppId = Constants.DOOR_DU_SDK_APP_ID;
        sJalneLixSDKEnv = sEnv.sdkEnv;
    }

    static void env_beta() {
        sEnv = Env.Beta;
        sProjectUrl = sEnv.projectUrl;
        sdkAppId = Constants.DOOR_DU_SDK_APP_ID;
        sJalneLixSDKEnv = sEnv.sdkEnv;
    }

    static void env_gray() {
        sEnv = Env.Gray;
        sProjectUrl = sEnv.projectUrl;
        sdkAppId = Constants.DOOR_DU_SDK_APP_ID;
        sJalneLixSDKEnv = sEnv.sdkEnv;
    }

    static void env_release() {
        sEnv = Env.Release;
        sProjectUrl = sEnv.projectUrl;
        sdkAppId = Constants.DOOR_DU_SDK_APP_ID;
        sJalneLixSDKEnv = sEnv.sdkEnv;
    }

}
