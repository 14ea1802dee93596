package com.jalnelix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnelix.sdk.core.JalnelixSDKManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The class Userinfo setting manager.
 * 存储用户信息数据到本地
 * 之后就可以使用本地数据设置到SDK中
 * UserInfoSettingManager.getInstance().getNationCode());
 * UserInfoSettingManager.getInstance().getPhone());
 */
public class UserInfoSettingManager {

    /**
     * All values live in one private preferences file under these keys. Topics are stored as a
     * string set, and the other values as strings.
     */
    private static final String SP_USERINFO_SETTTING_NAME = "sp_userinfo_setting_name";
    private static final String SP_TOPIC_KEY = "sp_topic_key";
    private static final String SP_NATION_CODE_KEY = "sp_nation_code_key";
    private static final String SP_PHONE_KEY = "sp_phone_key";
    private static final String SP_OPEN_ID_KEY = "sp_open_id_key";


    private SharedPreferences mSharedPreferences;
    private Context mContext;
    private String mNationCode;
    private String mPhone;
    private String mOpenId;

    /**
     * Instantiates a new Userinfo setting manager.
     *
     * @param context the context
     */
    private UserInfoSettingManager(Context context) {
        mContext = context;
        // This throws if the context is null, which happens when JalnelixSDKManager.initSDK has not
        // run before the first getInstance call.
        mSharedPreferences = context.getSharedPreferences(SP_USERINFO_SETTTING_NAME, Context.MODE_PRIVATE);
    }

    private static volatile UserInfoSettingManager sUserInfoSettingManager;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static UserInfoSettingManager getInstance() {
        if (sUserInfoSettingManager == null) {
            synchronized (UserInfoSettingManager.class) {
                // The application context from JalnelixSDKManager is used, so the instance does not
                // hold any Activity that calls it.
                if (sUserInfoSettingManager == null) {
                    sUserInfoSettingManager = new UserInfoSettingManager(JalnelixSDKManager.getApp());
                }
            }
        }

        return sUserInfoSettingManager;
    }

    /**
     * Set nation code userinfo setting manager.
     *
     * @param nationCode the nation code
     * @return the userinfo setting manager
     */
    public UserInfoSettingManager setNationCode(String nationCode) {
        mSharedPreferences.edit().putString(SP_NATION_CODE_KEY, nationCode).commit();
        mNationCode = nationCode;
        return this;
    }

    /**
     * Set phone userinfo setting manager.
     *
     * @param phone the phone
     * @return the userinfo setting manager
     */
    public UserInfoSettingManager setPhone(String phone) {
        mSharedPreferences.edit().putString(SP_PHONE_KEY, phone).commit();
        mPhone = phone;
        return this;
    }

    /**
     * Sets open id.
     * 设置OpenId
     *
     * @param openId the open id
     * @return the open id
     */
    public UserInfoSettingManager setOpenId(String openId) {
        mSharedPreferences.edit().putString(SP_OPEN_ID_KEY, openId).commit();
        mOpenId = openId;
        return this;
    }

    /**
     * Gets nation code.
     *
     * @return the nation code
     */
    public String getNationCode() {
        // The stored value is read only while the cached field is null or empty. Once it holds a
        // non-empty value, that value is returned without touching preferences. A missing key
        // gives an empty string, never null.
        if (TextUtils.isEmpty(mNationCode)) {
            mNationCode = mSharedPreferences.getString(SP_NATION_CODE_KEY, "");
        }
        return mNationCode;
    }

    /**
     * Gets phone.
     *
     * @return the phone
     */
    public String getPhone() {
        if (TextUtils.isEmpty(mPhone)) {
            mPhone = mSharedPreferences.getString(SP_PHONE_KEY, "");
        }
        return mPhone;
    }

    /**
     * Gets open id.
     *
     * @return the open id
     */
    public String getOpenId() {
        if (TextUtils.isEmpty(mOpenId)) {
            mOpenId = mSharedPreferences.getString(SP_OPEN_ID_KEY, "");
        }
        return mOpenId;
    }

    /**
     * Has user info setting boolean.
     *
     * @return the boolean
     */
    public boolean hasUserInfoSetting() {
        // An open id alone is enough. Without one, both nation code and phone must be non-empty,
        // and a phone on its own returns false.
        return !TextUtils.isEmpty(getOpenId()) || (!TextUtils.isEmpty(getNationCode()) && !TextUtils.isEmpty(getPhone()));
    }

    /**
     * Save topics userinfo setting manager.
     *
     * @param topics the topics
     * @return the userinfo setting manager
     */
    public UserInfoSettingManager saveTopics(List<String> topics) {
        // Duplicate topics collapse and order is lost. A null list throws before anything is
        // written.
        Set<String> topicSet = new HashSet(topics);
        mSharedPreferences.edit().putStringSet(SP_TOPIC_KEY, topicSet).commit();
        return this;
    }

    /**
     * Gets topics.
     *
     * @return the topics
     */
    public String[] getTopics() {
        Set<String> topicSet = new HashSet<>();
        // A missing key yields the empty default, so the result is a zero-length array. Element
        // order follows the set and is not the order passed to saveTopics.
        topicSet = mSharedPreferences.getStringSet(SP_TOPIC_KEY, topicSet);
        return topicSet.toArray(new String[topicSet.size()]);
    }

    /**
     * Clear.
     */
    public void clear() {
        // The caches are nulled so the next getter re-reads preferences, which then returns empty
        // strings.
        mNationCode = null;
        mPhone = null;
        mOpenId = null;
        // all removals go through one editor so that the final commit applies them
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Only the three user keys are removed. Topics saved by saveTopics stay in place.
        if (mSharedPreferences.contains(SP_NATION_CODE_KEY)) {
            editor.remove(SP_NATION_CODE_KEY);
        }
        if (mSharedPreferences.contains(SP_PHONE_KEY)) {
            editor.remove(SP_PHONE_KEY);
        }
        if (mSharedPreferences.contains(SP_OPEN_ID_KEY)) {
            editor.remove(SP_OPEN_ID_KEY);
        }
        // commit writes synchronously on the calling thread before clear returns.
        editor.commit();
    }
}
