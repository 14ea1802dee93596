/*
 * Singleton that keeps the door SDK session for the logged-in phone number. initialize must run
 * first, because every SDK call goes through the manager it stores. start registers the user, then
 * fetches rooms through the shared RoomCallback, which caches the list, picks or checks the
 * current room, marks the session ready and saves the phone. The current room is stored as JSON
 * under a key ending in the mobile number, and isInitSDKSuccess restores it from there. A
 * logged-out event clears the session.
 */
package com.dalmeZo.oem.manager.doordusdk;

import android.app.Application;
import android.text.TextUtils;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.core.IJalnelixAPIManager;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.KeyListInfo;
import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.component.event.LoginStateChangeEvent;
import com.dalmeZo.oem.component.event.RoomChangedEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.utils.ShareUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DDManager {
    static final String KEY_PHONE_NUMBER = "dd_m_phone_number_";
    static final String KEY_CURRENT_ROOM = "dd_m_room_";
    static final String JALNELIX_APPID = "YOUR_JALNELIX_APP_ID";
    static final String JALNELIX_SECRETKEY = "YOUR_JALNELIX_SECRET_KEY";

    static final String TAG = "DDManager";

    private static DDManager sInstance;

    private IJalnelixAPIManager mJalnelixApi;

    private DDManager() {
        // The subscription is made once, when the singleton is created, and runs on the main
        // thread. It reacts only to logout events: it clears the in-memory session and then stops
        // the SDK engine, which needs initialize to have run.
        RxBus.getDefault().toFlowable(LoginStateChangeEvent.class).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<LoginStateChangeEvent>() {
                    @Override
                    public void accept(LoginStateChangeEvent event) throws Exception {
                        if (!event.isLogin) {
                            stop();
                            getJalnelixApi().stopJalneLixEngine();
                        }
                    }
                });
    }

    /**
     * Created lazily on first use, so the logout listener is registered only from that point on.
     */
    public static DDManager instance() {
        if (sInstance == null) {
            sInstance = new DDManager();
        }
        return sInstance;
    }

    public void initialize(Application application) {
        JalnelixSDKManager.initSDK(application, JALNELIX_APPID, JALNELIX_SECRETKEY,
                OEMConfig.getJalneLixSDKEnv());
        mJalnelixApi = JalnelixSDKManager.getJalnelixAPIManager();
        JalnelixSDKManager.setDebug(false);
    }

    /**
     * Set to true by a room-list response or by a restore from storage, and reset by start, stop
     * and registration failure.
     */
    private boolean mInitSDKSuccess;
    private Room mCurrentRoom;
    private String mCurrentRoomId;
    private KeyListInfo mCurrentRoomKeyList;
    private String mPhoneNumber;

    /**
     * 是否已经初始化SDK
     */
    public boolean isInitSDKSuccess() {
        // A restore is tried only while logged in and when the phone or the room id is missing
        // from memory. The saved phone must match the current mobile number. If the stored JSON
        // can't be parsed, the stack trace is printed and the flag keeps its value.
        if ((TextUtils.isEmpty(mPhoneNumber) || TextUtils.isEmpty(mCurrentRoomId)) && LoginManager.isLogin()) {
            // 内存中缺少room或phone时，从本地保存的数据恢复
            String phoneNumberKey = KEY_PHONE_NUMBER + LoginManager.getMobileNo();
            String roomIdKey = KEY_CURRENT_ROOM + LoginManager.getMobileNo();
            String phoneNumber = ShareUtils.getString(phoneNumberKey);
            String roomIdJson = ShareUtils.getString(roomIdKey);
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(roomIdJson)
                    && phoneNumber.equals(LoginManager.getMobileNo())) {
                try {
                    Room room = new Gson().getAdapter(Room.class).fromJson(roomIdJson);
                    // A stored room that has no id is ignored, so the session is not marked ready.
                    if (room != null && room.getRoom_number_id() != null) {
                        mCurrentRoomId = room.getRoom_number_id();
                        mCurrentRoom = room;
                        mPhoneNumber = phoneNumber;
                        mInitSDKSuccess = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mInitSDKSuccess;
    }

    public void start(final String phone) {
        // phone must not be null. When the same phone is already ready, rooms are fetched again
        // only if the current room can't be resolved. mRoomCallBack is passed as its own callback,
        // so no outside listener is registered.
        if (phone.equals(mPhoneNumber) && isInitSDKSuccess()) {
            if (getCurrentRoom() == null) {
                getRoomList(mRoomCallBack, true);
            }
        } else {
            mInitSDKSuccess = false;

            // The phone is recorded only once registration succeeds. The forced room fetch that
            // follows is what sets the ready flag.
            getJalnelixApi().initUserInfo("86",
                    phone,             //手机
                    LoginManager.getOpenId(),   //openId
                    new JalnelixAPICallBack<String>() {
                        @Override
                        public void onResponse(String s) {
                            mPhoneNumber = phone;

                            getRoomList(mRoomCallBack, true);
                        }

                        @Override
                        public void onFailure(CustomerThrowable ex) {
                            mInitSDKSuccess = false;
                        }
                    });
        }
    }

    /**
     * Only memory is cleared; the stored phone and room stay. mCurrentRoomKeyList is left in place
     * until setCurrentRoomId is given a different id.
     */
    public void stop() {
        mPhoneNumber = null;
        mInitSDKSuccess = false;
        mRoomList = null;
        mCurrentRoomId = null;
        mCurrentRoom = null;
    }

    public IJalnelixAPIManager getJalnelixApi() {
        return mJalnelixApi;
    }

    public void setCurrentRoomId(String roomId) {
        // A key list cached for the old room must not be served for the new one.
        if (!TextUtils.equals(roomId, mCurrentRoomId)) {
            mCurrentRoomKeyList = null;
        }
        mCurrentRoomId = roomId;

        Room room = findRoom(roomId);
        // The room is saved only if it is in the loaded list. An id that is not empty but not
        // found leaves the stored value unchanged, while null or empty clears it.
        if (room != null) {
            // 以json形式持久化room信息
            ShareUtils.put(KEY_CURRENT_ROOM + LoginManager.getMobileNo(), new Gson().toJson(room));
        } else if (TextUtils.isEmpty(roomId)) {
            // 清空roomId后,store中也进行清空
            ShareUtils.put(KEY_CURRENT_ROOM + LoginManager.getMobileNo(), "");
        }
    }

    public String getCurrentRoomId() {
        return mCurrentRoomId;
    }

    public Room getCurrentRoom() {
        // The room is looked up again when the cached room's id differs, ignoring case, from
        // mCurrentRoomId. The result is null if the list isn't loaded or the id isn't in it.
        if (mCurrentRoom == null || !mCurrentRoom.getRoom_number_id().equalsIgnoreCase(mCurrentRoomId)) {
            mCurrentRoom = findRoom(mCurrentRoomId);
        }
        return mCurrentRoom;
    }

    public Room findRoom(String roomId) {
        Room currentRoom = null;
        // Linear scan that returns the first room whose id matches, ignoring case. A null roomId
        // matches nothing, because String.equalsIgnoreCase returns false for null.
        if (currentRoom == null && mRoomList != null) {
            for (Room item : mRoomList) {
                if (item != null && item.getRoom_number_id().equalsIgnoreCase(roomId)) {
                    currentRoom = item;
                    break;
                }
            }
        }
        return currentRoom;
    }

    private List<Room> mRoomList;

    public void getRoomList(JalnelixAPICallBack<List<Room>> callback, boolean forceUpdate) {
        // A non-empty cache that is not forced gives the callback a copy right away, and it gets
        // called again when the network answers, so it may see two onResponse calls.
        if (mRoomList != null && !mRoomList.isEmpty() && !forceUpdate) {
            // 先返回缓存的房间列表
            callback.onResponse(new ArrayList<>(mRoomList));
        }

        // There is one slot for a pending result callback, so a later call replaces a callback
        // that is still waiting. The check keeps mRoomCallBack from pointing at itself, which
        // would call back into itself forever.
        if (mRoomCallBack != callback) {
            mRoomCallBack.mResultCallback = callback;
        }

        getJalnelixApi().getRoomList(mRoomCallBack);
    }

    public void getRoomList(JalnelixAPICallBack<List<Room>> callback) {
        getRoomList(callback, false);
    }

    public void getKeyList(final String roomId, final JalnelixAPICallBack<KeyListInfo> callback) {
        getKeyList(roomId, callback, false);
    }

    public void getKeyList(final String roomId, final JalnelixAPICallBack<KeyListInfo> callback, boolean forceGet) {
        // As with rooms, a cached key list may be delivered before the fresh one, giving two
        // onResponse calls. The cache is the current room's, so only that room gets it.
        if (mCurrentRoomKeyList != null && callback != null && !forceGet && TextUtils.equals(roomId, getCurrentRoomId())) {
            callback.onResponse(mCurrentRoomKeyList);
        }
        // A fresh list is always requested. It is cached only if roomId is still the current room
        // when the answer comes back. For example, if a request is made for room A and the user
        // switches to B, A's keys are not cached.
        getJalnelixApi().getKeyList(roomId, new JalnelixAPICallBack<KeyListInfo>() {
            @Override
            public void onResponse(KeyListInfo info) {
                if (TextUtils.equals(roomId, getCurrentRoomId())) {
                    mCurrentRoomKeyList = info;
                }
                if (callback != null) {
                    callback.onResponse(info);
                }
            }

            @Override
            public void onFailure(CustomerThrowable ex) {
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * One instance serves every room fetch, so each response updates the same shared list and
     * current-room state.
     */
    private final RoomCallback mRoomCallBack = new RoomCallback();
    private class RoomCallback implements JalnelixAPICallBack<List<Room>> {
        JalnelixAPICallBack<List<Room>> mResultCallback;

        public RoomCallback() {
        }

        @Override
        public void onResponse(List<Room> roomList) {
            // The list is kept as received, while callers always get copies.
            mRoomList = roomList ;

            // 初始化currentRoomId
            if (TextUtils.isEmpty(mCurrentRoomId)
                && roomList != null
                && !roomList.isEmpty()) {
                // When no room is selected yet, the first room becomes current and a change event
                // is posted. The check below then finds that room, so no second event is posted.
                setCurrentRoomId(roomList.get(0).getRoom_number_id());

                RoomChangedEvent changedEvent = new RoomChangedEvent(roomList.get(0));
                RxBus.getDefault().post(changedEvent);
            }

            // 校验当前roomId是否有效，若错误，则更新
            Room room = findRoom(mCurrentRoomId);
            // A stale id is replaced. For example, a stored id "A" with the list [B, C] switches
            // to B and posts B. An empty list clears the id and posts a null room.
            if (room == null) {
                if (roomList != null && !roomList.isEmpty()) {
                    setCurrentRoomId(roomList.get(0).getRoom_number_id());

                    RoomChangedEvent changedEvent = new RoomChangedEvent(roomList.get(0));
                    RxBus.getDefault().post(changedEvent);
                } else {
                    setCurrentRoomId(null);

                    RoomChangedEvent changedEvent = new RoomChangedEvent(null);
                    RxBus.getDefault().post(changedEvent);
                }
            }

            // The session counts as ready even when the list is empty. The phone is saved under
            // the current mobile number's key.
            mInitSDKSuccess = true;
            ShareUtils.put(KEY_PHONE_NUMBER + LoginManager.getMobileNo(), mPhoneNumber);
            if (mResultCallback != null) {
                mResultCallback.onResponse(new ArrayList<>(roomList));
                // The slot is cleared, so each registered callback gets at most one fresh
                // response.
                mResultCallback = null;
            }
        }

        @Override
        public void onFailure(CustomerThrowable ex) {
            if (mResultCallback != null) {
                // A failure leaves the cached list, the current room and the ready flag unchanged.
                mResultCallback.onFailure(ex);
                mResultCallback = null;
            }
        }
    }

}
