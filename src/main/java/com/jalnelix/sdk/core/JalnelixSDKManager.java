package com.jalnelix.sdk.core;

import android.app.Application;

import com.jalnelix.sdk.core.net.HttpManager;
import com.jalnelix.sdk.systemrom.SystemParm;
import com.jalnelix.utils.DLog;
import com.jalnelix.utils.Utils;

/**
 * The type Jalnelix sdk manager.
 * 访客SDK管理类
 */
public class JalnelixSDKManager {

      /**
       * All state is static. The instance exists only to mark that initSDK has run.
       */
      private static JalnelixSDKManager sSdkInitialize;

      private static Application sApp;
      private static IJalnelixAPIManager sJalneLixApi;
      private static String sAppId;
      private static String sAppSecret;
      private static String sJalnelixServiceEnv;

      private JalnelixSDKManager(Application app){
          // The application is stored first so getApp(), which UserInfoSettingManager uses,
          // returns it from here on.
          this.sApp = app;
          HttpManager.initHttp(app);
          SystemParm.instance().init(app);
          Utils.init(app);
          sJalneLixApi = new JalnelixAPIManager();
      }

    /**
     * Init sdk.
     * 初始化sdk，appID和AppSecret从SystemParm读取
     *
     * @param app the app  Application
     */
    public static void initSDK(Application app){
        // Only the first initSDK call takes effect. Later calls with other ids, secrets or
        // environments are ignored.
        if(sSdkInitialize==null) {
            synchronized (JalnelixSDKManager.class) {
                sSdkInitialize = new JalnelixSDKManager(app);
                // This reads after the constructor, because the constructor is what initialises
                // SystemParm.
                sAppId = SystemParm.instance().getJalneLixAppID();
                sAppSecret = SystemParm.instance().getJalneLixSecretkey();
            }
        }
    }

    /**
     * Init sdk.
     * 初始化sdk
     *
     * @param app       the app Application
     * @param appId     the app id appID
     * @param appSecret the app secret appID对应的的AppSecret
     */
    public static void initSDK(Application app, String appId, String appSecret){
        if(sSdkInitialize==null) {
            synchronized (JalnelixSDKManager.class) {
                sSdkInitialize = new JalnelixSDKManager(app);
                sAppId = appId;
                sAppSecret = appSecret;
            }
        }
    }

    /**
     * Init sdk.
     * 初始化SDK
     * @param app           the app Application
     * @param appId         the app id appID
     * @param appSecret     the app secret appID对应的的AppSecret
     * @param serviceEnv    the jalnelix service env 服务环境
     */
    public static void initSDK(Application app, String appId, String appSecret, String serviceEnv){
        if(sSdkInitialize==null) {
            synchronized (JalnelixSDKManager.class) {
                // The environment is set before construction so it is visible while HTTP is set
                // up. The other overloads leave it null.
                sJalnelixServiceEnv = serviceEnv;
                sSdkInitialize = new JalnelixSDKManager(app);
                sAppId = appId;
                sAppSecret = appSecret;
            }
        }
    }

    /**
     * Set debug.
     * 启动Log日志
     *
     * @param debug the debug
     */
    public static void setDebug(boolean debug) {
        // A global switch shared by all SDK logging.
        DLog.isDebug = debug;
    }

    /**
     * Get app id string.
     * 获取appid
     *
     * @return the string
     */
    public static String getAppId() {
        // Null until initSDK has run.
        return sAppId;
    }

    /**
     * Get app secret string.
     * 获取AppSecret
     * @return the string
     */
    public static String getAppSecret() {
        return sAppSecret;
    }

    /**
     * Get app application.
     * 获取全局Application对象
     * @return the application
     */
    public static Application getApp() {
        return sApp;
    }

    /**
     * Get jalnelixAPI manager.
     * 获取DoorduAPIManager对象实例
     *
     * @return the door du api manager
     */
    public static IJalnelixAPIManager getJalnelixAPIManager() {
        // Null until initSDK has run. Every API call goes through this single instance.
        return sJalneLixApi;
    }

    /**
     * Gets jalnelix service env.
     *
     * @return the jalnelix service env
     */
    public static String getJalnelixServiceEnv(){
        return sJalnelixServiceEnv;
    }
}
