/*
 * Implements IJalnelixAPIManager on top of the one JalnelixAPIImpl held in mApi, passing each
 * argument in the same position and handing back whatever that object returns. Only createTotpPin
 * and checkTotpPin return a value. Every other method is void: it reports through the
 * JalnelixAPICallBack it passes along, or, for the engine, clearRequst and Bluetooth calls, it
 * takes no callback at all. The only method outside the interface is the protected getAccessToke.
 */
package com.jalnelix.sdk.core;

import android.graphics.Bitmap;
import android.os.Build;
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
    /**
     * Set once in the constructor and never reassigned in this class. Every method dereferences
     * it, so all calls on one manager share the same implementation object and whatever state it
     * keeps between calls.
     */
    private JalnelixAPIImpl mApi;

    /**
     * Instantiates a new Door du api mamager.
     */
    protected JalnelixAPIManager() {
        // One implementation object per manager. JalnelixSDKManager creates a single manager during
        // initSDK.
        mApi = new JalnelixAPIImpl();
    }

    /**
     * startJalneLixEngine, stopJalneLixEngine and clearRequst take no callback and return nothing,
     * so a caller gets no result from them here.
     */
    @Override
    public void startJalneLixEngine() {
        mApi.startJalneLixEngine();
    }

    @Override
    public void stopJalneLixEngine() {
        mApi.stopJalneLixEngine();
    }

    @Override
    public void clearRequst() {
        mApi.clearRequst();
    }


    /**
     * The three strings go through as given, with nationCode first. Nothing in this method writes
     * them to UserInfoSettingManager, which keeps its own stored copies through its setters.
     */
    @Override
    public void initUserInfo(String nationCode, String phone, String openId, JalnelixAPICallBack<String> callBack) {
        mApi.initUserInfo(nationCode,phone,openId,callBack);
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

    /**
     * The interface documents the success result as its SUCCESS constant, the string "success".
     */
    @Override
    public void quit(JalnelixAPICallBack<String> callBack) {
        mApi.quit(callBack);
    }

    @Override
    public void getCallTransfer(String roomId, JalnelixAPICallBack<CallTransferData> callBack) {
        mApi.getCallTransfer(roomId, callBack);
    }

    /**
     * The order here is roomId, mobile, nationCode, the reverse of initUserInfo's
     * nationCode-before-phone order. Swapping two String arguments still compiles, so call sites
     * must keep this order.
     */
    @Override
    public void setCallTransfer(String roomId, String mobile, String nationCode, JalnelixAPICallBack<String> callBack) {
        mApi.setCallTransfer(roomId, mobile, nationCode, callBack);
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

    /**
     * appOpen names the door by roomId and doorId strings, while wifiOpenDoor and connectDoorWiFi
     * take a whole KeyInfo object.
     */
    @Override
    public void appOpen(String roomId, String doorId, JalnelixAPICallBack<String> callBack) {
        mApi.appOpen(roomId, doorId, callBack);
    }

    @Override
    public void passwordOpen(String roomId, JalnelixAPICallBack<PasswordOpenData> callBack) {
        mApi.passwordOpen(roomId, callBack);
    }

    @Override
    public void wifiOpenDoor(KeyInfo keyInfo, JalnelixAPICallBack<String> callBack) {
        mApi.wifiOpenDoor(keyInfo, callBack);
    }

    /**
     * The interface states that the phone must already be joined to the lock's Wi-Fi hotspot. No
     * such check is made in this method.
     */
    @Override
    public void connectDoorWiFi(KeyInfo keyInfo, JalnelixAPICallBack<String> callBack) {
        mApi.connectDoorWiFi(keyInfo, callBack);
    }

    /**
     * Paging values stay strings: getNoticeList("1", "20", cb) reaches mApi as those same two
     * strings, and a non-numeric page is not rejected at this level.
     */
    @Override
    public void getNoticeList(String page, String rowsPerPage, JalnelixAPICallBack<List<NoticeInfo>> callBack) {
        mApi.getNoticeList(page, rowsPerPage, callBack);
    }

    @Override
    public void getNoticeDetail(String noticeId, JalnelixAPICallBack<NoticeDetailData> callBack) {
        mApi.getNoticeDetail(noticeId, callBack);
    }

    @Override
    public void getRoomVisitorsInfoList(String roomId, String openType, String page, String rowsPerPage, JalnelixAPICallBack<List<VisitorsInfo>> callBack) {
        // Every argument is passed as a string exactly as given. Room and user variants send the
        // same request.
        mApi.getRoomVisitorsInfoList(roomId, openType, page, rowsPerPage, callBack);
    }

    @Override
    public void getUserVisitorsInfoList(String roomId, String openType, String page, String rowsPerPage, JalnelixAPICallBack<List<VisitorsInfo>> callBack) {
        mApi.getUserVisitorsInfoList(roomId, openType, page, rowsPerPage, callBack);
    }

    @Override
    public String createTotpPin(String secret, int pinLength, int expiresTime) {
        // This returns synchronously instead of through a callback. The interface documents
        // expiresTime as a time slice of 30, 60, 90 or 120.
        return mApi.createTotpPin(secret, pinLength, expiresTime);
    }

    /**
     * The interface lists -1 for an expired password, -3 for one that does not match the secret
     * and -4 for an abnormal one. Otherwise the value is the remaining validity time. The int is
     * returned unchanged.
     */
    @Override
    public int checkTotpPin(String password) {
        return mApi.checkTotpPin(password);
    }

    @Override
    public void getCardList(String roomId, JalnelixAPICallBack<List<Cardinfo>> callBack) {
        mApi.getCardList(roomId, callBack);
    }

    @Override
    public void publishMessage(String content, String imagePaths, String tagType, String roomId, JalnelixAPICallBack<String> callBack) {
        mApi.publishMessage(content, imagePaths, tagType, roomId, callBack);
    }

    @Override
    public void doorsAlias(String doorId, String alias, JalnelixAPICallBack<String> callBack) {
        mApi.doorsAlias(doorId, alias, callBack);
    }

    @Override
    public void keySort(String roomId, String doorId, JalnelixAPICallBack<String> callBack) {
        mApi.keySort(roomId, doorId, callBack);
    }

    @Override
    public void getDisturbList(JalnelixAPICallBack<DisturbData> callBack) {
        mApi.getDisturbList(callBack);
    }

    @Override
    public void setRoomDisturb(String roomId, String disturbStatus, String callStatus, JalnelixAPICallBack<RoomDisturbData> callBack) {
        // setAllDisturb takes the same pair without a room.
        mApi.setRoomDisturb(roomId, disturbStatus, callStatus, callBack);
    }

    @Override
    public void setAllDisturb(String disturbStatus, String callStatus, JalnelixAPICallBack<AllDisturbData> callBack) {
        mApi.setAllDisturb(disturbStatus, callStatus, callBack);
    }

    /**
     * depId is a String here and in getBuildingUnitList, but startSendBluetoothOpenDoor takes
     * depId as an int, so a caller holding one form must convert it for the other.
     */
    @Override
    public void getMessageList(String depId, String page, String rowsPerPage, JalnelixAPICallBack<List<DepMessage>> callBack) {
        mApi.getMessageList(depId, page, rowsPerPage, callBack);
    }

    @Override
    public void getAuthList(String roomId, String page, String rowsPerPage, JalnelixAPICallBack<AuthListData> callBack) {
        mApi.getAuthList(roomId, page, rowsPerPage, callBack);
    }

    /**
     * addAuth names the person by nationCode and mobileNo, while modifyAuth names them by
     * authUserId and takes no nationCode. The interface gives authType "1" for a normal and "2"
     * for an inspection grant. The begin and end times are timestamps carried as strings.
     */
    @Override
    public void addAuth(String nationCode, String name, String mobileNo, String roomId, String authType, String authBeginTime, String authEndTime, JalnelixAPICallBack<String> callBack) {
        mApi.addAuth(nationCode, name, mobileNo, roomId, authType, authBeginTime, authEndTime, callBack);
    }

    @Override
    public void modifyAuth(String name, String authUserId, String roomId, String authType, String authBeginTime, String authEndTime, JalnelixAPICallBack<String> callBack) {
        mApi.modifyAuth(name, authUserId, roomId, authType, authBeginTime, authEndTime, callBack);
    }

    /**
     * authUserId comes before roomId here, whereas stopAuth takes only roomId. Both ids are
     * Strings, so reversing them would compile.
     */
    @Override
    public void deleteAuth(String authUserId, String roomId, JalnelixAPICallBack<String> callBack) {
        mApi.deleteAuth(authUserId, roomId, callBack);
    }

    @Override
    public void stopAuth(String roomId, JalnelixAPICallBack<String> callBack) {
        mApi.stopAuth(roomId, callBack);
    }

    /**
     * The Bitmap arrives only through the callback. This class keeps no copy of it.
     */
    @Override
    public void dowloadImage(String url, JalnelixAPICallBack<Bitmap> callBack) {
        mApi.dowloadImage(url, callBack);
    }

    /**
     * Callers below API 21 must not reach this. The interface method carries no such annotation,
     * so calls made through IJalnelixAPIManager are not flagged.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void startSendBluetoothOpenDoor(int depId) {
        mApi.startSendBluetoothOpenDoor(depId);
    }

    @Override
    public void stopSendBluetoothOpenDoor() {
        mApi.stopSendBluetoothOpenDoor();
    }

    @Override
    public void getPasswordOpenHistory(String roomId, JalnelixAPICallBack<List<PasswordOpenInfo>> callBack) {
        mApi.getPasswordOpenHistory(roomId, callBack);
    }

    @Override
    public void getPasswordOpenDetail(String roomId, String passwordId, JalnelixAPICallBack<PasswordOpenDetailData> callBack) {
        mApi.getPasswordOpenDetail(roomId, passwordId, callBack);
    }

    @Override
    public void searchDepartment(String keyword, String page, String rowsPerPage, JalnelixAPICallBack<List<SearchDepartment>> callBack) {
        mApi.searchDepartment(keyword, page, rowsPerPage, callBack);
    }

    /**
     * The location lookups take their ids in sequence: getDepartmentListByCityId needs a cityId,
     * getBuildingUnitList a depId and getRoomListByUnitId a unitId. Each also takes keyword, page
     * and rowsPerPage as strings.
     */
    @Override
    public void getCityList(String keyword, String page, String rowsPerPage, JalnelixAPICallBack<List<CityInfo>> callBack) {
        mApi.getCityList(keyword, page, rowsPerPage, callBack);
    }

    @Override
    public void getDepartmentListByCityId(String keyword, String cityId, String page, String rowsPerPage, JalnelixAPICallBack<List<DepartmentInfo>> callBack) {
        mApi.getDepartmentListByCityId(keyword, cityId, page, rowsPerPage, callBack);
    }

    @Override
    public void getBuildingUnitList(String keyword, String depId, String page, String rowsPerPage, JalnelixAPICallBack<List<BuildingInfo>> callBack) {
        mApi.getBuildingUnitList(keyword, depId, page, rowsPerPage, callBack);
    }

    @Override
    public void getRoomListByUnitId(String keyword, String unitId, String page, String rowsPerPage, JalnelixAPICallBack<List<RoomInfo>> callBack) {
        mApi.getRoomListByUnitId(keyword, unitId, page, rowsPerPage, callBack);
    }

    @Override
    public void syncContactNumber(JalnelixAPICallBack<String> callBack) {
        mApi.syncContactNumber(callBack);
    }

    /**
     * The interface requires authApply's cardImg1 to cardImg3, cardNo and cardName to match the
     * result delivered here. cardType picks a CardType value.
     */
    @Override
    public void idCardOCR(String imgUrl, CardType cardType, JalnelixAPICallBack<IDCardData> callBack) {
        mApi.idCardOCR(imgUrl, cardType, callBack);
    }

    @Override
    public void authApply(String roomNumberId, String cityId, String depId, String phone, String selfHelpStatus, String authType, String cardImg1, String cardImg2, String cardImg3, String cardNo, String cardName, String nation, String address, String government, String validity, String nationCode, JalnelixAPICallBack<String> callBack) {
        // The sixteen strings keep their exact positions. Their meanings are
        // documented on IJalnelixAPIManager.authApply.
        mApi.authApply(roomNumberId, cityId, depId, phone, selfHelpStatus, authType, cardImg1, cardImg2, cardImg3, cardNo, cardName, nation, address, government, validity, nationCode, callBack);
    }

    @Override
    public void getOwnerPhone(String roomId, JalnelixAPICallBack<List<MobilePhoneInfo>> callBack) {
        mApi.getOwnerPhone(roomId, callBack);
    }

    /**
     * Unlike the other paged calls, it takes no room, city or department id. page and rowsPerPage
     * are the only values passed on.
     */
    @Override
    public void getAuthApplyRecordList(String page, String rowsPerPage, JalnelixAPICallBack<List<AuthApplyRecordInfo>> callBack) {
        mApi.getAuthApplyRecordList(page, rowsPerPage, callBack);
    }


}
