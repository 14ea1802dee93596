package com.jalnelix.sdk.core.net;

import com.jalnelix.sdk.model.AllDisturbData;
import com.jalnelix.sdk.model.AuthApplyRecordInfo;
import com.jalnelix.sdk.model.AuthListData;
import com.jalnelix.sdk.model.BuildingInfo;
import com.jalnelix.sdk.model.CallTransferData;
import com.jalnelix.sdk.model.CallTransferNumberData;
import com.jalnelix.sdk.model.Cardinfo;
import com.jalnelix.sdk.model.CityInfo;
import com.jalnelix.sdk.model.DDHttpResponse;
import com.jalnelix.sdk.model.DepMessage;
import com.jalnelix.sdk.model.DepartmentInfo;
import com.jalnelix.sdk.model.DisturbData;
import com.jalnelix.sdk.model.KeyListInfo;
import com.jalnelix.sdk.model.MobilePhoneInfo;
import com.jalnelix.sdk.model.NoticeDetailData;
import com.jalnelix.sdk.model.NoticeInfo;
import com.jalnelix.sdk.model.OssTokenData;
import com.jalnelix.sdk.model.PasswordOpenData;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.jalnelix.sdk.model.PasswordOpenInfo;
import com.jalnelix.sdk.model.Room;
import com.jalnelix.sdk.model.RoomDisturbData;
import com.jalnelix.sdk.model.RoomInfo;
import com.jalnelix.sdk.model.SearchDepartment;
import com.jalnelix.sdk.model.SipInfoData;
import com.jalnelix.sdk.model.TokenInfoData;
import com.jalnelix.sdk.model.VisitorsInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 开放接口API
 *
 */

public interface JalnelixAPI {

    // 获取Token
    // @param appid
    // @param secret
    // @param packagename 应用的包名
    @GET("sdk/v2/token")
    Flowable<DDHttpResponse<TokenInfoData>> getAccessToken(@Query("appid") String appid,
                                                           @Query("secret") String secret,
                                                           @Query("package_name") String packagename);

    // 门禁列表
    // @param room_numer_id
    @GET("sdkapi/v2/keypackage/key_list")
    Flowable<DDHttpResponse<KeyListInfo>> getKeyList(@Query("room_numer_id") String room_numer_id);

    // 列出所有房间
    @GET("sdkapi/v1/estate/room")
    Flowable<DDHttpResponse<List<Room>>> getRoomList();

    // 列出所有住户
    // @param room_id
    @GET("sdkapi/v1/visitor/room_visitors")
    Flowable<DDHttpResponse<List<VisitorsInfo>>> getVisitorsInfoList(@Query("room_id") String room_id,
                                                                     @Query("open_type") String open_type,
                                                                     @Query("start_page") String start_page,
                                                                     @Query("page_no") String page_no);

    // 列出所有访客
    @GET("sdkapi/v1/visitor/room_visitors")
    Flowable<DDHttpResponse<List<VisitorsInfo>>> getUserVisitorsInfoList(@Query("room_id") String room_id,
                                                                         @Query("open_type") String open_type,
                                                                         @Query("start_page") String start_page,
                                                                         @Query("page_no") String page_no);

    // 批量添加蓝牙授权
    @FormUrlEncoded
    @POST("sdkapi/v1/auth/add")
    Flowable<DDHttpResponse<List>> addAuth(@FieldMap HashMap<String, String> map);

    // 修改门的别名
    // @param key_id 门的keyid
    // @param key_alias 别名
    @FormUrlEncoded
    @POST("/sdkapi/v1/keypackage/custom_keyname")
    Flowable<DDHttpResponse<List>> doorsAlias(@Field("door_id") String key_id,
                                              @Field("alias") String key_alias);

    // 用户绑定推送
    // @param device_token 推送 ID
    @FormUrlEncoded
    @POST("sdkapi/v1/device/push_binding")
    Flowable<DDHttpResponse<List>> bindPush(@Field("device_token") String device_token);

    // 批量修改蓝牙授权
    @FormUrlEncoded
    @POST("sdkapi/v1/auth/modify")
    Flowable<DDHttpResponse<List>> modifyAuth(@FieldMap HashMap<String, String> map);

    // 列出权限
    // @param room_id 房间id
    // @param start_page 起始页
    // @param page_no 页码
    @GET("sdkapi/v1/auth/lists")
    Flowable<DDHttpResponse<AuthListData>> getAuthList(@Query("room_id") String room_id,
                                                       @Query("start_page") String start_page,
                                                       @Query("page_no") String page_no);

    // 删除授权
    // @param authUserIds 住户id
    // @param room_id 房间id
    @FormUrlEncoded
    @POST("sdkapi/v1/auth/delete")
    Flowable<DDHttpResponse<List>> deleteAuth(@Field("auth_user_id") String authUserIds,
                                              @Field("room_id") String room_id);
    // 停用住户
    // @param room_id 房间id
    @FormUrlEncoded
    @POST("sdkapi/v1/auth/stop")
    Flowable<DDHttpResponse<List>> stopAuth(@Field("room_id") String room_id);

    // app 开门
    // @param room_id 房间id
    // @param door_id 门id
    @FormUrlEncoded
    @POST("sdkapi/v1/door/app_open")
    Flowable<DDHttpResponse<List>> appOpen(@Field("room_id") String room_id,
                                           @Field("door_id") String door_id);

    // 门禁排序
    // @param roomNumberId RoomId
    // @param doorId 门的KeyID
    @FormUrlEncoded
    @POST("sdkapi/v1/keypackage/key_sortset")
    Flowable<DDHttpResponse<List>> keySort(@Field("room_number_id") String roomNumberId,
                                           @Field("door_id") String doorId);

    // 退房
    @GET("sdkapi/v1/user/user_quit")
    Flowable<DDHttpResponse<List>> quit();

    // 查看楼栋列表
    @GET("sdkapi/v1/estate/building_unit")
    Flowable<DDHttpResponse<List<BuildingInfo>>> getBuildingUnitList(@Query("keyword") String keyword,
                                                                     @Query("dep_id") String depId,
                                                                     @Query("start_page") String start_page,
                                                                     @Query("page_no") String page_no);

    // 查看单元下的房间列表（应用未使用，路径按楼栋列表的格式）
    @GET("sdkapi/v1/estate/unit_room")
    Flowable<DDHttpResponse<List<RoomInfo>>> getRoomListByUnitId(@Query("keyword") String keyword,
                                                                 @Query("unit_id") String unitId,
                                                                 @Query("start_page") String start_page,
                                                                 @Query("page_no") String page_no);

    // 查看城市列表
    // @param keyword 搜索关键词
    @GET("sdkapi/v1/estate/city")
    Flowable<DDHttpResponse<List<CityInfo>>> getCityList(@Query("keyword") String keyword,
                                                         @Query("start_page") String start_page,
                                                         @Query("page_no") String page_no);

    // 查看城市下小区列表
    @GET("sdkapi/v1/estate/department_list")
    Flowable<DDHttpResponse<List<DepartmentInfo>>> getDepartmentListByCityId(@Query("keyword") String keyword,
                                                                       @Query("city_id") String city_id,
                                                                       @Query("start_page") String start_page,
                                                                       @Query("page_no") String page_no);

    // 查看留言列表
    // @param dep_id
    // @param start_page
    // @param page_no
    @GET("sdkapi/v1/property/message_list")
    Flowable<DDHttpResponse<List<DepMessage>>> getMessageList(@Query("dep_id") String dep_id,
                                                              @Query("start_page") String start_page,
                                                              @Query("page_no") String page_no);

    // 查看小区列表
    @GET("sdkapi/v1/estate/department_search")
    Flowable<DDHttpResponse<List<SearchDepartment>>> searchDepartment(@Query("keyword") String keyword,
                                                                      @Query("start_page") String start_page,
                                                                      @Query("page_no") String page_no);

    // 查看授权
    // @param start_page 起始页
    // @param page_no 页码
    @GET("sdkapi/v1/selfauth/record")
    Flowable<DDHttpResponse<List<AuthApplyRecordInfo>>> getAuthApplyRecordList(@Query("start_page") String start_page,
                                                                               @Query("page_no") String page_no);

    // 申请权限
    @FormUrlEncoded
    @POST("sdkapi/v1/selfauth/apply")
    Flowable<DDHttpResponse<Object>> authApply(@FieldMap Map<String, String> map);

    // 查看通知列表
    // @param start_page
    // @param page_no
    @GET("sdkapi/v1/message/notice")
    Flowable<DDHttpResponse<List<NoticeInfo>>> getNoticeList(@Query("start_page") String start_page,
                                                             @Query("page_no") String page_no);

    // 查看通知详情
    @GET("sdkapi/v1/message/notice_detail")
    Flowable<DDHttpResponse<NoticeDetailData>> getNoticeDetail(@Query("notice_id") String notice_id);

    // 上传留言
    @FormUrlEncoded
    @POST("sdkapi/v1/property/publish_message")
    Flowable<DDHttpResponse<List>> publishMessage(@Field("content") String content,
                                                             @Field("images_name") String images_name,
                                                             @Field("tag_type") String tag_type,
                                                             @Field("room_id") String room_id);

    // 房间开启免打扰
    @FormUrlEncoded
    @POST("sdkapi/v1/call/room_disturb")
    Flowable<DDHttpResponse<RoomDisturbData>> setRoomDisturb(@Field("room_id") String room_id,
                                                             @Field("disturb_status") String disturb_status,
                                                             @Field("call_status") String call_status);

    // 功能开关信息查询
    @GET("sdkapi/v1/call/disturb_info")
    Flowable<DDHttpResponse<DisturbData>> getDisturbList();

    // 一键停用/启用 免打扰
    @FormUrlEncoded
    @POST("sdkapi/v1/call/onekey_disturb")
    Flowable<DDHttpResponse<AllDisturbData>> setAllDisturb(@Field("disturb_status") String disturb_status,
                                                           @Field("call_status") String call_status);

    // 一次性密码开门
    // @param room_id
    @FormUrlEncoded
    @POST("sdkapi/v1/door/app_password")
    Flowable<DDHttpResponse<PasswordOpenData>> passwordOpen(@Field("room_id") String room_id);

    // 一次性密码开门记录
    // @param room_id
    @GET("sdkapi/v1/door/password_list")
    Flowable<DDHttpResponse<List<PasswordOpenInfo>>> getPasswordOpenHistory(@Query("room_id") String room_id);

    // 一次性密码详情
    // @param password_id
    @GET("sdkapi/v1/door/password_detail")
    Flowable<DDHttpResponse<PasswordOpenDetailData>> getPasswordOpenDetail(@Query("room_id") String room_id,
                                                                           @Query("password_id") String password_id);

    // 获取呼叫转移达人信息, 用于判断是否为达人
    @GET("sdkapi/v1/calltransfer/number")
    Flowable<DDHttpResponse<CallTransferData>> getCallTransfer(@Query("room_id") String room_id);

    // 获取呼叫转移达人账号列表
    @GET("sdkapi/v1/calltransfer/number_list")
    Flowable<DDHttpResponse<CallTransferNumberData>> getCallTransferNumberList();

    // 设置呼叫转移达人账号
    @FormUrlEncoded
    @POST("sdkapi/v1/calltransfer/number_set")
    Flowable<DDHttpResponse<List>> setCallTransfer(@Field("room_id") String room_id,
                                                   @Field("mobile") String mobile,
                                                   @Field("nation_code") String nation_code);

    // 上报设备信息，获取呼叫信息
    @GET("sdkapi/v1/user/init_user_info")
    Flowable<DDHttpResponse<SipInfoData>> getUserInfo(@Query("nation_code") String nation_code,
                                                      @Query("mobile_no") String mobile_no,
                                                      @Query("open_id") String open_id);

    // 获取登录后的相关信息
    @GET("sdkapi/v1/card/card_list")
    Flowable<DDHttpResponse<List<Cardinfo>>> cardList(@Query("room_id") String roomId);

    // 获取阿里云的token
    @GET("sdk/v1/aliyun_tokens")
    Flowable<DDHttpResponse<OssTokenData>> getOssToken();

    // 获取业主的手机号
    // @param room_id 住户id
    @GET("sdkapi/v1/user/owner_mobile")
    Flowable<DDHttpResponse<List<MobilePhoneInfo>>> getOwnerPhone(@Query("room_id") String room_id);
}
