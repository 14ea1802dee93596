/*
 * Keeps the session token as a TokenInfoData, cached in memory and stored as Gson JSON in private
 * preferences, along with the time it was saved. getToken loads the JSON from preferences only
 * when nothing is cached. isTokenValid adds a margin to the time since saving and compares the
 * total against the token's expiresIn seconds.
 */
package com.jalnelix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.model.TokenInfoData;
import com.jalnelix.utils.DLog;
import com.google.gson.Gson;

public class TokenManager {

    private static final String TAG = TokenManager.class.getSimpleName();
    private static final String SP_TOKENT_NAME = "sp_jalnelix_token_name";
    private static final String SP_JALNELIX_TOKENT = "sp_jalnelix_token";
    /**
     * Save time in epoch milliseconds, stored as a string. clearToken removes only the token, so
     * this value stays.
     */
    private static final String SP_JALNELIX_START_TIME = "sp_jalnelix_start_time";
    private TokenInfoData mCurentTokenInfoData;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private Gson mGson = new Gson();
    /**
     * Safety margin in seconds, added to the token's age so the token counts as expired that much
     * early.
     */
    public final static int DIFF_TIME = 2;

    private TokenManager(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(SP_TOKENT_NAME, Context.MODE_PRIVATE);
    }

    private static volatile TokenManager sTokenManager;

    public static TokenManager getInstance() {

        if (sTokenManager == null) {
            synchronized (TokenManager.class) {
                if (sTokenManager == null) {
                    sTokenManager = new TokenManager(JalnelixSDKManager.getApp());
                }
            }
        }
        return sTokenManager;
    }

    /**
     * Writes the token, then the save time, with a synchronous commit for each; the cache is
     * updated before either write.
     */
    public synchronized void saveToken(TokenInfoData tokenInfoData) {
        mCurentTokenInfoData = tokenInfoData;
        String tokenInfo = mGson.toJson(mCurentTokenInfoData, TokenInfoData.class);
        DLog.d("saveToken token saved");
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SP_JALNELIX_TOKENT, tokenInfo).commit();
        editor.putString(SP_JALNELIX_START_TIME, System.currentTimeMillis() + "").commit();
    }

    /**
     * Returns null when no token was saved. Once parsed, the token stays cached until saveToken or
     * clearToken replaces it.
     */
    public synchronized TokenInfoData getToken() {
        if (mCurentTokenInfoData == null) {
            String str = mSharedPreferences.getString(SP_JALNELIX_TOKENT, "");
            if (!TextUtils.isEmpty(str)) {
                TokenInfoData tokenInfo = mGson.fromJson(str, TokenInfoData.class);
                mCurentTokenInfoData = tokenInfo;
            }
        }
        return mCurentTokenInfoData;
    }

    public void clearToken() {
        mCurentTokenInfoData = null;
        if (mSharedPreferences.contains(SP_JALNELIX_TOKENT)) {
            mSharedPreferences.edit().remove(SP_JALNELIX_TOKENT).commit();
        }
    }

    /**
     * Returns 0 when no save time is stored. A stored value that is not a number throws
     * NumberFormatException.
     */
    public long getTokenStartTime() {
        String startTime = mSharedPreferences.getString(SP_JALNELIX_START_TIME, "0");
        return Long.valueOf(startTime);
    }


    /**
     * Example: with expiresIn 7200, the limit is 7,200,000 ms. A token saved 7,197 s ago gives
     * 7,197,000 + 2,000 = 7,199,000, which is below the limit, so it is valid. It turns invalid
     * once 7,198 s have passed.
     */
    public boolean isTokenValid() {
        boolean token = false;
        if (getInstance().getToken() != null) {
            try {
                long diffValue = System.currentTimeMillis() - getInstance().getTokenStartTime() + DIFF_TIME * 1000;
                long expiresTime = Long.valueOf(getInstance().getToken().getExpiresIn()) * 1000;
                token = diffValue < expiresTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }

}
