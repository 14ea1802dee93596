package com.dalmeZo.oem.manager.net;

import com.dalmeZo.oem.bean.AppUpdateCheckInfo;
import com.dalmeZo.oem.bean.CityWeatherInfo;
import com.dalmeZo.oem.bean.GraphCodeInfo;
import com.dalmeZo.oem.bean.LoginUserInfo;
import com.dalmeZo.oem.bean.ResetPasswordInfo;
import com.dalmeZo.oem.bean.UserRegisterInfo;

import io.reactivex.Flowable;

import java.util.List;

import javax.annotation.Nonnull;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Description: 业务接口定义
 */

public interface OEMApi {

    //公共接口
    /**
     * 获取图片验证码
     *
     * @param open_id
     * @param length
     * @param mobile_no
     * @return
     */
    @GET(ApiConstant.API_VERSION + "/captcha/graph")
    Flowable<OEMHttpResponse<GraphCodeInfo>> captcha_graph(@Query("open_id") String open_id,
                                                           @Query("length") String length, @Nonnull @Query("mobile_no") String mobile_no);

    /**
     * 获取短信验证码
     *
     * @param nation_code
     * @param mobile_no
     * @param graph_code
     * @param service_type
     * @param sdk_app_id
     * @return
     */
    @GET(ApiConstant.API_VERSION + "/captcha/sms")
    Flowable<OEMHttpResponse<List>> captcha_sms(@Nonnull @Query("nation_code") String nation_code, @Nonnull @Query("mobile_no") String mobile_no,
                                          @Nonnull @Query("graph_code") String graph_code, @Nonnull @Query("service_type") String service_type,
                                          @Nonnull @Query("sdk_app_id") String sdk_app_id);

    //用户接口

    /**
     * 修改密码
     *
     * @param new_password
     * @param old_password
     * @param open_id
     * @return
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_VERSION + "/user/change_password")
    Flowable<OEMHttpResponse<List>> change_password(@Nonnull @Field("old_password") String old_password,
                                                    @Nonnull @Field("new_password") String new_password, @Nonnull @Field("open_id") String open_id);

    /**
     * 手机号忘记密码
     *
     * @param nation_code
     * @param mobile_no
     * @param password
     * @param sdk_app_id
     * @return
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_VERSION + "/user/forget_password")
    Flowable<OEMHttpResponse<List>> forget_password(@Nonnull @Field("sms_captcha") String sms_captcha, @Field("nation_code") String nation_code,
                                                    @Nonnull @Field("mobile_no") String mobile_no, @Nonnull @Field("password") String password,
                                                    @Nonnull @Field("sdk_app_id") String sdk_app_id);

    /**
     * 用户登录-手机号登录
     *
     * @param nation_code
     * @param mobile_no
     * @param password
     * @param sdk_app_id
     * @return
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_VERSION + "/user/login")
    Flowable<OEMHttpResponse<LoginUserInfo>> login(@Field("nation_code") String nation_code, @Nonnull @Field("mobile_no") String mobile_no,
                                                   @Nonnull @Field("password") String password, @Nonnull @Field("sdk_app_id") String sdk_app_id);
    /**
     * 手机号注册
     *
     * @param nation_code
     * @param mobile_no
     * @param password
     * @param sdk_app_id
     * @return
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_VERSION + "/user/register")
    Flowable<OEMHttpResponse<UserRegisterInfo>> register(@Nonnull @Field("sms_captcha") String sms_captcha, @Field("nation_code") String nation_code,
                                                         @Nonnull @Field("mobile_no") String mobile_no, @Nonnull @Field("password") String password,
                                                         @Nonnull @Field("sdk_app_id") String sdk_app_id);

    /**
     * 已注册用户重置密码
     *
     * @param nation_code
     * @param mobile_no
     * @param password
     * @param sdk_app_id
     * @return
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_VERSION + "/user/reset_password")
    Flowable<OEMHttpResponse<ResetPasswordInfo>> reset_password(@Nonnull @Field("sms_captcha") String sms_captcha, @Field("nation_code") String nation_code,
                                                                @Nonnull @Field("mobile_no") String mobile_no, @Nonnull @Field("password") String password,
                                                                @Nonnull @Field("sdk_app_id") String sdk_app_id);

    /**
     * app 版本升级
     *
     * @param sdk_app_id
     * @return
     */
    @FormUrlEncoded
    @POST(ApiConstant.API_VERSION + "/version/check")
    Flowable<OEMHttpResponse<AppUpdateCheckInfo>> version_check(@Nonnull @Field("sdk_app_id") String sdk_app_id);

    //天气

    /**
     * 获取城市天气
     *
     * @param city_id
     * @param city_name
     * @param door_device_guid
     * @param open_id
     * @return
     */
    @GET(ApiConstant.API_VERSION + "/weather/city")
    Flowable<OEMHttpResponse<CityWeatherInfo>> weather_city(@Query("city_id") String city_id, @Query("city_name") String city_name,
                                                            @Nonnull @Query("door_device_guid") String door_device_guid, @Nonnull @Query("open_id") String open_id);
}
