package com.jalnelix.sdk.core;

import android.graphics.Bitmap;
import android.support.annotation.RequiresApi;

import com.jalnelix.sdk.model.AllDisturbData;
import com.jalnelix.sdk.model.AuthApplyRecordInfo;
import com.jalnelix.sdk.model.AuthListData;
import com.jalnelix.sdk.model.BuildingInfo;
import com.jalnelix.sdk.model.CallTransferData;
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
import com.jalnelix.sdk.model.PasswordOpenData;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.jalnelix.sdk.model.PasswordOpenInfo;
import com.jalnelix.sdk.model.Room;
import com.jalnelix.sdk.model.RoomDisturbData;
import com.jalnelix.sdk.model.RoomInfo;
import com.jalnelix.sdk.model.SearchDepartment;
import com.jalnelix.sdk.model.VisitorsInfo;

import java.util.List;

/**
 * The type Door du api mamager.
 * 访客SDKAPI实现类
 */
class JalnelixAPIManager implements IJalnelixAPIManager {

    /**
     * Package-private facade. Every IJalnelixAPIManager call is forwarded unchanged to its own
     * JalnelixAPIImpl, with no validation, threading or result handling added here.
     */
    private static final String TAG = JalnelixAPIManager.class.getSimpleName();
    private JalnelixAPIImpl mApi;

    /**
     * Instantiates a new Door du api mamager.
     */
    protected JalnelixAPIManager() {
        // One implementation object per manager. JalnelixSDKManager creates a single manager during
        // initSDK.
        mApi = new JalnelixAPIImpl();
    }

    @Override
    public void startJalneLixEngine() {
        // Starting and stopping the engine are separate calls, and this class does not track
        // whether the engine is running.
        mApi.startJalneLixEngine();
    }

    @Override
    public void stopJalneLixEngine() {
        mApi.stopJalneLixEngine();
    }

    @Override
    public void clearRequst() {
        // Forwarded as is. The interface describes it as clearing all requests.
        mApi.clearRequst();
    }


    @Override
    public void initUserInfo(String accessToken, String nationCode, String userPhone, JalnelixAPICallBack<String> callBack) {
        // The interface documents this as the public cloud access token, nation code and user
        // phone number.
        mApi.initUserInfo(accessToken,nationCode,userPhone,callBack);
    }

    /**
     * Get access toke.
     *
     * @param callBack the call back
     */
    protected void getAccessToke(JalnelixAPICallBack<String> callBack) {
        // This is not part of IJalnelixAPIManager. Being protected, it is reachable only from this
        // package or subclasses, not through getJalnelixAPIManager().
        mApi.getAccessToke(callBack);
    }

    @Override
    public void quit(JalnelixAPICallBack<String> callBack) {
        mApi.quit(callBack);
    }

    @Override
    public void getCallTransfer(String roomId, JalnelixAPICallBack<CallTransferData> callBack) {
        mApi.getCallTransfer(roomId, callBack);
    }

    @Override
    public void setCallTransfer(String roomId, String transferMode, String transferTele, JalnelixAPICallBack<String> callBack) {
        mApi.setCallTransfer(roomId, transferMode, transferTele, callBack);
    }

    @Override
    public void bindPush(String token, JalnelixAPICallBack<String> callback) {
        mApi.bindPush(token, callback);
    }

    @Override
    public void getRoomList(JalnelixAPICallBack<List<Room>> callBack) {
        mApi.getRoomList(callBack);
    }

    @Override
    public void getKeyList(String roomId, JalnelixAPICallBack<KeyListInfo> callBack) {
        mApi.getKeyList(roomId, callBack);
    }

    @Override
    public void appOpen(String keyId, String roomId, JalnelixAPICallBack<String> callBack) {
        mApi.appOpen(keyId, roomId, callBack);
    }

    @Override
    public void passwordOpen(String password, JalnelixAPICallBack<PasswordOpenData> callBack) {
        // Password opening returns PasswordOpenData, unlike appOpen, which returns a String
        // result.
        mApi.passwordOpen(password, callBack);
    }

    @Override
    public void wifiOpenDoor(KeyInfo keyInfo, JalnelixAPICallBack<String> callBack) {
        // Per the interface, the phone must be on the door lock's hotspot before the lock can be
        // reached, and connectDoorWiFi is the call that joins it.
        mApi.wifiOpenDoor(keyInfo, callBack);
    }

    @Override
    public void connectDoorWiFi(KeyInfo keyInfo, JalnelixAPICallBack<String> callBack) {
        mApi.connectDoorWiFi(keyInfo, callBack);
    }

    @Override
    public void getNoticeList(String roomId, String page, JalnelixAPICallBack<List<NoticeInfo>> callBack) {
        mApi.getNoticeList(roomId, page, callBack);
    }

    @Override
    public void getNoticeDetail(String noticeId, JalnelixAPICallBack<NoticeDetailData> callBack) {
        mApi.getNoticeDetail(noticeId, callBack);
    }

    @Override
    public void getRoomVisitorsInfoList(String page, String roomId, String startDate, String endDate, JalnelixAPICallBack<List<VisitorsInfo>> callBack) {
        // Page and dates are passed as strings exactly as given. Room and user variants differ
        // only in the second argument.
        mApi.getRoomVisitorsInfoList(page, roomId, startDate, endDate, callBack);
    }

    @Override
    public void getUserVisitorsInfoList(String page, String userId, String startDate, String endDate, JalnelixAPICallBack<List<VisitorsInfo>> callBack) {
        mApi.getUserVisitorsInfoList(page, userId, startDate, endDate, callBack);
    }

    @Override
    public String createTotpPin(String password, int pinParam1, int pinParam2) {
        // This returns synchronously instead of through a callback. The interface documents
        // pinParam1 as validity time of at least 90 and pinParam2 as a time slice of 30, 60, 90 or
        // 120.
        return mApi.createTotpPin(password, pinParam1, pinParam2);
    }

    @Override
    public int checkTotpPin(String password) {
        // The interface documents negative results: -1 expired, -3 not matching the key, -4
        // abnormal password.
        return mApi.checkTotpPin(password);
    }

    @Override
    public void getCardList(String roomId, JalnelixAPICallBack<List<Cardinfo>> callBack) {
        mApi.getCardList(roomId, callBack);
    }

    @Override
    public void publishMessage(String cityId, String depId, String title, String describe, JalnelixAPICallBack<String> callBack) {
        mApi.publishMessage(cityId, depId, title, describe, callBack);
    }

    @Override
    public void doorsAlias(String alias, String doorId, JalnelixAPICallBack<String> callBack) {
        mApi.doorsAlias(alias, doorId, callBack);
    }

    @Override
    public void keySort(String sortParam1, String sortParam2, JalnelixAPICallBack<String> callBack) {
        mApi.keySort(sortParam1, sortParam2, callBack);
    }

    @Override
    public void getDisturbList(JalnelixAPICallBack<DisturbData> callBack) {
        mApi.getDisturbList(callBack);
    }

    @Override
    public void setRoomDisturb(String roomId, String remindParam0, String remindParam1, JalnelixAPICallBack<RoomDisturbData> callBack) {
        // Both remind params are documented as start and end timestamps. setAllDisturb takes the
        // same pair without a room.
        mApi.setRoomDisturb(roomId, remindParam0, remindParam1, callBack);
    }

    @Override
    public void setAllDisturb(String remindParam0, String remindParam1, JalnelixAPICallBack<AllDisturbData> callBack) {
        mApi.setAllDisturb(remindParam0, remindParam1, callBack);
    }

    @Override
    public void getMessageList(String userId, String departmentId, String page, JalnelixAPICallBack<List<DepMessage>> callBack) {
        mApi.getMessageList(userId, departmentId, page, callBack);
    }

    @Override
    public void getAuthList(String authParam, String userId, String page, JalnelixAPICallBack<AuthListData> callBack) {
        // The interface documents authParam as the authorization type, 1 for normal and 2 for
        // inspection. The same values apply to addAuth, modifyAuth, deleteAuth and stopAuth.
        mApi.getAuthList(authParam, userId, page, callBack);
    }

    @Override
    public void addAuth(String authParam, String userId, String roomId, String name, String mobile, String startDate, String endDate, JalnelixAPICallBack<String> callBack) {
        mApi.addAuth(authParam, userId, roomId, name, mobile, startDate, endDate, callBack);
    }

    @Override
    public void modifyAuth(String userId, String name, String mobile, String startDate, String endDate, String authParam, JalnelixAPICallBack<String> callBack) {
        // Argument order differs from addAuth: the type comes last here and first there.
        mApi.modifyAuth(userId, name, mobile, startDate, endDate, authParam, callBack);
    }

    @Override
    public void deleteAuth(String authId, String param, JalnelixAPICallBack<String> callBack) {
        mApi.deleteAuth(authId, param, callBack);
    }

    @Override
    public void stopAuth(String authParam, JalnelixAPICallBack<String> callBack) {
        mApi.stopAuth(authParam, callBack);
    }

    @Override
    public void dowloadImage(String url, JalnelixAPICallBack<Bitmap> callBack) {
        mApi.dowloadImage(url, callBack);
    }

    /**
     * Callers below API 21 must not reach this. The interface method carries no such annotation,
     * so calls made through IJalnelixAPIManager are not flagged.
     */
    @RequiresApi(api = 21)
    @Override
    public void startSendBluetoothOpenDoor(int opentime) {
        mApi.startSendBluetoothOpenDoor(opentime);
    }

    @Override
    public void stopSendBluetoothOpenDoor() {
        mApi.stopSendBluetoothOpenDoor();
    }

    @Override
    public void getPasswordOpenHistory(String pass, JalnelixAPICallBack<List<PasswordOpenInfo>> callBack) {
        mApi.getPasswordOpenHistory(pass, callBack);
    }

    @Override
    public void getPasswordOpenDetail(String pass, String passId, JalnelixAPICallBack<PasswordOpenDetailData> callBack) {
        mApi.getPasswordOpenDetail(pass, passId, callBack);
    }

    @Override
    public void searchDepartment(String name, String nearby, String districtCode, JalnelixAPICallBack<List<SearchDepartment>> callBack) {
        // The interface documents these as place name, an undocumented second value, and city
        // code.
        mApi.searchDepartment(name, nearby, districtCode, callBack);
    }

    @Override
    public void getCityList(String pageSize, String key, String districtCode, JalnelixAPICallBack<List<CityInfo>> callBack) {
        // Positionally, these are page size, start position and province code as documented in the
        // interface.
        mApi.getCityList(pageSize, key, districtCode, callBack);
    }

    @Override
    public void getDepartmentListByCityId(String depParam0, String depParam1, String depParam2, String depParam3, JalnelixAPICallBack<List<DepartmentInfo>> callBack) {
        mApi.getDepartmentListByCityId(depParam0, depParam1, depParam2, depParam3, callBack);
    }

    @Override
    public void getBuildingUnitList(String depParam0, String depParam1, String depParam2, String depParam3, JalnelixAPICallBack<List<BuildingInfo>> callBack) {
        mApi.getBuildingUnitList(depParam0, depParam1, depParam2, depParam3, callBack);
    }

    @Override
    public void getRoomListByUnitId(String depParam0, String depParam1, String depParam2, String depParam3, JalnelixAPICallBack<List<RoomInfo>> callBack) {
        mApi.getRoomListByUnitId(depParam0, depParam1, depParam2, depParam3, callBack);
    }

    @Override
    public void syncContactNumber(JalnelixAPICallBack<String> callBack) {
        mApi.syncContactNumber(callBack);
    }

    @Override
    public void idCardOCR(String imgUrl, CardType cardType, JalnelixAPICallBack<IDCardData> callBack) {
        mApi.idCardOCR(imgUrl, cardType, callBack);
    }

    @Override
    public void authApply(String applyParam0, String applyParam1, String applyParam2, String applyParam3, String applyParam4, String applyParam5, String applyParam6, String applyParam7, String applyParam8, String applyParam9, String applyParam10, String applyParam11, String applyParam12, String applyParam13, String applyParam14, String applyParam15, JalnelixAPICallBack<String> callBack) {
        // The sixteen strings keep their exact positions. Their meanings and allowed codes are
        // documented on IJalnelixAPIManager.authApply.
        mApi.authApply(applyParam0, applyParam1, applyParam2, applyParam3, applyParam4, applyParam5, applyParam6, applyParam7, applyParam8, applyParam9, applyParam10, applyParam11, applyParam12, applyParam13, applyParam14, applyParam15, callBack);
    }

    @Override
    public void getOwnerPhone(String roomId, JalnelixAPICallBack<List<MobilePhoneInfo>> callBack) {
        mApi.getOwnerPhone(roomId, callBack);
    }

    @Override
    public void getAuthApplyRecordList(String page, String userId, JalnelixAPICallBack<List<AuthApplyRecordInfo>> callBack) {
        // The first argument goes through unchanged. The interface describes it as the largest
        // message id shown so far.
        mApi.getAuthApplyRecordList(page, userId, callBack);
    }


}
