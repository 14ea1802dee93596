/*
 * Implements the SDK's API for an Android door-access app. Most methods wrap one HttpManager
 * request in a NetworkSubscriber, which forwards the result or a CustomerThrowable to the caller's
 * JalnelixAPICallBack. Start-up runs in order: access token, then user info, then the phone
 * service. initUserInfo and quit reset the shared stores (UserInfoSettingManager, SipInfoManager,
 * TokenManager, OssTokenManager) that the other calls read. Requests that must not overlap are
 * registered in mSubscribers by tag, so a repeat cancels its predecessor; uploads and downloads
 * first obtain an OSS token through getOssToken, and ID card OCR results are cached for authApply
 * to check.
 */
package com.jalnelix.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.dorsarex.DoorOpenClient;
import com.jalnelix.oss.DownloadCallback;
import com.jalnelix.oss.DownloadResult;
import com.jalnelix.oss.OssTokenManager;
import com.jalnelix.oss.callback.UploadCallback;
import com.jalnelix.sdk.Contants;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.SipInfoManager;
import com.jalnelix.sdk.TokenManager;
import com.jalnelix.sdk.UserInfoSettingManager;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.core.exception.ExceptionHandler;
import com.jalnelix.sdk.core.net.HttpManager;
import com.jalnelix.sdk.model.AllDisturbData;
import com.jalnelix.sdk.model.AuthApplyRecordInfo;
import com.jalnelix.sdk.model.AuthListData;
import com.jalnelix.sdk.model.BuildingInfo;
import com.jalnelix.sdk.model.CallTransferData;
import com.jalnelix.sdk.model.CallTransferNumberData;
import com.jalnelix.sdk.model.CardType;
import com.jalnelix.sdk.model.Cardinfo;
import com.jalnelix.sdk.model.CityInfo;
import com.jalnelix.sdk.model.DepMessage;
import com.jalnelix.sdk.model.DepartmentInfo;
import com.jalnelix.sdk.model.DisturbData;
import com.jalnelix.sdk.model.IDCardData;
import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.KeyListInfo;
import com.jalnelix.sdk.model.MobilePhoneInfo;
import com.jalnelix.sdk.model.NoticeDetailData;
import com.jalnelix.sdk.model.NoticeInfo;
import com.jalnelix.sdk.model.OssTokenData;
import com.jalnelix.sdk.model.PasswordOpenData;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.jalnelix.sdk.model.PasswordOpenInfo;
import com.jalnelix.sdk.model.ResultInfo;
import com.jalnelix.sdk.model.Room;
import com.jalnelix.sdk.model.RoomDisturbData;
import com.jalnelix.sdk.model.RoomInfo;
import com.jalnelix.sdk.model.SearchDepartment;
import com.jalnelix.sdk.model.SipInfoData;
import com.jalnelix.sdk.model.TokenInfoData;
import com.jalnelix.sdk.model.TopicInfo;
import com.jalnelix.sdk.model.TotpPin;
import com.jalnelix.sdk.model.VisitorsInfo;
import com.jalnelix.utils.CommonUtils;
import com.jalnelix.utils.ContactUtil;
import com.jalnelix.utils.DLog;
import com.jalnelix.utils.NetWorkUtils;
import com.jalnelix.utils.RxUtil;
import com.jalnelix.utils.TOTPUtil;
import com.jalnelix.utils.Utils;
import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * 公用 API 实现类
 */
class JalnelixAPIImpl implements IJalnelixAPIManager {

    /**
     * Value handed to onResponse by operations that return no data of their own, such as quit,
     * appOpen and the disturb-free setting calls. A few others (publishMessageService, doorsAlias,
     * keySort, addAuth) send an empty string instead, so callers should not compare against
     * SUCCESS for those.
     */
    public static final String SUCCESS = "success";
    private static final String TAG = JalnelixAPIImpl.class.getSimpleName();
    /**
     * OCR results keyed by field name: id_card_no, name and the three image object keys.
     * cacheOCRData creates it lazily and fills it, authApply reads it to check what the user
     * submits, and authApply sets it back to null after a successful submission.
     */
    private HashMap<String, String> cacheUserOCRData;
    /**
     * Requests keyed by tag so they can be cancelled, either one at a time or all at once through
     * clearRequst. Requests that are never registered here, such as the plain list queries, cannot
     * be cancelled this way. Entries are removed only in onComplete, so an entry stays after an
     * error until it is replaced or cleared. Some requests register from io threads, so the map is
     * a concurrent one.
     */
    private final Map<String, NetworkSubscriber> mSubscribers = new ConcurrentHashMap<>();
    /**
     * One TotpPin per secret. createTotpPin reuses and overwrites the entry for a secret it has
     * already seen, checkTotpPin searches the values by pin, and clearCache empties the map
     * through clearTotpData.
     */
    private HashMap<String, TotpPin> mTotpList = new HashMap<>();

    /**
     * Upper bound on the comma-separated image paths publishMessage accepts. With four paths the
     * call fails before any upload starts.
     */
    private static final int MAX_UPLOAD_IMG_SIZE = 3;
    /**
     * Delay in milliseconds before RetryOpenDoorRunnable runs again after a failed connection
     * check or a failed open attempt.
     */
    private static final int TIME_DELAY_RETRY_WIFI_OPEN_DOOR = 1500;
    /**
     * Retries allowed after the first Wi-Fi door opening attempt. With 3 the runnable runs at most
     * four times: the counter goes 3, 2, 1, 0, and the run that finds 0 reports the failure. The
     * three waits add up to 4500 ms on top of the attempts themselves.
     */
    private static final int MAX_RETRY_WIFI_OPEN_DOOR_NUM = 3;

    /**
     * Bound to the main looper, so the posted retry runnable always runs on the main thread,
     * whichever thread posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable shared by every wifiOpenDoor call. Each call reloads it with new data, so
     * only one Wi-Fi opening sequence is active at a time.
     */
    private final RetryOpenDoorRunnable mRetryOpenDoorRunnable = new RetryOpenDoorRunnable();

    /**
     * OSS is set up here, so JalnelixSDKManager.getApp() must already return the application when
     * this class is constructed. The upload and download methods below use
     * OssServiceInstance.getInstance() afterwards.
     */
    public JalnelixAPIImpl() {
        // oss 初始化
        OssServiceInstance.init(JalnelixSDKManager.getApp());
    }

    /**
     * Start-up chain: fetch an access token only if TokenManager reports none valid, then let
     * startServiceByUser load user info if needed and start the phone service. A failure in either
     * network step is only logged, the service stays stopped, and this method has no callback to
     * report it.
     */
    @Override
    public void startJalneLixEngine() {

        if (TokenManager.getInstance().isTokenValid()) {
            startServiceByUser();
        } else {
            // On success the token has already been saved by getAccessToke, so the user info
            // request in startServiceByUser can use it.
            getAccessToke(new JalnelixAPICallBack<String>() {
                @Override
                public void onResponse(String result) {
                    startServiceByUser();
                }

                @Override
                public void onFailure(CustomerThrowable throwable) {
                    DLog.e("---------startJalneLixEngine----------error.");
                }
            });
        }
    }

    /**
     * User info is fetched again when no settings are stored or when TopicInfo holds no topics,
     * because saveInitInfo sets topics only from a successful user info response. The stored
     * nation code, phone and openId are reused for that request.
     */
    private void startServiceByUser() {

        if (!UserInfoSettingManager.getInstance().hasUserInfoSetting()
                || TopicInfo.instance().getTopics() == null
                || TopicInfo.instance().getTopics().length == 0) {

            // These three values come from UserInfoSettingManager as initUserInfo left them; after
            // clearCache they may be whatever the manager returns for cleared entries.
            loadUserInfo(UserInfoSettingManager.getInstance().getNationCode(),
                    UserInfoSettingManager.getInstance().getPhone(),
                    UserInfoSettingManager.getInstance().getOpenId(),
                    new JalnelixAPICallBack<String>() {
                        @Override
                        public void onResponse(String result) {
                            startJalnelixService();
                        }

                        @Override
                        public void onFailure(CustomerThrowable throwable) {
                            DLog.e("---------startServiceByUser----------error.");
                        }
                    });
        } else {
            startJalnelixService();
        }
    }

    /**
     * Does nothing when isReady is false; when true, the service is stopped through the
     * application context.
     */
    @Override
    public void stopJalneLixEngine() {
        if (JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.stopService(JalnelixSDKManager.getApp());
        }
    }

    /**
     * The isReady guard means a second start, for example from a later loadUserInfo success, does
     * not call startService again while the service reports ready.
     */
    private void startJalnelixService() {

        DLog.d("-----startJalnelixService---------");
        if (!JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.startService(JalnelixSDKManager.getApp());
        }
    }

    /**
     * 清理所有请求
     */
    @Override
    public void clearRequst() {

        if (mSubscribers != null) {
            // cancel is called on every entry first; clearing afterwards also drops entries whose
            // onComplete never ran.
            for (Map.Entry<String, NetworkSubscriber> entry : mSubscribers.entrySet()) {
                entry.getValue().cancel();
            }
            mSubscribers.clear();
        }
    }

    /**
     * 添加请求订阅
     *
     * @param subscriber 订阅类
     * @param tag        请求标识
     */
    private void addNetSubscriber(final NetworkSubscriber subscriber, String tag) {

        // A second request under the same tag supersedes the first: two quick appOpen calls leave
        // only the second registered, and cancel has been called on the first. getOssToken avoids
        // this by giving each request a unique tag.
        if (mSubscribers != null && mSubscribers.containsKey(tag)) {
            mSubscribers.get(tag).cancel();
            //重新请求 将原来的请求删除
            mSubscribers.remove(tag);
        }
        mSubscribers.put(tag, subscriber);
    }

    /**
     * 调用 API 获取用户信息
     *
     * @param nationCodeArg nation code
     * @param phoneArg      phone number
     * @param callBack      回调函数
     */
    private void loadUserInfo(String nationCodeArg, String phoneArg, String openIdArg, final JalnelixAPICallBack<String> callBack) {

        // Empty strings become null, so no empty value is sent; any of the three may end up null.
        final String nationCode = TextUtils.isEmpty(nationCodeArg) ? null : nationCodeArg;
        final String mobileNo = TextUtils.isEmpty(phoneArg) ? null : phoneArg;
        final String openId = TextUtils.isEmpty(openIdArg) ? null : openIdArg;

        // Same handling as the subscriber in initUserInfo, but under its own tag, so the two flows
        // do not cancel each other.
        final NetworkSubscriber<SipInfoData> subscriber = new NetworkSubscriber<SipInfoData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(SipInfoData data) {
                // SIP info and topics are saved before success is reported, so startJalnelixService
                // already sees them. The OSS token is fetched only to warm the cache: its result
                // is ignored, and success does not wait for it.
                saveInitInfo(data);
                getOssToken(new JalnelixAPICallBack<OssTokenData>() {
                    @Override
                    public void onResponse(OssTokenData ossTokenData) {

                    }

                    @Override
                    public void onFailure(CustomerThrowable throwable) {

                    }
                });
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("loadUserInfo");
            }
        };

        // Registered under a fixed tag, so a new loadUserInfo cancels one still in flight. Unlike
        // initUserInfo, no access token is requested first: startServiceByUser only gets here
        // after startJalneLixEngine has a token.
        addNetSubscriber(subscriber, "loadUserInfo");

        // The same two RxUtil transformers, in the same order, wrap every HttpManager call in this
        // class; the subscriber receives whatever they produce.
        HttpManager.getApi()
                .getUserInfo(nationCode, mobileNo, openId)
                .compose(RxUtil.<SipInfoData>rxSchedulerHelper())
                .compose(RxUtil.<SipInfoData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * 保存初始化的信息
     *
     * @param data
     */
    private void saveInitInfo(SipInfoData data) {

        // Clear runs before save, so the stored SIP info is replaced rather than merged with that
        // of a previous login.
        SipInfoManager.getInstance().clear();
        SipInfoManager.getInstance().save(data);

        // Topics are copied into a plain array for TopicInfo: a topic list of two entries gives an
        // array of length 2. A missing or empty list leaves the previous topics in place, and
        // startServiceByUser then treats them as present.
        if (data.getTopic() != null && data.getTopic().size() > 0) {
            int size = data.getTopic().size();
            String[] topics = new String[size];
            for (int i = 0; i < size; i++) {
                topics[i] = data.getTopic().get(i);
                DLog.d(TAG, "topics:" + topics[i]);
            }
            TopicInfo.instance().setTopics(topics);
        }
    }

    /**
     * 调用 API 获取用户信息
     *
     * @param nationCodeArg nation code
     * @param phoneArg      phone number
     * @param callBack      回调函数
     */
    @Override
    public void initUserInfo(String nationCodeArg, String phoneArg, String openIdArg, final JalnelixAPICallBack<String> callBack) {

        final String openId;
        final String nationCode;
        final String mobileNo;

        // A non-empty openId takes precedence: nation code and phone are then dropped from the
        // request (the settings keep them: Bluetooth opening puts them into its payload).
        if (!TextUtils.isEmpty(openIdArg)) {
            openId = openIdArg;
            nationCode = null;
            mobileNo = null;
        } else {
            openId = null;
            nationCode = nationCodeArg;
            mobileNo = phoneArg;
        }
        // clearCache runs before the new values are stored because it empties
        // UserInfoSettingManager. In the reverse order, the nation code, phone and openId just set
        // would be wiped. It also drops the previous SIP info, TOTP pins, token timer and OSS
        // token.
        clearCache();
        // openId is stored as chosen above, so it becomes null when openIdArg is empty; a later
        // startServiceByUser sends whatever these three settings hold.
        UserInfoSettingManager.getInstance()
                .setNationCode(nationCodeArg)
                .setPhone(phoneArg)
                .setOpenId(openId);

        // Same as in loadUserInfo: state is saved and the OSS token warm-up started before SUCCESS
        // reaches the caller.
        final NetworkSubscriber<SipInfoData> subscriber = new NetworkSubscriber<SipInfoData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(SipInfoData data) {
                // saveInitInfo runs before the callback, so a caller that starts the engine from
                // onResponse finds the SIP info and topics already stored.
                saveInitInfo(data);
                getOssToken(new JalnelixAPICallBack<OssTokenData>() {
                    @Override
                    public void onResponse(OssTokenData ossTokenData) {

                    }

                    @Override
                    public void onFailure(CustomerThrowable throwable) {

                    }
                });
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("initUserInfo");
            }
        };

        // A fresh access token is requested every time, even when TokenManager already holds a
        // valid one. The user info request is registered and sent only on the token's success
        // path, so a token failure reaches the callback without any user info request being made.
        getAccessToke(new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String result) {
                // Registration happens here rather than before getAccessToke, so the user info
                // request is not tracked until it is actually sent.
                addNetSubscriber(subscriber, "initUserInfo");

                HttpManager.getApi()
                        .getUserInfo(nationCode, mobileNo, openId)
                        .compose(RxUtil.<SipInfoData>rxSchedulerHelper())
                        .compose(RxUtil.<SipInfoData>handlerNetResult())
                        .subscribe(subscriber);
            }

            @Override
            public void onFailure(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }
        });
    }

    /**
     * Requests an access token with the app id, app secret and package name. Both
     * startJalneLixEngine and initUserInfo call it, and its fixed tag means overlapping calls
     * cancel the earlier request.
     */
    protected void getAccessToke(final JalnelixAPICallBack<String> callBack) {
        NetworkSubscriber<TokenInfoData> subscriber = new NetworkSubscriber<TokenInfoData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(TokenInfoData data) {
                // A response without expiresIn is not saved and starts no timer.
                if (data != null && !TextUtils.isEmpty(data.getExpiresIn())) {
                    TokenManager.getInstance().saveToken(data);

                    // 启动定时器，定时检测 token 是否到了过期时间
                    TokenCheckTimer.getInstance().start(Long.parseLong(data.getExpiresIn()));

                    DLog.d(TAG, "token expiresIn:" + data.getExpiresIn());
                }
                // SUCCESS is reported whether or not a token was saved, so callers learn only that
                // the request itself succeeded.
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("getAccessToke");
            }
        };
        addNetSubscriber(subscriber, "getAccessToke");

        HttpManager.getApi()
                .getAccessToken(
                        JalnelixSDKManager.getAppId(),
                        JalnelixSDKManager.getAppSecret(),
                        Contants.sPackageName)
                .compose(RxUtil.<TokenInfoData>rxSchedulerHelper())
                .compose(RxUtil.<TokenInfoData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * The phone service is stopped before the server is asked, and it stays stopped whatever the
     * server answers. The access token, registered requests and cached settings are cleared only
     * on success; on failure the caller gets the error and the local data remain.
     */
    @Override
    public void quit(final JalnelixAPICallBack<String> callBack) {
        if (JalneLixPhoneService.isReady()) {
            DLog.d(TAG, "-----JalneLixPhoneService.stopService----");
            JalneLixPhoneService.stopService(JalnelixSDKManager.getApp());
        }

        // Registered under the tag quit, which the clearRequst call below removes along with every
        // other entry.
        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                // clearRequst also cancels this quit subscriber, but the rest of this onNext still
                // runs, so the cache is cleared and the callback is still called.
                TokenManager.getInstance().clearToken();
                clearRequst();
                // clearCache does not touch TokenManager, which is why the access token is cleared
                // separately above.
                clearCache();
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("quit");
            }
        };
        addNetSubscriber(subscriber, "quit");

        HttpManager.getApi()
                .quit()
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * 清理缓存数据
     */
    private void clearCache() {
        // The access token and registered requests are left alone here; quit handles those itself,
        // and initUserInfo fetches a new token right after anyway. cacheUserOCRData is not cleared
        // either.
        UserInfoSettingManager.getInstance().clear();
        SipInfoManager.getInstance().clear();
        clearTotpData();
        // The timer is restarted only by the next getAccessToke response that carries expiresIn.
        TokenCheckTimer.getInstance().stop();
        // With the OSS token cleared, the next upload or download fetches one for the current user
        // through getOssToken.
        OssTokenManager.getInstance().clearToken();
    }

    /**
     * Plain query: the subscriber is not registered, so concurrent calls do not cancel one another
     * and clearRequst cannot stop it. The server's data is forwarded unchanged.
     */
    @Override
    public void getCallTransfer(String roomId, final JalnelixAPICallBack<CallTransferData> callBack) {

        NetworkSubscriber<CallTransferData> subscriber = new NetworkSubscriber<CallTransferData>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(CallTransferData callTransferData) {
                callBack.onResponse(callTransferData);
            }
        };
        // No tag is involved here, so there is no onComplete override to remove one.
        HttpManager.getApi().getCallTransfer(roomId)
                .compose(RxUtil.<CallTransferData>rxSchedulerHelper())
                .compose(RxUtil.<CallTransferData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Updates the call-forwarding number for a room. roomId, nationCode and mobile must all be
     * non-empty; otherwise the method logs and returns before any request is made.
     */
    @Override
    public void setCallTransfer(String roomId, String mobile, String nationCode, final JalnelixAPICallBack<String> callBack) {

        // TextUtils.isEmpty treats null and "" alike, so a null argument ends the call here as
        // well.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(nationCode) || TextUtils.isEmpty(mobile)) {
            DLog.d(TAG, "setCallTransfer params is null.");
            return;
        }

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("setCallTransfer");
            }
        };
        addNetSubscriber(subscriber, "setCallTransfer");
        HttpManager.getApi().setCallTransfer(roomId, mobile, nationCode)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Sends the push token to the server. Only the fact of success is reported; the returned list
     * is ignored.
     */
    @Override
    public void bindPush(String pushToken, final JalnelixAPICallBack<String> callBack) {

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("bindPush");
            }
        };
        addNetSubscriber(subscriber, "bindPush");
        // The tag bindPush makes a repeated call cancel one still in flight, so only the latest
        // token registration is tracked.
        HttpManager.getApi().bindPush(pushToken)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Unregistered like the other list queries; the room list is forwarded as received, empty or
     * not.
     */
    @Override
    public void getRoomList(final JalnelixAPICallBack<List<Room>> callBack) {
        NetworkSubscriber<List<Room>> subscriber = new NetworkSubscriber<List<Room>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<Room> roomList) {
                callBack.onResponse(roomList);
            }
        };

        HttpManager.getApi()
                .getRoomList()
                .compose(RxUtil.<List<Room>>rxSchedulerHelper())
                .compose(RxUtil.<List<Room>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Fetches the keys of one room. roomId must be non-empty; an empty one ends the call after a
     * log line, before any request.
     */
    @Override
    public void getKeyList(String roomId, final JalnelixAPICallBack<KeyListInfo> callBack) {

        if (TextUtils.isEmpty(roomId)) {
            DLog.e(TAG, "");
            return;
        }

        NetworkSubscriber<KeyListInfo> subscriber = new NetworkSubscriber<KeyListInfo>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(KeyListInfo keyListInfo) {
                callBack.onResponse(keyListInfo);
            }
        };
        HttpManager.getApi().getKeyList(roomId)
                .compose(RxUtil.<KeyListInfo>rxSchedulerHelper())
                .compose(RxUtil.<KeyListInfo>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Asks the server to open doorId in roomId. Under the fixed tag appOpen, a second call made
     * before the first completes cancels the first.
     */
    @Override
    public void appOpen(String roomId, String doorId, final JalnelixAPICallBack<String> callBack) {

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("appOpen");
            }
        };
        // Registered before subscribing, so an immediate repeat call finds this entry and cancels
        // it.
        addNetSubscriber(subscriber, "appOpen");

        HttpManager.getApi().appOpen(roomId, doorId)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Returns the server's PasswordOpenData as is. Like appOpen it is tracked under a fixed tag,
     * so a repeated call replaces the pending one.
     */
    @Override
    public void passwordOpen(String roomId, final JalnelixAPICallBack<PasswordOpenData> callBack) {

        NetworkSubscriber<PasswordOpenData> subscriber = new NetworkSubscriber<PasswordOpenData>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(PasswordOpenData passwordOpenData) {
                callBack.onResponse(passwordOpenData);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("passwordOpen");
            }
        };
        addNetSubscriber(subscriber, "passwordOpen");

        HttpManager.getApi().passwordOpen(roomId)
                .compose(RxUtil.<PasswordOpenData>rxSchedulerHelper())
                .compose(RxUtil.<PasswordOpenData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * page and rowsPerPage are passed through as strings without checks, so paging rules are the
     * server's.
     */
    @Override
    public void getNoticeList(String page, String rowsPerPage, final JalnelixAPICallBack<List<NoticeInfo>> callBack) {
        NetworkSubscriber<List<NoticeInfo>> subscriber = new NetworkSubscriber<List<NoticeInfo>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<NoticeInfo> noticeInfos) {
                callBack.onResponse(noticeInfos);
            }
        };

        // Unregistered, so two pages can be loaded at the same time without one cancelling the
        // other.
        HttpManager.getApi().getNoticeList(page, rowsPerPage)
                .compose(RxUtil.<List<NoticeInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<NoticeInfo>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Fetches one notice by id and forwards the detail unchanged.
     */
    @Override
    public void getNoticeDetail(String id, final JalnelixAPICallBack<NoticeDetailData> callBack) {
        NetworkSubscriber<NoticeDetailData> subscriber = new NetworkSubscriber<NoticeDetailData>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(NoticeDetailData noticeDetailData) {
                callBack.onResponse(noticeDetailData);

            }
        };

        HttpManager.getApi().getNoticeDetail(id)
                .compose(RxUtil.<NoticeDetailData>rxSchedulerHelper())
                .compose(RxUtil.<NoticeDetailData>handlerNetResult())
                .subscribe(subscriber);
    }


    /**
     * Same flow as getUserVisitorsInfoList, but against the room-level visitor endpoint.
     */
    @Override
    public void getRoomVisitorsInfoList(String roomId, String openType, String page, String rowsPerPage, final JalnelixAPICallBack<List<VisitorsInfo>> callBack) {
        NetworkSubscriber<List<VisitorsInfo>> subscriber = new NetworkSubscriber<List<VisitorsInfo>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<VisitorsInfo> visitorList) {
                callBack.onResponse(visitorList);
            }
        };
        HttpManager.getApi().getVisitorsInfoList(roomId, openType, page, rowsPerPage)
                .compose(RxUtil.<List<VisitorsInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<VisitorsInfo>>handlerNetResult())
                .subscribe(subscriber);

    }

    /**
     * Identical to getRoomVisitorsInfoList except for the API method called.
     */
    @Override
    public void getUserVisitorsInfoList(String roomId, String openType, String page, String rowsPerPage, final JalnelixAPICallBack<List<VisitorsInfo>> callBack) {
        NetworkSubscriber<List<VisitorsInfo>> subscriber = new NetworkSubscriber<List<VisitorsInfo>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<VisitorsInfo> visitorList) {
                callBack.onResponse(visitorList);
            }
        };
        HttpManager.getApi().getUserVisitorsInfoList(roomId, openType, page, rowsPerPage)
                .compose(RxUtil.<List<VisitorsInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<VisitorsInfo>>handlerNetResult())
                .subscribe(subscriber);

    }


    /**
     * 调用 API 接口获取 aliyun 上传下载文件的 token 和 文件存储的路径
     */
    protected void getOssToken(final JalnelixAPICallBack<OssTokenData> callBack) {

        // With a valid cached token the callback runs at once, on the calling thread and before
        // this method returns; otherwise it runs when the request completes. Callers such as
        // publishMessage and upIDCardImage work in both cases because they read the token from
        // OssTokenManager.
        if (OssTokenManager.getInstance().isTokenValid()) {
            callBack.onResponse(OssTokenManager.getInstance().getToken());
        } else {
            // A tag of its own, so a second caller's request does not cancel this one.
            final String tag = "getOssToken" + UUID.randomUUID();
            NetworkSubscriber<OssTokenData> subscriber = new NetworkSubscriber<OssTokenData>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(CustomerThrowable throwable) {
                    callBack.onFailure(throwable);
                }

                @Override
                public void onNext(OssTokenData data) {
                    // Saved before the callback, so code in onResponse that reads
                    // OssTokenManager.getInstance().getToken() sees the new token.
                    OssTokenManager.getInstance().saveToken(data);
                    callBack.onResponse(data);
                }

                @Override
                public void onComplete() {
                    mSubscribers.remove(tag);
                }
            };
            // Each uncached call registers under its own UUID tag, so clearRequst can still cancel
            // it.
            addNetSubscriber(subscriber, tag);

            HttpManager.getApi()
                    .getOssToken()
                    .compose(RxUtil.<OssTokenData>rxSchedulerHelper())
                    .compose(RxUtil.<OssTokenData>handlerNetResult())
                    .subscribe(subscriber);
        }
    }


    /**
     * Generates a TOTP code for secret and records it with its length and period so checkTotpPin
     * can later report how long it stays valid. TOTPUtil must return at least one character, since
     * substring(1) throws on an empty string. The stored code is one character shorter than
     * TOTPUtil's, so a six-character code yields a five-character pin.
     */
    @Override
    public String createTotpPin(String secret, int lenghtPin, int expiresTime) {

        //TOTP验证码生成后过滤掉第一位
        String totpCode = TOTPUtil.getTotpCode(secret, lenghtPin, expiresTime).substring(1);
        TotpPin pinInfo = null;

        // An existing entry is reused, so a second call for the same secret overwrites the earlier
        // pin; at most one pin per secret is kept.
        if (mTotpList.containsKey(secret)) {
            pinInfo = mTotpList.get(secret);
        } else {
            pinInfo = new TotpPin();
            mTotpList.put(secret, pinInfo);
        }

        // expiresTime is stored here because checkTotpPin uses it as the period of its modulo.
        pinInfo.setTotpPin(totpCode);
        pinInfo.setExpiresTime(expiresTime);
        pinInfo.setLenght(lenghtPin);
        pinInfo.setTotopKey(secret);

        return pinInfo.getTotpPin();
    }

    @Override
    public int checkTotpPin(String totpKey) {

        // For a pin that createTotpPin did not make, this returns 0. The caller passes the pin,
        // while the list is keyed by secret, so the entry is found by its pin.
        int seconds = 0;
        TotpPin pin = null;
        // There is no break: if two secrets currently share a pin, the one met last in HashMap
        // order wins.
        for (TotpPin p : mTotpList.values()) {
            if (p.getTotpPin().equals(totpKey)) {
                pin = p;
            }
        }

        if (pin != null) {

            // Seconds left in the current period, taken from the wall clock: with expiresTime 30
            // and a clock of 95 s, 95 % 30 = 5, so 25 is returned. The result lies between 1 and
            // expiresTime, and expiresTime must be non-zero or the modulo throws
            // ArithmeticException.
            long _seconds = System.currentTimeMillis() / 1000 % pin.getExpiresTime();
            seconds = pin.getExpiresTime() - (int) _seconds;
        }

        return seconds;
    }

    /**
     * Fetches the cards of one room; unregistered, and the list is forwarded unchanged.
     */
    @Override
    public void getCardList(String roomId, final JalnelixAPICallBack<List<Cardinfo>> callBack) {

        NetworkSubscriber<List<Cardinfo>> subscriber = new NetworkSubscriber<List<Cardinfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<Cardinfo> data) {
                callBack.onResponse(data);
            }
        };
        HttpManager.getApi().cardList(roomId)
                .compose(RxUtil.<List<Cardinfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<Cardinfo>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Validates the input, optionally uploads images to OSS, then posts the message with the
     * uploaded object names in place of the local paths.
     */
    @Override
    public void publishMessage(final String content, final String imagePaths, final String tag_type, final String room_id, final JalnelixAPICallBack<String> callBack) {

        // Both checks fail with code 1009 before any network work, so no upload is started for an
        // invalid message.
        if (TextUtils.isEmpty(room_id)) {
            callBack.onFailure(new CustomerThrowable(1009, "房间id 不能为空"));
            return;
        }

        // A message may be text only or images only; only when both are empty is it rejected.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imagePaths)) {
            callBack.onFailure(new CustomerThrowable(1009, "留言内容和图片不能都为空"));
            return;
        }

        final List<String> imageName = new ArrayList<>();
        final List<String> imagePath = new ArrayList<>();


        // Text-only messages skip OSS entirely and pass the caller's empty imagePaths on
        // unchanged.
        if (TextUtils.isEmpty(imagePaths)) {
            publishMessageService(content, imagePaths, tag_type, room_id, callBack);

        } else {

            // imagePaths is a comma-separated list, so "a.jpg,b.jpg" gives two paths. More than
            // MAX_UPLOAD_IMG_SIZE paths fail with IMAGE_UPLOAD_LIMIT_ERROR.
            final String[] images = imagePaths.split(",");
            if (images != null && images.length > MAX_UPLOAD_IMG_SIZE) {
                callBack.onFailure(new CustomerThrowable(ExceptionHandler.ERROR.IMAGE_UPLOAD_LIMIT_ERROR, "最多上传3张图片"));
                return;
            }

            // The token provides both the upload credentials and the contact_management directory
            // that prefixes each object name.
            getOssToken(new JalnelixAPICallBack<OssTokenData>() {
                @Override
                public void onResponse(OssTokenData data) {

                    // One object name per path, added in the same order, so imageName.get(i) is
                    // where imagePath.get(i) is uploaded.
                    for (String path : images) {
                        // The directory is read from OssTokenManager rather than from data;
                        // getOssToken has saved or returned that same token before calling back.
                        String objectName = OssTokenManager.getInstance().getToken().getRemote_directory().getContact_management() + getUniqueObjctName();
                        imageName.add(objectName);
                        imagePath.add(path);
                    }

                    // The message is posted only from onSucc, so an upload error or failure ends
                    // the call with IMAGE_UPLOAD_ERROR and no message is sent.
                    OssServiceInstance.getInstance().uploadMutilFile(imageName, imagePath, new UploadCallback() {
                        @Override
                        public void onError(String path, int state) {
                            callBack.onFailure(new CustomerThrowable(ExceptionHandler.ERROR.IMAGE_UPLOAD_ERROR, path));
                        }

                        @Override
                        public void onFailure(ResultInfo result) {
                            callBack.onFailure(new CustomerThrowable(ExceptionHandler.ERROR.IMAGE_UPLOAD_ERROR, "图片上传失败"));
                        }

                        @Override
                        public void onSucc(ResultInfo result) {

                            // Joins the object names with commas for the server: names n1 and n2
                            // give "n1,n2,", and deleteCharAt removes the last comma, leaving
                            // "n1,n2". A single name is appended as is.
                            StringBuilder sb = new StringBuilder();
                            if (imageName.size() > 1) {
                                for (String name : imageName) {
                                    sb.append(name + ",");
                                }
                                sb.deleteCharAt(sb.lastIndexOf(","));
                            } else {
                                sb.append(imageName.get(0));
                            }

                            publishMessageService(content, sb.toString(), tag_type, room_id, callBack);
                        }
                    });

                }

                @Override
                public void onFailure(CustomerThrowable throwable) {
                    callBack.onFailure(throwable);
                }
            });

        }
    }

    /**
     * Posts the message; images is either the caller's empty value or the comma-joined OSS object
     * names. It is public and unregistered, so it can be called directly and clearRequst does not
     * cancel it.
     */
    public void publishMessageService(String content, final String images, final String tag_type, final String room_id, final JalnelixAPICallBack<String> callBack) {

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                // Success is reported as an empty string here, not as SUCCESS.
                callBack.onResponse("");
            }
        };
        HttpManager.getApi().publishMessage(content, images, tag_type, room_id)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }


    /**
     * 获取 OSS 存储文件视图，格式为 “20161129/”
     *
     * @return
     */
    private String getDataYYMMDD() {
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1. Month and day below 10 get a leading zero,
        // so the segment is always four year digits, two month digits, two day digits and a slash,
        // in the device's default time zone.
        int month = c.get(Calendar.MONTH) + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(c.get(Calendar.YEAR));
        sb.append(month < 10 ? "0" + month : String.valueOf(month));
        sb.append(c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        sb.append("/");
        return sb.toString();
    }

    /**
     * Builds the object name appended to the token's directory: a slash, the user id and a slash
     * when SIP info is loaded, the date folder from getDataYYMMDD, eight characters taken from a
     * UUID, and .jpg.
     */
    private String getUniqueObjctName() {

        // A UUID without dashes is 32 hex characters, and the thread CPU time is appended after
        // it, so ts is always far longer than the 12 characters the substring below can reach.
        String ts = UUID.randomUUID().toString() + SystemClock.currentThreadTimeMillis();
        ts = ts.replace("-", "");

        // nextInt(5) gives an offset from 0 to 4: with 3 the name takes characters 3 to 10 of ts.
        // Either way the eight characters come from the random UUID.
        int rand = new Random(SystemClock.currentThreadTimeMillis()).nextInt(5);

        StringBuilder sbErFileName = new StringBuilder();
        sbErFileName.append("/");

        // Without SIP info the user id folder is left out, so the name is just a slash, the date
        // folder, eight characters and .jpg.
        sbErFileName.append(SipInfoManager.getInstance().getSipInfo() != null ? SipInfoManager.getInstance().getSipInfo().getUser_id() + "/" : "");
        sbErFileName.append(getDataYYMMDD());
        sbErFileName.append(ts.substring(rand, rand + 8));
        //完整的格式 “/xxx/20161130/xxxxxxxx.jpg”
        sbErFileName.append(".jpg");

        return sbErFileName.toString();
    }

    /**
     * Sets a door alias; not registered, and success is reported as an empty string rather than
     * SUCCESS.
     */
    @Override
    public void doorsAlias(String doorsId, String alias, final JalnelixAPICallBack<String> callBack) {

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse("");
            }
        };
        HttpManager.getApi().doorsAlias(doorsId, alias)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Moves a door in the room's key order; tracked under the tag keySort, so a rapid second move
     * cancels the first request.
     */
    @Override
    public void keySort(String roomId, String doorId, final JalnelixAPICallBack<String> callBack) {
        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse("");
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("keySort");
            }
        };
        // Registered before the request starts, like the other tagged calls, so its onComplete can
        // remove the entry.
        addNetSubscriber(subscriber, "keySort");
        HttpManager.getApi().keySort(roomId, doorId)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Reads the disturb-free settings; unregistered, so it can overlap with the setters below.
     */
    @Override
    public void getDisturbList(final JalnelixAPICallBack<DisturbData> callBack) {
        NetworkSubscriber<DisturbData> subscriber = new NetworkSubscriber<DisturbData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(DisturbData disturbData) {
                callBack.onResponse(disturbData);
            }
        };
        HttpManager.getApi().getDisturbList()
                .compose(RxUtil.<DisturbData>rxSchedulerHelper())
                .compose(RxUtil.<DisturbData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Status values are passed as strings without checks, and the server's RoomDisturbData is
     * returned. The fixed tag means a rapid second change cancels the first request.
     */
    @Override
    public void setRoomDisturb(String roomId, String disturbStatus, String callStatus, final JalnelixAPICallBack<RoomDisturbData> callBack) {
        NetworkSubscriber<RoomDisturbData> subscriber = new NetworkSubscriber<RoomDisturbData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(RoomDisturbData roomDisturbData) {
                callBack.onResponse(roomDisturbData);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("setRoomDisturb");
            }
        };
        // Shares no tag with setAllDisturb, so a room setting and an all-rooms setting can be in
        // flight together.
        addNetSubscriber(subscriber, "setRoomDisturb");
        HttpManager.getApi().setRoomDisturb(roomId, disturbStatus, callStatus)
                .compose(RxUtil.<RoomDisturbData>rxSchedulerHelper())
                .compose(RxUtil.<RoomDisturbData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Applies the disturb-free status to all rooms and returns the server's AllDisturbData;
     * tracked under setAllDisturb.
     */
    @Override
    public void setAllDisturb(String disturbStatus, String callStatus, final JalnelixAPICallBack<AllDisturbData> callBack) {
        NetworkSubscriber<AllDisturbData> subscriber = new NetworkSubscriber<AllDisturbData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(AllDisturbData allDisturbData) {
                callBack.onResponse(allDisturbData);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("setAllDisturb");
            }
        };
        addNetSubscriber(subscriber, "setAllDisturb");
        HttpManager.getApi().setAllDisturb(disturbStatus, callStatus)
                .compose(RxUtil.<AllDisturbData>rxSchedulerHelper())
                .compose(RxUtil.<AllDisturbData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Pages through the messages of one department; unregistered, and the list is forwarded
     * unchanged.
     */
    @Override
    public void getMessageList(String deptId, String page, String rowsPerPage, final JalnelixAPICallBack<List<DepMessage>> callBack) {
        NetworkSubscriber<List<DepMessage>> subscriber = new NetworkSubscriber<List<DepMessage>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<DepMessage> list) {
                callBack.onResponse(list);
            }
        };
        HttpManager.getApi().getMessageList(deptId, page, rowsPerPage)
                .compose(RxUtil.<List<DepMessage>>rxSchedulerHelper())
                .compose(RxUtil.<List<DepMessage>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Pages through the authorisations of one room, returning the server's AuthListData as is.
     */
    @Override
    public void getAuthList(String roomId, String page, String rowsPerPage, final JalnelixAPICallBack<AuthListData> callBack) {

        NetworkSubscriber<AuthListData> subscriber = new NetworkSubscriber<AuthListData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(AuthListData authListData) {
                callBack.onResponse(authListData);
            }
        };
        HttpManager.getApi().getAuthList(roomId, page, rowsPerPage)
                .compose(RxUtil.<AuthListData>rxSchedulerHelper())
                .compose(RxUtil.<AuthListData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Grants access for a room to another person; not registered, and success is reported as an
     * empty string.
     */
    @Override
    public void addAuth(String nationCode, String name, String mobileNo, String roomId, String authType, String authBeginTime, String authEndTime, final JalnelixAPICallBack<String> callBack) {

        // Keys are the server's field names: mobileNo goes out as auth_mobile, and the times as
        // begin_time and end_time.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("nation_code", nationCode);
        parameter.put("name", name);
        parameter.put("auth_mobile", mobileNo);
        parameter.put("room_id", roomId);
        parameter.put("auth_type", authType);
        parameter.put("begin_time", authBeginTime);
        parameter.put("end_time", authEndTime);

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse("");
            }
        };
        HttpManager.getApi().addAuth(parameter)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Unlike addAuth, the grant is identified by auth_user_id and the request carries no phone or
     * nation code; it is tracked under the tag modifyAuth.
     */
    @Override
    public void modifyAuth(String name, String authUserId, String roomId, String authType, String authBeginTime, String authEndTime, final JalnelixAPICallBack<String> callBack) {

        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("name", name);
        parameter.put("auth_user_id", authUserId);
        parameter.put("room_id", roomId);
        parameter.put("auth_type", authType);
        parameter.put("begin_time", authBeginTime);
        parameter.put("end_time", authEndTime);

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("modifyAuth");
            }
        };
        addNetSubscriber(subscriber, "modifyAuth");
        HttpManager.getApi().modifyAuth(parameter)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Deletes one authorisation; unregistered, so two deletions can run side by side.
     */
    @Override
    public void deleteAuth(String authUserId, String roomId, final JalnelixAPICallBack<String> callBack) {

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse(SUCCESS);
            }
        };
        HttpManager.getApi().deleteAuth(authUserId, roomId)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Stops authorisations for a room; tracked under stopAuth, so a repeated call replaces the
     * pending one.
     */
    @Override
    public void stopAuth(String roomId, final JalnelixAPICallBack<String> callBack) {

        NetworkSubscriber<List> subscriber = new NetworkSubscriber<List>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List list) {
                callBack.onResponse(SUCCESS);
            }

            @Override
            public void onComplete() {
                mSubscribers.remove("stopAuth");
            }
        };

        addNetSubscriber(subscriber, "stopAuth");

        HttpManager.getApi().stopAuth(roomId)
                .compose(RxUtil.<List>rxSchedulerHelper())
                .compose(RxUtil.<List>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * 清理totp 数据
     */
    private void clearTotpData() {
        // Called only from clearCache, which runs on initUserInfo and on a successful quit.
        if (mTotpList != null) {
            mTotpList.clear();
        }
    }

    /**
     * Opens a door over the door's own Wi-Fi. The phone must already be on keyInfo's SSID
     * (connectDoorWiFi joins it), and the opening itself, with retries, is done by
     * RetryOpenDoorRunnable on the main thread. Errors: 1000 for a null keyInfo, 1009 for an empty
     * door guid or a different current SSID.
     */
    @Override
    public void wifiOpenDoor(KeyInfo keyInfo, final JalnelixAPICallBack<String> back) {

        if (keyInfo == null) {
            back.onFailure(new CustomerThrowable(1000, "keyInfo is null."));
            return;
        }

        if (TextUtils.isEmpty(keyInfo.getDoor_guid())) {
            back.onFailure(new CustomerThrowable(1009, "guid 为空"));
            return;
        }

        // The application context is used for WIFI_SERVICE, so no activity context is held.
        WifiManager wm = (WifiManager) JalnelixSDKManager.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wm.getConnectionInfo();
        if (info == null) {
            return;
        }
        // keyInfo's SSID goes through Utils.convertToQuotedString before being compared with
        // WifiInfo.getSSID, which Android reports in double quotes for UTF-8 names. The comparison
        // is case-sensitive, unlike the one in connectDoorWiFi.
        if (!Utils.convertToQuotedString(keyInfo.getSsid()).equals(info.getSSID())) {
            back.onFailure(new CustomerThrowable(1009, "wifi ssid error!"));
            return;
        }

        // These values are copied out for the runnable, which also keeps keyInfo itself to remove
        // the door network by SSID when the sequence ends.
        String ssid = keyInfo.getSsid();
        String ssid_secretkey = keyInfo.getSsid_secretkey();
        String room_id = keyInfo.getRoomId();

        // 判断当前是否已经连接该wifi
        DLog.e("~~~is connect wifi~", NetWorkUtils.isWifiConnectioned(JalnelixSDKManager.getApp()) + "");
        DLog.e("~~~is self wifi~~", NetWorkUtils.isConnectionOwerWifi(JalnelixSDKManager.getApp(), ssid) + "");

        // removeCallbacks drops any retry still queued from an earlier call before the shared
        // runnable gets this call's data and a full retry count. The earlier callback is
        // overwritten, so results of later runs go to this call's callback.
        synchronized (this) {
            mHandler.removeCallbacks(mRetryOpenDoorRunnable);
            mRetryOpenDoorRunnable.setData(ssid,
                    ssid_secretkey,
                    room_id, back,
                    keyInfo,
                    MAX_RETRY_WIFI_OPEN_DOOR_NUM,
                    mHandler);
        }

        // post rather than run: the first attempt also happens on the main looper, after
        // wifiOpenDoor has returned.
        mHandler.post(mRetryOpenDoorRunnable);
    }


    // 启动重试机制

    private static class RetryOpenDoorRunnable implements Runnable {

        String ssid;
        String ssidSecretkey;
        String roomId;
        /**
         * volatile so a write on one thread, such as the null set after a final result, is seen by
         * the next read on another.
         */
        volatile JalnelixAPICallBack<String> callBack;
        KeyInfo keyInfo;
        /**
         * Remaining retries. setData resets it, and each failed run that reschedules lowers it by
         * one.
         */
        int retryTime = MAX_RETRY_WIFI_OPEN_DOOR_NUM;
        /**
         * Handler used to reschedule; wifiOpenDoor passes its main-looper handler.
         */
        Handler mHandler;

        /**
         * Called only inside wifiOpenDoor's synchronized block, right after pending runs are
         * removed, so a queued run never sees a half-updated set of fields.
         */
        public void setData(String ssid, String ssidSecretkey, String roomId,
                            JalnelixAPICallBack<String> callBack, KeyInfo keyInfo,
                            int retryTime, Handler handler) {
            this.ssid = ssid;
            this.ssidSecretkey = ssidSecretkey;
            this.roomId = roomId;
            this.callBack = callBack;
            this.keyInfo = keyInfo;
            this.retryTime = retryTime;
            this.mHandler = handler;
        }

        /**
         * Each run checks the connection first. When connected to the door SSID it sends the open
         * request; when not, it reschedules itself or gives up. Both failure paths draw on the
         * same retryTime, so Wi-Fi problems and door-client failures share one budget.
         */
        @Override
        public void run() {

            // 判断网络是否已连接入wifi
            final boolean isWifiConnection =
                    NetWorkUtils.isConnectionOwerWifi(JalnelixSDKManager.getApp(), ssid);

            if (isWifiConnection) {
                DLog.e("~~~~~~", "~~AP open~~");
                String gatway = NetWorkUtils.getWayPort(JalnelixSDKManager.getApp());

                SipInfoData sipInfo = SipInfoManager.getInstance().getSipInfo();
                // userId stays an empty string when no SIP info is loaded, and openDoor is still
                // called with it.
                String userId = "";
                if (sipInfo != null) {
                    userId = sipInfo.getUser_id();
                }


                // A new DoorOpenClient per attempt. Its success ends the sequence at once,
                // whatever retries remain.
                new DoorOpenClient().openDoor(gatway, ssidSecretkey, roomId, userId, new JalnelixAPICallBack<String>() {
                    @Override
                    public void onResponse(String result) {
                        // The volatile field is copied to a local before the null check, so the
                        // value checked is the value called, and nulling it afterwards lets the
                        // caller hear of the outcome only once.
                        JalnelixAPICallBack<String> _callBack = callBack;
                        if (_callBack != null) {
                            _callBack.onResponse(result);
                        }

                        // NetWorkUtils.removeWifi is called with keyInfo's SSID on every final
                        // outcome: success, the last failed open and the last connection failure.
                        NetWorkUtils.removeWifi(keyInfo.getSsid());
                        callBack = null;
                    }

                    // retryTime is checked before it is lowered: a run that sees 0 reports the
                    // door client's error, while any positive value is lowered by one and the
                    // runnable is posted again after TIME_DELAY_RETRY_WIFI_OPEN_DOOR.
                    @Override
                    public void onFailure(CustomerThrowable throwable) {

                        // 再次重试
                        if (retryTime <= 0) {
                            JalnelixAPICallBack<String> _callBack = callBack;
                            if (_callBack != null) {
                                _callBack.onFailure(throwable);
                            }

                            NetWorkUtils.removeWifi(keyInfo.getSsid());
                            DLog.e(TAG, "onFailure: 开门失败");

                            callBack = null;
                        } else {
                            DLog.e(TAG, "onFailure: 开门失败，继续重试");

                            retryTime--;
                            // Posting RetryOpenDoorRunnable.this keeps the same instance, so a
                            // later wifiOpenDoor can still find this pending retry with
                            // removeCallbacks.
                            mHandler.postDelayed(RetryOpenDoorRunnable.this,
                                    TIME_DELAY_RETRY_WIFI_OPEN_DOOR);
                        }
                    }
                });
            } else {
                // Not connected yet: the same counting as above, but the final error is 1009 with
                // a Wi-Fi connection message rather than the door client's error.
                if (retryTime <= 0) {
                    DLog.e(TAG, "wifi连接问题: 开门失败");

                    JalnelixAPICallBack<String> _callBack = callBack;
                    if (_callBack != null) {
                        _callBack.onFailure(new CustomerThrowable(1009, "wifi连接失败"));
                    }

                    NetWorkUtils.removeWifi(keyInfo.getSsid());
                    callBack = null;
                } else {
                    DLog.e(TAG, "wifi连接问题: 重试 postDelayed");

                    retryTime--;
                    mHandler.postDelayed(RetryOpenDoorRunnable.this,
                            TIME_DELAY_RETRY_WIFI_OPEN_DOOR);
                }

            }
        }
    }

    /**
     * Joins the door's Wi-Fi with keyInfo's SSID and password so that wifiOpenDoor can be used
     * afterwards. keyInfo and its SSID must be non-null, and every error uses code 1012. Success
     * means Android accepted and enabled the network configuration, not that the connection has
     * completed.
     */
    @Override
    public void connectDoorWiFi(KeyInfo keyInfo, JalnelixAPICallBack<String> callBack) {
        String ssid = keyInfo.getSsid();
        String pwd = keyInfo.getSsid_pwd();

        WifiManager wifiManager = (WifiManager) JalnelixSDKManager.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            callBack.onFailure(new CustomerThrowable(1012, "wifiManager is null."));
            return;
        }
        // Turning Wi-Fi on is only requested; the call still fails right away, so the caller has
        // to try again once Wi-Fi is up.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            callBack.onFailure(new CustomerThrowable(1012, "wifiEnabled is false."));
            return;
        }

        // 未扫描到该wifi
        if (NetWorkUtils.checkWifiExist(ssid) == null) {
            callBack.onFailure(new CustomerThrowable(1012, "wifiSsid not found."));
            return;
        }
        // 4. 先尝试移除相同wifi名称
        WifiConfiguration existingConfig = NetWorkUtils.isExsits(ssid);
        if (existingConfig != null) {
            DLog.e("~~remove wifi ~~~ID=" + existingConfig.networkId);
            wifiManager.removeNetwork(existingConfig.networkId);
        }


        // 5. disconnect
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
            // Compared in lower case against the quoted form: being connected to "Door" counts as
            // already on ssid "door", and nothing is disconnected.
            if (!connectionInfo.getSSID().toLowerCase().equals("\"" + ssid.toLowerCase() + "\"")) {
                DLog.e("~~disconnect~~~`");
                wifiManager.disableNetwork(connectionInfo.getNetworkId());
                wifiManager.disconnect();


            }
        }

        // addNetwork returns the new network id, or -1 when Android rejects the configuration
        // built by NetWorkUtils.createWifiInfo.
        int networkId = wifiManager.addNetwork(NetWorkUtils.createWifiInfo(ssid, pwd));
        DLog.e("~~~addNetwork ID:~~~" + networkId);

        if (networkId == -1) {
            DLog.e("~~addNetwork error~~");

            callBack.onFailure(new CustomerThrowable(1012, "addNetwork error."));
        } else {
            // Passing true also disables the other configured networks, so Android attempts to
            // connect to this one.
            boolean enableNetwork = wifiManager.enableNetwork(networkId, true);

            DLog.e("~~addNetwork enableNetwork~~" + enableNetwork);

            if (enableNetwork) {
                callBack.onResponse(SUCCESS);
            } else {
                callBack.onFailure(new CustomerThrowable(1012, "enableNetwork error."));
            }
        }
    }

    /**
     * Downloads an OSS object as a Bitmap after making sure an OSS token is present; a token
     * failure is passed to the callback unchanged.
     */
    @Override
    public void dowloadImage(final String objId, final JalnelixAPICallBack<Bitmap> callBack) {
        getOssToken(new JalnelixAPICallBack<OssTokenData>() {
            @Override
            public void onResponse(OssTokenData data) {
                OssServiceInstance.getInstance().downloadImg(objId, new DownloadCallback() {
                    @Override
                    public void onCompleted(DownloadResult result) {
                        callBack.onResponse(result.getBitmap());
                    }

                    @Override
                    public void onError(DownloadResult result) {
                        // The download result's key becomes the error code and its URL the
                        // message, so the key must be a decimal number or Integer.valueOf throws
                        // NumberFormatException.
                        callBack.onFailure(new CustomerThrowable(Integer.valueOf(result.getKey()).intValue(), result.getUrl()));

                    }
                });
            }

            @Override
            public void onFailure(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }
        });

    }

    /**
     * Starts OpenDoorBluetoothService with the stored phone, nation code and depId. A failed check
     * (Android below Lollipop, no adapter, Bluetooth off, no multiple advertisement support) only
     * logs and returns; there is no callback.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startSendBluetoothOpenDoor(int depId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.e(TAG, "~~~手机版本不支持~~~");
            return;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "~~~BluetoothAdapter 对象为空~~~");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "~~~未开启蓝牙~~~");
            return;
        }

        if (!bluetoothAdapter.isMultipleAdvertisementSupported()) {// 判断是否支持蓝牙广播功能
            Log.e(TAG, "~~~不支持ble~~~");
            return;
        }

        // 先关闭，防止未正常停止
        stopSendBluetoothOpenDoor();

        Intent intent = new Intent(JalnelixSDKManager.getApp().getApplicationContext(), OpenDoorBluetoothService.class);
        // The extras come from UserInfoSettingManager, which initUserInfo fills with the raw
        // nation code and phone even when an openId is used.
        intent.putExtra("intent_key_phone", UserInfoSettingManager.getInstance().getPhone());
        intent.putExtra("intent_key_nationcode", UserInfoSettingManager.getInstance().getNationCode());
        intent.putExtra("intent_key_depid", depId);

        // From Android O a background app has to use startForegroundService, and the started
        // service must then call startForeground within a few seconds or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalnelixSDKManager.getApp().getApplicationContext().startForegroundService(intent);
        } else {
            JalnelixSDKManager.getApp().startService(intent);
        }

    }

    /**
     * Stops the service only when CommonUtils.isServiceRun reports it running.
     * startSendBluetoothOpenDoor calls this first, so each start begins with the new extras.
     */
    @Override
    public void stopSendBluetoothOpenDoor() {

        boolean serviceRun = CommonUtils.isServiceRun(JalnelixSDKManager.getApp(), OpenDoorBluetoothService.class);
        if (serviceRun) {
            Intent intent = new Intent(JalnelixSDKManager.getApp().getApplicationContext(), OpenDoorBluetoothService.class);
            JalnelixSDKManager.getApp().stopService(intent);
        }
    }

    /**
     * Lists the password openings of a room; unregistered, and the list is forwarded unchanged.
     */
    @Override
    public void getPasswordOpenHistory(String roomId, final JalnelixAPICallBack<List<PasswordOpenInfo>> callBack) {
        NetworkSubscriber<List<PasswordOpenInfo>> subscriber = new NetworkSubscriber<List<PasswordOpenInfo>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<PasswordOpenInfo> passwordOpenInfoList) {
                callBack.onResponse(passwordOpenInfoList);
            }

        };

        HttpManager.getApi().getPasswordOpenHistory(roomId)
                .compose(RxUtil.<List<PasswordOpenInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<PasswordOpenInfo>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Fetches one password opening by room and password id, returning the server's detail as is.
     */
    @Override
    public void getPasswordOpenDetail(String roomId, String passwordId, final JalnelixAPICallBack<PasswordOpenDetailData> callBack) {
        NetworkSubscriber<PasswordOpenDetailData> subscriber = new NetworkSubscriber<PasswordOpenDetailData>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(PasswordOpenDetailData passwordOpenDetailData) {
                callBack.onResponse(passwordOpenDetailData);
            }

        };

        HttpManager.getApi().getPasswordOpenDetail(roomId,passwordId)
                .compose(RxUtil.<PasswordOpenDetailData>rxSchedulerHelper())
                .compose(RxUtil.<PasswordOpenDetailData>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Searches departments by keyword with string paging, passed through without checks.
     */
    @Override
    public void searchDepartment(String keywords, String page, String rowsPerPage, final JalnelixAPICallBack<List<SearchDepartment>> callBack) {
        NetworkSubscriber<List<SearchDepartment>> subscriber = new NetworkSubscriber<List<SearchDepartment>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<SearchDepartment> searchDepartmentList) {
                callBack.onResponse(searchDepartmentList);
            }
        };

        HttpManager.getApi().searchDepartment(keywords, page, rowsPerPage)
                .compose(RxUtil.<List<SearchDepartment>>rxSchedulerHelper())
                .compose(RxUtil.<List<SearchDepartment>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Lists cities by keyword; the next step, getDepartmentListByCityId, takes a cityId.
     */
    @Override
    public void getCityList(String keyword, String page, String rowsPerPage, final JalnelixAPICallBack<List<CityInfo>> callBack) {
        NetworkSubscriber<List<CityInfo>> subscriber = new NetworkSubscriber<List<CityInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<CityInfo> dataList) {
                callBack.onResponse(dataList);
            }
        };

        HttpManager.getApi().getCityList(keyword, page, rowsPerPage)
                .compose(RxUtil.<List<CityInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<CityInfo>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Lists departments by keyword and cityId; getBuildingUnitList then takes a depId.
     */
    @Override
    public void getDepartmentListByCityId(String keyword, String cityId, String page, String rowsPerPage, final JalnelixAPICallBack<List<DepartmentInfo>> callBack) {
        NetworkSubscriber<List<DepartmentInfo>> subscriber = new NetworkSubscriber<List<DepartmentInfo>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<DepartmentInfo> departmentList) {
                callBack.onResponse(departmentList);
            }
        };

        HttpManager.getApi().getDepartmentListByCityId(keyword, cityId, page, rowsPerPage)
                .compose(RxUtil.<List<DepartmentInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<DepartmentInfo>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Lists building units by keyword and depId; getRoomListByUnitId then takes a unitId.
     */
    @Override
    public void getBuildingUnitList(String keyword, String depId, String page, String rowsPerPage, final JalnelixAPICallBack<List<BuildingInfo>> callBack) {
        NetworkSubscriber<List<BuildingInfo>> subscriber = new NetworkSubscriber<List<BuildingInfo>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<BuildingInfo> dataList) {
                callBack.onResponse(dataList);
            }
        };

        HttpManager.getApi().getBuildingUnitList(keyword, depId, page, rowsPerPage)
                .compose(RxUtil.<List<BuildingInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<BuildingInfo>>handlerNetResult())
                .subscribe(subscriber);
    }


    /**
     * Lists rooms by keyword and unitId, forwarding the server's RoomInfo list unchanged.
     */
    @Override
    public void getRoomListByUnitId(String keyword, String unitId, String page, String rowsPerPage, final JalnelixAPICallBack<List<RoomInfo>> callBack) {
        NetworkSubscriber<List<RoomInfo>> subscriber = new NetworkSubscriber<List<RoomInfo>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<RoomInfo> dataList) {
                callBack.onResponse(dataList);
            }
        };

        HttpManager.getApi().getRoomListByUnitId(keyword, unitId, page, rowsPerPage)
                .compose(RxUtil.<List<RoomInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<RoomInfo>>handlerNetResult())
                .subscribe(subscriber);
    }

    /**
     * Fetches the call transfer numbers and hands them to ContactUtil.checkBshMobile; the outcome
     * reaches callBack on the main thread. Registered under syncContactNumber, so a repeated call
     * cancels the earlier network request.
     */
    @Override
    public void syncContactNumber(final JalnelixAPICallBack<String> callBack) {

        // Observable.create starts the network request only when the chain below is subscribed,
        // and subscribeOn puts that start on an io thread.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                NetworkSubscriber<CallTransferNumberData> subscriber =
                        new NetworkSubscriber<CallTransferNumberData>() {

                    @Override
                    public void onError(CustomerThrowable throwable) {
                        emitter.onError(throwable);
                        DLog.e(TAG, "syncContactNumber error!");
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(CallTransferNumberData data) {
                        // The numbers travel on as one comma-separated string and are split in the
                        // next step.
                        emitter.onNext(data.getNumbers());
                        DLog.d(TAG, "------>CallTransferNumberData:" + data.getNumbers());
                    }

                    @Override
                    public void onComplete() {
                        mSubscribers.remove("syncContactNumber");
                    }
                };
                addNetSubscriber(subscriber, "syncContactNumber");
                HttpManager.getApi().getCallTransferNumberList()
                        .compose(RxUtil.<CallTransferNumberData>rxSchedulerHelper())
                        .compose(RxUtil.<CallTransferNumberData>handlerNetResult())
                        .subscribe(subscriber);
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<String[]>>() {
            @Override
            public ObservableSource<String[]> apply(String s) throws Exception {
                // An empty string yields Observable.empty, so nothing reaches the final consumer;
                // otherwise "a,b" becomes ["a","b"].
                if (TextUtils.isEmpty(s)) {
                    return Observable.empty();
                } else {
                    return Observable.just(s.split(","));
                }
            }
        }).flatMap(new Function<String[], ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String[] numberList) throws Exception {
                // An exception thrown by checkBshMobile ends the chain and reaches the error
                // consumer below.
                ContactUtil.checkBshMobile(JalnelixSDKManager.getApp(), numberList);
                return Observable.just(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    callBack.onResponse(SUCCESS);
                } else {
                    callBack.onFailure(new CustomerThrowable(1012,"同步通讯录失败！"));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every error, whether from the request or from checkBshMobile, is wrapped with
                // code 1012 before reaching the callback.
                throwable.printStackTrace();
                callBack.onFailure(new CustomerThrowable(throwable, 1012));
            }
        });
    }

    /**
     * Recognises and uploads an ID card image. For group the image is only uploaded; for front and
     * back it is first sent to the OCR service and uploaded only when readIDCardFromJSONString
     * accepts the result. On success the uploaded object key is cached in cacheUserOCRData for
     * authApply.
     */
    @Override
    public void idCardOCR(final String filepath,final CardType type, final JalnelixAPICallBack<IDCardData> callBack) {
        // requireNonNull throws NullPointerException with the given message before any work
        // starts.
        ObjectHelper.requireNonNull(type, "type is null");
        ObjectHelper.requireNonNull(filepath, "card file path is null");
        ObjectHelper.requireNonNull(callBack, "callBack is null");

        // One tag per card side, for example idCardOcrfront, so front, back and group requests can
        // run side by side while a repeat of the same side replaces the earlier one.
        final String TAG = "idCardOcr" + type.name();
        UploadImageNetworkSubscriber subscriber = new UploadImageNetworkSubscriber(callBack,this,TAG);

        // A group image gets no OCR check: only its side is set before the upload adds the object
        // key.
        if (type == CardType.group) {
            IDCardData idCardData = new IDCardData();
            idCardData.setSide(type.name());
            upIDCardImage(filepath, idCardData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            //背面和正面先进行OCR识别，识别成功后再上传图片到oss
            Flowable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // The blocking OCR call runs on an io thread through subscribeOn, and its
                    // exceptions become errors of the chain.
                    return syncOCRIdentityImage(filepath);
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(new Function<String, Publisher<IDCardData>>() {
                @Override
                public Publisher<IDCardData> apply(String s) throws Exception {

                    // An empty body or data that fails validation becomes an invalid-image error,
                    // so no upload happens.
                    if (!TextUtils.isEmpty(s)) {
                        IDCardData idCardData = readIDCardFromJSONString(s,type);
                        if (idCardData != null) {
                            return Flowable.just(idCardData);
                        }
                    }
                    return Flowable.error(new Exception("无效的图片"));
                }

            }).flatMap(new Function<IDCardData, Publisher<IDCardData>>() {
                @Override
                public Publisher<IDCardData> apply(IDCardData idCardData) throws Exception {
                    // Only accepted card data reaches upIDCardImage, which adds the OSS object key
                    // and caches it.
                    return upIDCardImage(filepath, idCardData);
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
        }


        // The earlier subscriber for the same side loses its callback before addNetSubscriber
        // cancels it, so even a result already on its way is not delivered to the old caller.
        if (mSubscribers != null && mSubscribers.containsKey(TAG)) {
            NetworkSubscriber subscriberCache = mSubscribers.get(TAG);
            if (subscriberCache != null && subscriberCache instanceof UploadImageNetworkSubscriber){
                ((UploadImageNetworkSubscriber) subscriberCache).setCallBack(null);
            }

        }

        // Registered after subscribing, unlike the other tagged requests in this class.
        addNetSubscriber(subscriber, TAG);

    }

    /**
     * Parses the OCR response and returns the first card only if it matches the requested side and
     * has the required fields, otherwise null. The JSON must contain a cards array: without it
     * getJSONArray throws JSONException, which reaches the subscriber as an error.
     */
    IDCardData readIDCardFromJSONString(String json,CardType type)throws Exception{

        JSONObject jsonObj = new JSONObject(json);
        JSONArray jsonArray = jsonObj.getJSONArray("cards");
        IDCardData idCardData = null;
        if (jsonArray!= null && jsonArray.length() > 0){
            // Only the first card is read; any further cards in the array are ignored.
            JSONObject cardJson = jsonArray.getJSONObject(0);
            idCardData = new Gson().fromJson(cardJson.toString(),IDCardData.class);
            // The side reported by OCR must equal the requested type ignoring case, so a back
            // image sent as front is rejected.
            boolean nonIllegalityImage = idCardData != null && !TextUtils.isEmpty(idCardData.getSide())
                     && idCardData.getSide().equalsIgnoreCase(type.name());

            if (nonIllegalityImage){
                boolean isValideCardData = true;
                // Back images need issuer and validity date. Any other type goes through the front
                // checks: all six text fields present, an 18-character card number and a name of
                // at least two characters, so a 17-character number fails.
                if (type == CardType.back) {
                    isValideCardData = !TextUtils.isEmpty(idCardData.getIssued_by())
                            && !TextUtils.isEmpty(idCardData.getValid_date());
                } else {
                    isValideCardData = !TextUtils.isEmpty(idCardData.getName())
                            && !TextUtils.isEmpty(idCardData.getId_card_number())
                            && !TextUtils.isEmpty(idCardData.getGender())
                            && !TextUtils.isEmpty(idCardData.getBirthday())
                            && !TextUtils.isEmpty(idCardData.getRace())
                            && !TextUtils.isEmpty(idCardData.getAddress())
                            && idCardData.getId_card_number().length() == 18
                            && idCardData.getName().length() >= 2;
                }

                if (isValideCardData){
                    return idCardData;
                }
            }
        }

        return null;
    }

    /**
     * Uploads filepath to OSS under the token's id_cards directory and, on success, stores the
     * object key in idCardData, caches it and emits it. Nothing runs until the Flowable is
     * subscribed, and each emitter call is skipped once the subscriber has cancelled, so a
     * superseded upload does not report.
     */
    public Flowable<IDCardData> upIDCardImage(final String filepath, final IDCardData idCardData) {
        DLog.d(TAG,"uploadFile: filepath = "+filepath);
        return Flowable.create(new FlowableOnSubscribe<IDCardData>() {
            @Override
            public void subscribe(final FlowableEmitter<IDCardData> emitter) throws Exception {

                getOssToken(new JalnelixAPICallBack<OssTokenData>() {
                    @Override
                    public void onResponse(OssTokenData data) {


                        // The directory is read from OssTokenManager after getOssToken has saved
                        // the token, as in publishMessage.
                        String imgOOSName =
                                OssTokenManager.getInstance().getToken().getRemote_directory().getId_cards()
                                        + getUniqueObjctName();

                        OssServiceInstance.getInstance()
                                .uploadFile(imgOOSName, filepath,
                                        new UploadCallback() {

                                            @Override
                                            public void onError(String path, int state) {
                                                DLog.d(TAG,"uploadFile:onError: errorMsg = "+path);
                                                // onError and onFailure both end the chain with a
                                                // plain Exception, which the subscriber receives
                                                // through its onError.
                                                if (!emitter.isCancelled()) {
                                                    emitter.onError(new Exception(path));
                                                }
                                            }

                                            @Override
                                            public void onFailure(ResultInfo result) {
                                                DLog.d(TAG,"uploadFile:onFailure");
                                                if (!emitter.isCancelled()) {
                                                    emitter.onError(new Exception("图片上传失败"));

                                                }
                                            }

                                            @Override
                                            public void onSucc(ResultInfo result) {
                                                DLog.d(TAG,"upIDCardImage:onSucc");
                                                if (!emitter.isCancelled()) {
                                                    // The key is set and cached before emitting, so by
                                                    // the time the caller hears of success, authApply
                                                    // can already see it.
                                                    idCardData.setImageObjectKey(imgOOSName);
                                                    cacheOCRData(idCardData);
                                                    emitter.onNext(idCardData);
                                                }
                                            }
                                        });

                    }

                    @Override
                    public void onFailure(CustomerThrowable throwable) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(throwable);
                        }
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Copies the fields authApply checks into cacheUserOCRData by side. It is synchronized, so
     * uploads of different sides that finish together do not both create the map or write to it at
     * once. CardType.valueOf needs the side to equal a constant name exactly and throws
     * IllegalArgumentException otherwise.
     */
    synchronized void cacheOCRData(IDCardData idCardData) {
        CardType type = CardType.valueOf(idCardData.getSide());

        if (cacheUserOCRData == null) {
            cacheUserOCRData = new HashMap<String,String>();
        }

        if (type != null) {

            // front also records the card number and name that authApply compares with the user's
            // input, while back and group record only their image keys. A later upload of the same
            // side overwrites its keys.
            switch (type) {
                case front:
                    cacheUserOCRData.put("id_card_no", idCardData.getId_card_number());
                    cacheUserOCRData.put("name", idCardData.getName());
                    cacheUserOCRData.put("front_img_obj_key",idCardData.getImageObjectKey());
                    break;
                case back:
                    cacheUserOCRData.put("back_img_obj_key",idCardData.getImageObjectKey());
                    break;
                case group:
                    cacheUserOCRData.put("group_img_obj_key", idCardData.getImageObjectKey());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blocking call, so it must run off the main thread. It throws when the file is missing or
     * when no SIP info has been loaded, since the OCR credentials come from that info. Network or
     * read failures are thrown to the caller.
     */
    private String syncOCRIdentityImage(String filePath) throws Exception {

        String result = "";
        File file = new File(filePath);

        if (file != null){

            if (!file.exists()){
                throw new Exception("file not found");
            }

            SipInfoData sipInfoData = SipInfoManager.getInstance().getSipInfo();
            if (sipInfoData == null){
                throw new Exception("SDK未初始化");
            }


            // The image is sent as raw bytes in a multipart form, together with the OCR
            // credentials from the SIP info and legality set to 1.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("api_key", sipInfoData.getId_card_api_key())
                    .addFormDataPart("api_secret", sipInfoData.getId_card_api_secret())
                    .addFormDataPart("legality",String.valueOf(1))
                    .addFormDataPart("image_file", file.getName(), fileBody).build();

            Request request = new Request.Builder()
                    .url(HttpManager.FACE_URL)
                    .post(requestBody)
                    .build();

            try {
                // execute is synchronous, and the body is read as a string whatever the HTTP
                // status, so an error page is returned like a result and left to
                // readIDCardFromJSONString to reject.
                Response response = HttpManager.getHttpClient().newCall(request).execute();
                if (response != null) {
                    result = response.body().string();
                }
            } catch (Throwable e) {
                throw e;
            }
        }

        return  result;
    }


    /**
     * Subscriber for idCardOCR whose callback can be cleared, so a request replaced by a newer one
     * for the same side stays silent. It holds the API instance in order to remove its own tag
     * from mSubscribers on completion.
     */
    static class UploadImageNetworkSubscriber extends NetworkSubscriber<IDCardData> {

        JalnelixAPICallBack mCallBack;
        JalnelixAPIImpl mJalnelixAPI;
        String mTag;

        public UploadImageNetworkSubscriber(JalnelixAPICallBack callBack, JalnelixAPIImpl jalnelixAPI, String tag) {
            mCallBack = callBack;
            mJalnelixAPI = jalnelixAPI;
            mTag = tag;
        }

        /**
         * idCardOCR passes null here for a superseded subscriber, and onError and onNext both
         * check for it.
         */
        public void setCallBack(JalnelixAPICallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void onError(CustomerThrowable throwable) {
            if (mCallBack != null) {
                mCallBack.onFailure(throwable);
            }
        }


        @Override
        public void onNext(IDCardData iDCardData) {
            if (mCallBack != null) {
                mCallBack.onResponse(iDCardData);
            }
        }

        /**
         * super.onComplete runs before the tag is removed from the outer map.
         */
        @Override
        public void onComplete() {
            super.onComplete();
            mJalnelixAPI.mSubscribers.remove(mTag);
        }

    }

    /**
     * Submits an authorisation request only after checking it against the last OCR results. Card
     * number, name and the front, back and group image keys must all be cached and equal cardNo,
     * cardName and cardImg1 to cardImg3; any missing or different value fails with code 1000
     * before a request is made.
     */
    @Override
    public void authApply(String roomNumberId, String cityId, String depId, String phone, String selfHelpStatus, String authType, String cardImg1, String cardImg2, String cardImg3, String cardNo, String cardName, String nation, String address, String government, String validity, String nationCode, final JalnelixAPICallBack<String> callBack) {
        //1. 身份证识别信息验证
        //2. 身份证图片验证
        if (cacheUserOCRData  == null) {
            callBack.onFailure(new CustomerThrowable(1000, "请进行身份证OCR识别"));
            return;
        }

        String ocrCardNo = cacheUserOCRData.get("id_card_no");
        String ocrName =  cacheUserOCRData.get("name");

        String front_img_obj_key = cacheUserOCRData.get("front_img_obj_key");
        String back_img_obj_key = cacheUserOCRData.get("back_img_obj_key");
        String group_img_obj_key = cacheUserOCRData.get("group_img_obj_key");

        // All five values must be present, so front, back and group uploads all have to succeed
        // first; a missing one gives the same OCR-required error as having no cache at all.
        if (TextUtils.isEmpty(ocrCardNo)
                || TextUtils.isEmpty(ocrName)
                || TextUtils.isEmpty(front_img_obj_key)
                || TextUtils.isEmpty(back_img_obj_key)
                || TextUtils.isEmpty(group_img_obj_key)) {
            callBack.onFailure(new CustomerThrowable(1000, "请进行身份证OCR识别"));
            return;
        }

        // These are exact, case-sensitive equals checks, so a card number typed with a lower-case
        // x where OCR read X counts as a mismatch.
        if (!ocrCardNo.equals(cardNo)
                || !ocrName.equals(cardName)
                || !front_img_obj_key.equals(cardImg1)
                || !back_img_obj_key.equals(cardImg2)
                || !group_img_obj_key.equals(cardImg3)) {
            callBack.onFailure(new CustomerThrowable(1000, "身份证信息与图片不匹配"));
            return;
        }

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("room_number_id",roomNumberId);
        params.put("city_id",cityId);
        params.put("dep_id",depId);
        // cardName is sent twice, as real_name and card_name; the map keys are the server's field
        // names.
        params.put("real_name",cardName);
        params.put("mobile_no",phone);
        params.put("self_help_status",selfHelpStatus);
        params.put("auth_type",authType);
        params.put("card_img1",cardImg1);
        params.put("card_img2", cardImg2);
        params.put("card_img3", cardImg3);
        params.put("card_no", cardNo);
        params.put("card_name", cardName);
        params.put("nation", nation);
        params.put("address", address);
        params.put("government", government);
        params.put("validity", validity);
        params.put("nation_code",nationCode);


        NetworkSubscriber<Object> networkSubscriber = new NetworkSubscriber<Object>() {
            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(Object o) {
                // The cache is dropped only on success, so after a failure the same scans can be
                // submitted again, while a new application needs fresh OCR.
                cacheUserOCRData = null;

                callBack.onResponse(SUCCESS);
            }
        };
        HttpManager.getApi().authApply(params)
                .compose(RxUtil.<Object>rxSchedulerHelper())
                .compose(RxUtil.<Object>handlerNetResult())
                .subscribe(networkSubscriber);
    }

    /**
     * Lists the owner phone numbers of a room; unregistered, and the list is forwarded unchanged.
     */
    @Override
    public void getOwnerPhone(String roomId, final JalnelixAPICallBack<List<MobilePhoneInfo>> callBack) {
        NetworkSubscriber<List<MobilePhoneInfo>> subscriber = new NetworkSubscriber<List<MobilePhoneInfo>>() {

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<MobilePhoneInfo> mobilePhoneInfos) {
                callBack.onResponse(mobilePhoneInfos);
            }

        };

        HttpManager.getApi().getOwnerPhone(roomId)
                .compose(RxUtil.<List<MobilePhoneInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<MobilePhoneInfo>>handlerNetResult())
                .subscribe(subscriber);

    }

    /**
     * Pages through the user's authorisation requests. onComplete is overridden with an empty
     * body, and like the other unregistered queries it has no tag to remove.
     */
    @Override
    public void getAuthApplyRecordList(String page, String rowsPerPage, final JalnelixAPICallBack<List<AuthApplyRecordInfo>> callBack) {
        NetworkSubscriber<List<AuthApplyRecordInfo>> subscriber = new NetworkSubscriber<List<AuthApplyRecordInfo>>() {

            @Override
            public void onError(CustomerThrowable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onNext(List<AuthApplyRecordInfo> authApplyRecordInfos) {
                callBack.onResponse(authApplyRecordInfos);
            }

            @Override
            public void onComplete() {

            }

        };

        HttpManager.getApi().getAuthApplyRecordList(page,rowsPerPage)
                .compose(RxUtil.<List<AuthApplyRecordInfo>>rxSchedulerHelper())
                .compose(RxUtil.<List<AuthApplyRecordInfo>>handlerNetResult())
                .subscribe(subscriber);
    }

}
