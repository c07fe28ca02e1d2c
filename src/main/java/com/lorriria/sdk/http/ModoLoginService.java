package com.lorriria.sdk.http;

import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.TokenCheckModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * MODO平台 当前版本接口集合
 * Retrofit2 接口
 */
public interface ModoLoginService {

    // 获取手机短信验证码
    @POST("/common/smscode/send")
    Call<ModoBaseJson> sendSms(
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("phone") String phone,
            @Query("appId") String appId
    );

    // 用户登录-手机接口
    @POST("/user/login/phone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(
            @Query("platform")String platform,
            @Query("pkVersion") String pkVersion,
            @Query("phone") String phone,
            @Query("code") String code,
            @Query("appId") String appId,
            @Query("state") String state,
            @Query("clid") int clid
    );

    // 账号注册
    @POST("/user/register/username/limitByDevice")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("username") String username,
            @Query("password") String password,
            @Query("appId") String appId,
            @Query("clid") int clid,
            @Query("deviceId") String deviceId
    );

    // 用户账号登录
    @POST("/user/login/username/limitByDevice")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("username") String username,
            @Query("password") String password,
            @Query("appId") String appId,
            @Query("clid") int clid,
            @Query("deviceId") String deviceId
    );

    // 用户登录-匿名
    @POST("/user/register/anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("appId") String appId,
            @Query("clid") int clid,
            @Query("deviceId") String deviceId
    );

    // 获取配置信息
    @POST("/game/config/query")
    Call<ModoConfigBean> queryConfig(
            @Query("platform") String platform,
            @Query("appId") String appId,
            @Query("version") String version,
            @Query("area") Integer area,
            @Query("clid") int clid
    );

    // 实名认证
    @POST("/user/name/auth")
    Call<ModoBaseJson> auth(
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("token") String token,
            @Query("cardName") String cardName,
            @Query("cardNo") String cardNo
    );

    // 微信登录接口
    @POST("/user/login/wechat")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("appId") String appId,
            @Query("gender") String gender,
            @Query("headUrl") String headUrl,
            @Query("nickname") String nickname,
            @Query("openid") String openid,
            @Query("unionId") String unionId,
            @Query("clid") int clid
    );

    // Facebook登录接口
    @POST("/user/login/facebook")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(
            @Body RequestBody body
    );

    // google登录接口
    @POST("user/login/google")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(
            @Query("appId") String appId,
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("id") String id,
            @Query("nickName") String nickName,
            @Query("email") String email,
            @Query("headImg") String headImg,
            @Query("clid") int clid
    );

    // 上传推送key
    @POST("/device/add")
    Call<ModoBaseJson> postDevice(
            @Query("appId") String appId,
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("token") String token,
            @Query("clid") int clid,
            @Query("deviceId") String deviceId,
            @Query("deviceToken") String deviceToken
    );

    // 上传角色信息
    @POST("/role/add")
    Call<ModoBaseJson> addRole(
            @Query("appId") String appId,
            @Query("roleId") String roleId,
            @Query("pkVersion") String pkVersion,
            @Query("clid") int clid,
            @Query("roleTime") String roleTime,
            @Query("token") String token,
            @Query("platform") String platform
    );

    // 设备激活接口
    @POST("/device/active")
    Call<ModoBaseJson> deviceActive(
            @Query("appId") String appId,
            @Query("platform") String platform,
            @Query("pkVersion") String pkVersion,
            @Query("clid") int clid,
            @Query("deviceId") String deviceId
    );
    // 获取谷歌支付初始化
    @POST("/game/config/rsa/obtain")
    Call<ModoBaseJson<GoogleInitModel>> googleInit(
            @Query("appId") String appId,
            @Query("platform") String platform
    );

    // 谷歌支付校验接口
    @POST("/order/success/google")
    Call<GooglePayModel> googlePaySuccess(
            @Query("orderUuid") String orderUuid,
            @Query("mSignature") String mSignature,
            @Body RequestBody body
    );
    // 谷歌支付校验接口v2
    @POST("/order/success/google/v2")
    Call<GooglePayModel> paySuccess(
            @Body RequestBody body
    );
    // 订单初始化
    @POST("/order/init")
    Call<OrderInitModel> orderInit(
            @Query("appid") String appid,
            @Query("openid") String openid,
            @Query("cpOrderId") String cpOrderId,
            @Query("orderAmount") String orderAmount,
            @Query("currency") String currency,
            @Query("timestamp") Long timestamp,
            @Query("notifyUrl") String notifyUrl,
            @Query("orderName") String orderName,
            @Query("signature") String signature,
            @Query("token") String token,
            @Query("pkVersion") String pkVersion,
            @Query("area") int area,
            @Query("platform") String platform,
            @Query("clid") Long clid,
            @Query("imei") String imei,
            @Query("androidId") String androidId,
            @Query("gpsAdid") String gpsAdid,
            @Query("ip") String ip,
            @Query("osVersion") String osVersion,
            @Query("deviceType") String deviceType
    );

    // 谷歌订单初始化
    @POST("/pay/google")
    Call<GoogleOrderModel> googleOrderInit(
            @Query("appId") String appId,
            @Query("token") String token,
            @Query("ucOrderId") String ucOrderId
    );

    // token校验接口
    @POST("/user/token/verify")
    Call<TokenCheckModel> tokenCheck(
            @Query("token") String token
    );
    // facebook绑定接口
    @POST("/user/facebook/bind")
    Call<ModoBaseJson> fbBind(
            @Body RequestBody body
    );
    // facebook绑定查询接口
    @POST("/user/facebook/is/bind")
    Call<ModoBaseJson> querryFbBind(
            @Body RequestBody body
    );

}
