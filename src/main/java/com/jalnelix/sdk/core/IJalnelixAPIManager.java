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
     * @param accessToken 公有云accessToken
     * @param nationCode  国家代码
     * @param userPhone   用户手机号码
     * @param callBack    the call back
     *                    初始化用户信息
     */
    void initUserInfo(String accessToken, String nationCode, String userPhone, JalnelixAPICallBack<String> callBack);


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
     * @param transferMode   the transfer mode 疲劳模式定义0、禁用疲劳模式1、启用疲劳模式（默认）
     * @param transferTelNum the transfer tele num 疲劳模式电话号码
     * @param callBack       the call back
     */
    void setCallTransfer(String roomId, String transferMode,String transferTelNum, JalnelixAPICallBack<String> callBack);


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
     * @param keyId    the key id 门锁ID
     * @param roomId   the room id 房间号
     * @param callBack the call back
     */
    void appOpen(String keyId, String roomId, JalnelixAPICallBack<String> callBack);

    /**
     * Password open.
     * 密码开门
     *
     * @param password the password 密码
     * @param callBack the call back
     */
    void passwordOpen(String password, JalnelixAPICallBack<PasswordOpenData> callBack);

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
     * @param roomId   the room id 房间号
     * @param page     the page 页码
     * @param callBack the call back
     */
    void getNoticeList(String roomId, String page, JalnelixAPICallBack<List<NoticeInfo>> callBack);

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
     * @param page      the page
     * @param roomId    the room id
     * @param startDate the start date
     * @param endDate   the end date
     * @param callBack  the call back
     */
    void getRoomVisitorsInfoList(String page, String roomId, String startDate, String endDate, JalnelixAPICallBack<List<VisitorsInfo>> callBack);

    /**
     * Gets user visitors info list.
     * 获取用户历史访客记录
     *
     * @param page      the page
     * @param userId    the user id
     * @param startDate the start date
     * @param endDate   the end date
     * @param callBack  the call back
     */
    void getUserVisitorsInfoList(String page, String userId, String startDate, String endDate, JalnelixAPICallBack<List<VisitorsInfo>> callBack);

    /**
     * Create totp pin string.
     * 创建临时密码
     *
     * @param password  the password 密码
     * @param pinParam1 the pin param 1 整型数字 范围值 有效时间 >=90
     * @param pinParam2 the pin param 2 时间片 范围值 30/60/90/120
     * @return the string
     */
    String createTotpPin(String password, int pinParam1, int pinParam2);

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
     * @param cityId   the city id 城市ID
     * @param depId    the dep id 部门ID
     * @param title    the title 发布的标题
     * @param describe the describe 发布的内容
     * @param callBack the call back
     */
    void publishMessage(String cityId, String depId, String title, String describe, JalnelixAPICallBack<String> callBack);

    /**
     * Doors alias.
     * 设备别名设置
     *
     * @param alias    the alias 别名
     * @param doorId   the door id设备ID
     * @param callBack the call back
     */
    void doorsAlias(String alias, String doorId, JalnelixAPICallBack<String> callBack);

    /**
     * Key sort.
     * 门锁排序
     *
     * @param sortParam1 the sort param 1 门锁所属房间ID
     * @param sortParam2 the sort param 2 门锁所属房间的当前排序
     * @param callBack   the call back
     */
    void keySort(String sortParam1, String sortParam2, JalnelixAPICallBack<String> callBack);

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
     * @param roomId      the room id房间号
     * @param remindParam0 the remind param0 开始时间(时间戳)
     * @param remindParam1 the remind param 1 结束时间(时间戳)
     * @param callBack    the call back
     */
    void setRoomDisturb(String roomId, String remindParam0, String remindParam1, JalnelixAPICallBack<RoomDisturbData> callBack);

    /**
     * 免扰设置
     *
     * @param remindParam0 the remind param0 开始时间(时间戳)
     * @param remindParam1 the remind param 1 结束时间(时间戳)
     * @param callBack    the call back
     */
    void setAllDisturb(String remindParam0, String remindParam1, JalnelixAPICallBack<AllDisturbData> callBack);

    /**
     * 获取通知列表（常用通讯录）
     *
     * @param userId       the user id 用户ID
     * @param departmentId the department id 部门ID
     * @param page         the page 页码
     * @param callBack     the call back
     */
    void getMessageList(String userId, String departmentId, String page, JalnelixAPICallBack<List<DepMessage>> callBack);

    /**
     * 获取房间授权列表
     *
     * @param authParam the auth param 授权类型(1:普通认证,2:巡检授权)
     * @param userId    the user id 用户ID
     * @param page      the page 页码
     * @param callBack  the call back
     */
    void getAuthList(String authParam, String userId, String page, JalnelixAPICallBack<AuthListData> callBack);

    /**
     * 生成房间授权（授权）
     *
     * @param authParam the auth param 授权类型(1:普通认证,2:巡检授权)
     * @param userId    the user id 用户ID
     * @param roomId    the room id房间号
     * @param name      the name 用户名
     * @param mobile    the mobile手机号码
     * @param startDate the start date 开始时间戳
     * @param endDate   the end date 结束时间戳
     * @param callBack  the call back
     */
    void addAuth(String authParam, String userId, String roomId, String name, String mobile, String startDate, String endDate, JalnelixAPICallBack<String> callBack);

    /**
     * 修改房间授权
     *
     * @param userId    the user id 用户ID
     * @param name      the name 用户名
     * @param mobile    the mobile手机号码
     * @param startDate the start date 开始时间戳
     * @param endDate   the end date 结束时间戳
     * @param authParam the auth param 授权类型(1:普通认证,2:巡检授权)
     * @param callBack  the call back
     */
    void modifyAuth(String userId, String name, String mobile, String startDate, String endDate, String authParam, JalnelixAPICallBack<String> callBack);

    /**
     * 删除房间授权
     *
     * @param authId   the auth id授权ID
     * @param param    the param 授权类型(1:普通认证,2:巡检授权)
     * @param callBack the call back
     */
    void deleteAuth(String authId, String param, JalnelixAPICallBack<String> callBack);

    /**
     * 停止房间授权
     *
     * @param authParam the auth param 授权类型(1:普通认证,2:巡检授权)
     * @param callBack  the call back
     */
    void stopAuth(String authParam, JalnelixAPICallBack<String> callBack);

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
     * @param opentime the opentime
     */
    void startSendBluetoothOpenDoor(int opentime);

    /**
     * SDK关闭蓝牙开门快速停止开门
     */
    void stopSendBluetoothOpenDoor();

    /**
     * Gets password open history.
     * 获取密码开门历史记录
     *
     * @param pass     the pass 密码
     * @param callBack the call back
     */
    void getPasswordOpenHistory(String pass, JalnelixAPICallBack<List<PasswordOpenInfo>> callBack);

    /**
     * Gets password open detail.
     * 获取密码开门历史记录详情
     *
     * @param pass     the pass 密码
     * @param passId   the pass id 历史记录ID
     * @param callBack the call back
     */
    void getPasswordOpenDetail(String pass, String passId, JalnelixAPICallBack<PasswordOpenDetailData> callBack);

    /**
     * @param depParam0    the dep param 0地点名称
     * @param depParam1    the dep param 1
     * @param depParam2    the dep param 2 城市编号
     * @param callBack     the call back
     *                     按地点名称搜索
     */
    void searchDepartment(String depParam0, String depParam1, String depParam2, JalnelixAPICallBack<List<SearchDepartment>> callBack);

    /**
     * @param depParam0  the dep param 0 分页数量
     * @param depParam1  the dep param 1 开始位置
     * @param depParam2  the dep param 2 省份编号
     * @param callBack   the call back
     *                   获取地级市
     */
    void getCityList(String depParam0, String depParam1, String depParam2, JalnelixAPICallBack<List<CityInfo>> callBack);

    /**
     * Gets department list by city id.
     *
     * @param depParam0 the dep param 0  分页数量
     * @param depParam1 the dep param 1  开始位置
     * @param depParam2 the dep param 2  城市编号
     * @param depParam3 the dep param 3  地点名称(可模糊查询)
     * @param callBack  the call back
     */
    void getDepartmentListByCityId(String depParam0, String depParam1, String depParam2, String depParam3, JalnelixAPICallBack<List<DepartmentInfo>> callBack);

    /**
     * Gets building unit list.
     *
     * @param depParam0 the dep param 0 小区ID
     * @param depParam1 the dep param 1 分页数量
     * @param depParam2 the dep param 2 开始位置
     * @param depParam3 the dep param 3 搜索关键字(编号或者名称)
     * @param callBack  the call back（楼栋单元信息）
     */
    void getBuildingUnitList(String depParam0, String depParam1, String depParam2, String depParam3, JalnelixAPICallBack<List<BuildingInfo>> callBack);

    /**
     * Gets room list by unit id.
     *
     * @param depParam0 the dep param 0 小区ID
     * @param depParam1 the dep param 1  分页数量
     * @param depParam2 the dep param 2  开始位置
     * @param depParam3 the dep param 3  搜索关键字(编号)
     * @param callBack  the call back（小区房间信息）
     */
    void getRoomListByUnitId(String depParam0, String depParam1, String depParam2, String depParam3, JalnelixAPICallBack<List<RoomInfo>> callBack);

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
     * @param applyParam0  the apply param 0手机号
     * @param applyParam1  the apply param 1 姓名
     * @param applyParam2  the apply param 2手机号国别码
     * @param applyParam3  the apply param 3申请人类型
     *                     (住户 ,租客 ,业主 ,居住人（1，2，3，4）
     *                     )
     * @param applyParam4  the apply param 4 用户ID
     * @param applyParam5  the apply param 5 创建的房间ID
     * @param applyParam6  the apply param 6 小区应该是单元ID
     * @param applyParam7  the apply param 7 小区名称
     * @param applyParam8  the apply param 8 详细地址
     * @param applyParam9  the apply param 9 证件类型
     *                     (身份证、临时身份证、居住证、护照、军人证、港澳居民居住证、驾驶证、其他（ 1 ， 2 ， 3 ， 4 ， 21 ，16 ， 17 ， 13
     *                     )
     * @param applyParam10 the apply param10 证件号码
     * @param applyParam11 the apply param11 图片URL地址
     * @param applyParam12 the apply param 12 开始时间
     * @param applyParam13 the apply param 13 结束时间
     * @param applyParam14 the apply param 14 事由
     *                     (长租、短租、其他 0 ，1 ，0
     *                     )
     * @param applyParam15 the apply param 15 关系证明材料:float类型
     * @param callBack     the call back{“code”：0，“desc”：”success，“data”：""}
     */
    void authApply(String applyParam0, String applyParam1, String applyParam2, String applyParam3, String applyParam4, String applyParam5, String applyParam6,
                   String applyParam7, String applyParam8, String applyParam9, String applyParam10, String applyParam11, String applyParam12, String applyParam13, String applyParam14, String applyParam15, JalnelixAPICallBack<String> callBack);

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
     * @param param    上面最大的一条消息ID
     * @param userId   the user id
     * @param callBack the call back
     */
    void getAuthApplyRecordList( String param, String userId, JalnelixAPICallBack<List<AuthApplyRecordInfo>> callBack);

}
