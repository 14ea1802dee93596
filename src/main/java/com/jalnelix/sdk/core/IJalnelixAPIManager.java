package com.jalnelix.sdk.core;

import android.graphics.Bitmap;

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
 * The interface Door du api manager.
 * 访客SDKAPI接口
 */
public interface IJalnelixAPIManager {

    /**
     * 接口请求成功
     */
    String SUCCESS = "success";

    /**
     * Start jalneLix engine.
     * 启动引擎
     */
    void startJalneLixEngine();

    /**
     * Stop jalneLix engine.
     * 关闭引擎
     */
    void stopJalneLixEngine();

    /**
     * Clear requst.
     * 清除所有请求
     */
    void clearRequst();

    /**
     * @param nationCode  国家代码
     * @param phone       用户手机号码
     * @param openId      the open id
     * @param callBack    the call back
     *                    初始化用户信息
     */
    void initUserInfo(String nationCode, String phone, String openId, JalnelixAPICallBack<String> callBack);


    /**
     * Quit.
     * 退出登录{@value #SUCCESS}
     *
     * @param callBack the call back
     */
    void quit(JalnelixAPICallBack<String> callBack);

    /**
     * 获取呼叫转移设置信息
     *
     * @param roomId   房间号
     * @param callBack the call back
     */
    void getCallTransfer(String roomId, JalnelixAPICallBack<CallTransferData> callBack);

    /**
     * Sets call transfer.
     *
     * @param roomId         the room id 房间号
     * @param mobile         the mobile
     * @param nationCode     the nation code 国家代码
     * @param callBack       the call back
     */
    void setCallTransfer(String roomId, String mobile,String nationCode, JalnelixAPICallBack<String> callBack);


    /**
     * Bind push.
     * 推送token绑定到服务器
     *
     * @param token    the token
     *                 推送Token
     * @param callback the call back
     */
    void bindPush(String token, JalnelixAPICallBack<String> callback);

    /**
     * 获取房间列表.
     *
     * @param callBack the call back
     */
    void getRoomList(JalnelixAPICallBack<List<Room>> callBack);

    /**
     * Get key list.
     * 获取门锁列表
     *
     * @param roomId   the room id 房间号
     * @param callBack the call back
     */
    void getKeyList(String roomId, JalnelixAPICallBack<KeyListInfo> callBack);

    /**
     * App open.
     * App开门
     *
     * @param roomId   the room id 房间号
     * @param doorId   the door id 门锁ID
     * @param callBack the call back
     */
    void appOpen(String roomId, String doorId, JalnelixAPICallBack<String> callBack);

    /**
     * Password open.
     * 密码开门
     *
     * @param roomId   the room id 房间号
     * @param callBack the call back
     */
    void passwordOpen(String roomId, JalnelixAPICallBack<PasswordOpenData> callBack);

    /**
     * Wifi open door.
     * wifi开门
     *
     * @param keyInfo  the key info 门锁信息
     * @param callBack the call back
     */
    void wifiOpenDoor(KeyInfo keyInfo, JalnelixAPICallBack<String> callBack);

    /**
     * 连接门锁wifi手机必须连接到门锁是热点上才可以连接到门锁，去操作门锁
     *
     * @param keyInfo  the key info门锁信息
     * @param callBack the call back
     */
    void connectDoorWiFi(KeyInfo keyInfo, JalnelixAPICallBack<String> callBack);

    /**
     * Gets notice list.
     * 获取公告列表
     *
     * @param page        the page 页码
     * @param rowsPerPage the rows per page
     * @param callBack    the call back
     */
    void getNoticeList(String page, String rowsPerPage, JalnelixAPICallBack<List<NoticeInfo>> callBack);

    /**
     * Gets notice detail.
     * 获取公告详情
     *
     * @param noticeId the notice id 公告ID
     * @param callBack the call back CallBack（包含url）
     */
    void getNoticeDetail(String noticeId, JalnelixAPICallBack<NoticeDetailData> callBack);

    /**
     * Gets room visitors info list.
     * 获取房间访客记录
     *
     * @param roomId      the room id
     * @param openType    the open type
     * @param page        the page
     * @param rowsPerPage the rows per page
     * @param callBack    the call back
     */
    void getRoomVisitorsInfoList(String roomId, String openType, String page, String rowsPerPage, JalnelixAPICallBack<List<VisitorsInfo>> callBack);

    /**
     * Gets user visitors info list.
     * 获取用户历史访客记录
     *
     * @param roomId      the room id
     * @param openType    the open type
     * @param page        the page
     * @param rowsPerPage the rows per page
     * @param callBack    the call back
     */
    void getUserVisitorsInfoList(String roomId, String openType, String page, String rowsPerPage, JalnelixAPICallBack<List<VisitorsInfo>> callBack);

    /**
     * Create totp pin string.
     * 创建临时密码
     *
     * @param secret      the secret
     * @param pinLength   the pin length
     * @param expiresTime the expires time 时间片 范围值 30/60/90/120
     * @return the string
     */
    String createTotpPin(String secret, int pinLength, int expiresTime);

    /**
     * Check totp pin int.
     * 获取临时密码有效时间
     *
     * @param password the password
     *                 -1： 该密码已经过期
     *                 -3： 该密码和秘钥不匹配
     *                 -4： 该密码异常
     * @return the int
     */
    int checkTotpPin(String password);

    /**
     * Gets card list.
     * 获取IC卡（门禁卡）列表
     *
     * @param roomId   the room id 房间号
     * @param callBack the call back
     */
    void getCardList(String roomId, JalnelixAPICallBack<List<Cardinfo>> callBack);

    /**
     * Publish message.
     * 发布消息
     *
     * @param content    the content 发布的内容
     * @param imagePaths the image paths
     * @param tagType    the tag type
     * @param roomId     the room id 房间号
     * @param callBack   the call back
     */
    void publishMessage(String content, String imagePaths, String tagType, String roomId, JalnelixAPICallBack<String> callBack);

    /**
     * Doors alias.
     * 设备别名设置
     *
     * @param doorId   the door id设备ID
     * @param alias    the alias 别名
     * @param callBack the call back
     */
    void doorsAlias(String doorId, String alias, JalnelixAPICallBack<String> callBack);

    /**
     * Key sort.
     * 门锁排序
     *
     * @param roomId     the room id 门锁所属房间ID
     * @param doorId     the door id
     * @param callBack   the call back
     */
    void keySort(String roomId, String doorId, JalnelixAPICallBack<String> callBack);

    /**
     * Gets disturb list.
     * 查询免扰列表
     *
     * @param callBack the call back
     */
    void getDisturbList(JalnelixAPICallBack<DisturbData> callBack);

    /**
     * 免扰设置
     *
     * @param roomId        the room id房间号
     * @param disturbStatus the disturb status
     * @param callStatus    the call status
     * @param callBack      the call back
     */
    void setRoomDisturb(String roomId, String disturbStatus, String callStatus, JalnelixAPICallBack<RoomDisturbData> callBack);

    /**
     * 免扰设置
     *
     * @param disturbStatus the disturb status
     * @param callStatus    the call status
     * @param callBack      the call back
     */
    void setAllDisturb(String disturbStatus, String callStatus, JalnelixAPICallBack<AllDisturbData> callBack);

    /**
     * 获取通知列表（常用通讯录）
     *
     * @param depId        the dep id 小区ID
     * @param page         the page 页码
     * @param rowsPerPage  the rows per page
     * @param callBack     the call back
     */
    void getMessageList(String depId, String page, String rowsPerPage, JalnelixAPICallBack<List<DepMessage>> callBack);

    /**
     * 获取房间授权列表
     *
     * @param roomId      the room id房间号
     * @param page        the page 页码
     * @param rowsPerPage the rows per page
     * @param callBack    the call back
     */
    void getAuthList(String roomId, String page, String rowsPerPage, JalnelixAPICallBack<AuthListData> callBack);

    /**
     * 生成房间授权（授权）
     *
     * @param nationCode    the nation code 国家代码
     * @param name          the name 用户名
     * @param mobileNo      the mobile手机号码
     * @param roomId        the room id房间号
     * @param authType      the auth type 授权类型(1:普通认证,2:巡检授权)
     * @param authBeginTime the auth begin time 开始时间戳
     * @param authEndTime   the auth end time 结束时间戳
     * @param callBack      the call back
     */
    void addAuth(String nationCode, String name, String mobileNo, String roomId, String authType, String authBeginTime, String authEndTime, JalnelixAPICallBack<String> callBack);

    /**
     * 修改房间授权
     *
     * @param name          the name 用户名
     * @param authUserId    the auth user id
     * @param roomId        the room id房间号
     * @param authType      the auth type 授权类型(1:普通认证,2:巡检授权)
     * @param authBeginTime the auth begin time 开始时间戳
     * @param authEndTime   the auth end time 结束时间戳
     * @param callBack      the call back
     */
    void modifyAuth(String name, String authUserId, String roomId, String authType, String authBeginTime, String authEndTime, JalnelixAPICallBack<String> callBack);

    /**
     * 删除房间授权
     *
     * @param authUserId the auth user id
     * @param roomId     the room id房间号
     * @param callBack   the call back
     */
    void deleteAuth(String authUserId, String roomId, JalnelixAPICallBack<String> callBack);

    /**
     * 停止房间授权
     *
     * @param roomId    the room id房间号
     * @param callBack  the call back
     */
    void stopAuth(String roomId, JalnelixAPICallBack<String> callBack);

    /**
     * 下载图片
     *
     * @param url      the url 图片URl
     * @param callBack the call back
     */
    void dowloadImage(String url, JalnelixAPICallBack<Bitmap> callBack);

    /**
     * SDK 启动蓝牙发射开门信号
     *
     * @param depId the dep id 小区ID
     */
    void startSendBluetoothOpenDoor(int depId);

    /**
     * SDK关闭蓝牙开门快速停止开门
     */
    void stopSendBluetoothOpenDoor();

    /**
     * Gets password open history.
     * 获取密码开门历史记录
     *
     * @param roomId   the room id 房间号
     * @param callBack the call back
     */
    void getPasswordOpenHistory(String roomId, JalnelixAPICallBack<List<PasswordOpenInfo>> callBack);

    /**
     * Gets password open detail.
     * 获取密码开门历史记录详情
     *
     * @param roomId     the room id 房间号
     * @param passwordId the password id 历史记录ID
     * @param callBack   the call back
     */
    void getPasswordOpenDetail(String roomId, String passwordId, JalnelixAPICallBack<PasswordOpenDetailData> callBack);

    /**
     * @param keyword      the keyword 地点名称
     * @param page         the page 开始位置
     * @param rowsPerPage  the rows per page 分页数量
     * @param callBack     the call back
     *                     按地点名称搜索
     */
    void searchDepartment(String keyword, String page, String rowsPerPage, JalnelixAPICallBack<List<SearchDepartment>> callBack);

    /**
     * @param keyword     the keyword 搜索关键字
     * @param page        the page 开始位置
     * @param rowsPerPage the rows per page 分页数量
     * @param callBack    the call back
     *                    获取地级市
     */
    void getCityList(String keyword, String page, String rowsPerPage, JalnelixAPICallBack<List<CityInfo>> callBack);

    /**
     * Gets department list by city id.
     *
     * @param keyword     the keyword  地点名称(可模糊查询)
     * @param cityId      the city id  城市编号
     * @param page        the page  开始位置
     * @param rowsPerPage the rows per page  分页数量
     * @param callBack    the call back
     */
    void getDepartmentListByCityId(String keyword, String cityId, String page, String rowsPerPage, JalnelixAPICallBack<List<DepartmentInfo>> callBack);

    /**
     * Gets building unit list.
     *
     * @param keyword     the keyword 搜索关键字(编号或者名称)
     * @param depId       the dep id 小区ID
     * @param page        the page 开始位置
     * @param rowsPerPage the rows per page 分页数量
     * @param callBack    the call back（楼栋单元信息）
     */
    void getBuildingUnitList(String keyword, String depId, String page, String rowsPerPage, JalnelixAPICallBack<List<BuildingInfo>> callBack);

    /**
     * Gets room list by unit id.
     *
     * @param keyword     the keyword  搜索关键字(编号)
     * @param unitId      the unit id
     * @param page        the page  开始位置
     * @param rowsPerPage the rows per page  分页数量
     * @param callBack    the call back（小区房间信息）
     */
    void getRoomListByUnitId(String keyword, String unitId, String page, String rowsPerPage, JalnelixAPICallBack<List<RoomInfo>> callBack);

    /**
     * Sync contact number.
     * 同步地址簿通讯录
     *
     * @param callBack the call back
     */
    void syncContactNumber(JalnelixAPICallBack<String> callBack);

    /**
     * Id card ocr.
     * 身份证OCR识别（Base64 Url）
     *
     * @param imgUrl   the img url imgUrl
     * @param cardType the card type{@link CardType}
     * @param callBack the call back
     */
    void idCardOCR(String imgUrl, CardType cardType, JalnelixAPICallBack<IDCardData> callBack);

    /**
     * Auth apply.
     * 申请认证信息提交
     *
     * @param roomNumberId   the room_number_id field
     * @param cityId         the city_id field
     * @param depId          the dep_id field
     * @param phone          the mobile_no field
     * @param selfHelpStatus the self_help_status field
     * @param authType       the auth_type field
     * @param cardImg1       the card_img1 field, must match the idCardOCR result
     * @param cardImg2       the card_img2 field, must match the idCardOCR result
     * @param cardImg3       the card_img3 field, must match the idCardOCR result
     * @param cardNo         the card_no field, must match the idCardOCR result
     * @param cardName       the card_name field (also sent as real_name), must match the idCardOCR result
     * @param nation         the nation field
     * @param address        the address field
     * @param government     the government field
     * @param validity       the validity field
     * @param nationCode     the nation_code field
     * @param callBack       the call back{“code”：0，“desc”：”success，“data”：""}
     */
    void authApply(String roomNumberId, String cityId, String depId, String phone, String selfHelpStatus, String authType, String cardImg1,
                   String cardImg2, String cardImg3, String cardNo, String cardName, String nation, String address, String government, String validity, String nationCode, JalnelixAPICallBack<String> callBack);

    /**
     * Gets owner phone.
     * 联系业主接口
     *
     * @param roomId   the room id
     * @param callBack the call back
     */
    void getOwnerPhone(String roomId, JalnelixAPICallBack<List<MobilePhoneInfo>> callBack);

    /**
     * Gets auth apply record list.
     * 获取认证申请列表
     *
     * @param page        the page 页码
     * @param rowsPerPage the rows per page
     * @param callBack    the call back
     */
    void getAuthApplyRecordList( String page, String rowsPerPage, JalnelixAPICallBack<List<AuthApplyRecordInfo>> callBack);

}
