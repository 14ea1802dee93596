package com.jalnelix.oss;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnelix.sdk.TokenManager;
import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.model.OssTokenData;
import com.jalnelix.utils.DLog;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * oss token管理器
 */

public class OssTokenManager {

    private static final String TAG = OssTokenManager.class.getSimpleName();
    private static final String SP_TOKENT_NAME = "sp_oss_token_name";
    private static final String SP_JALNELIX_TOKENT = "sp_oss_token_key";

    private OssTokenData token;
    private Context context;
    private SharedPreferences preferences;

    private Gson gson = new Gson();

    /**
     * The context is held for the singleton's lifetime; getInstance passes
     * JalnelixSDKManager.getApp().
     */
    private OssTokenManager(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(SP_TOKENT_NAME, Context.MODE_PRIVATE);
    }

    private static volatile OssTokenManager instance;

    public static OssTokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new OssTokenManager(JalnelixSDKManager.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * Updates the in-memory token first, then writes it as JSON with a blocking commit.
     */
    public synchronized void saveToken(OssTokenData ossToken) {
        token = ossToken;
        String tokenInfo = gson.toJson(token, OssTokenData.class);
        DLog.d("saveToken token saved");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SP_JALNELIX_TOKENT, tokenInfo).commit();
    }

    /**
     * Lazily loads from preferences on first use; a missing or empty entry leaves the result null.
     */
    public OssTokenData getToken() {
        if (token == null) {
            String json = preferences.getString(SP_JALNELIX_TOKENT, "");
            if (!TextUtils.isEmpty(json)) {
                token = gson.fromJson(json, OssTokenData.class);
            }
        }
        return token;
    }

    /**
     * Reads the field directly, so it returns false until getToken or saveToken has filled it.
     */
    public boolean isTokenExpired() {

        boolean needRefresh = false;

        if (token == null) {
            return needRefresh;
        }

        Calendar cal = Calendar.getInstance();

        // The trailing Z means UTC, so the time is read in UTC, not in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dt = new Date();
        try {
            dt = sdf.parse(token.getToken().getCredentials().getExpiration());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        cal.setTime(dt);

        Calendar calendar = Calendar.getInstance();


        // Expired 5 minutes before the expiration, so a token is refreshed before it runs out:
        // 6 minutes left gives false, 3 minutes left gives true.
        calendar.set(calendar.MINUTE, calendar.get(calendar.MINUTE) + 5);

        needRefresh = cal.before(calendar);

        return needRefresh;
    }

    /**
     * A token is valid when one is held (in memory or in preferences) and it is not expired.
     */
    public boolean isTokenValid() {
        return getToken() != null && !isTokenExpired();
    }

    public void clearToken() {
        token = null;
        if (preferences.contains(SP_JALNELIX_TOKENT)) {
            preferences.edit().remove(SP_JALNELIX_TOKENT).commit();
        }
    }

}
