package com.lorriria.sdk.http;

import android.content.Context;

import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * MODO平台 请求封装
 * 基于Retrofit2
 */
public class ModoLoginHttp {

    // 请求服务
    private ModoLoginService mModoLoginService;
    // 请求实例
    private Retrofit mRetrofit;
    // 实例化 for getInstance()
    private static ModoLoginHttp mInstance;
    // 客户端类型
    private final String mPlatform = "Android";

    private ModoLoginHttp() {
    }

    public static ModoLoginHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ModoLoginHttp();
        }
        return mInstance;
    }

    // 设置retrofit2
    private Retrofit getRetrofit(Context mContext) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ModoUtil.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient(mContext))
                    .build();
        }
        return mRetrofit;
    }

    private ModoLoginService getService(Context mContext) {
        if (mModoLoginService == null) {
            mModoLoginService = getRetrofit(mContext).create(ModoLoginService.class);
        }
        return mModoLoginService;
    }

    /**
     * 获取手机短信验证码
     * @param mContext
     * @param phone
     */
    public void sendSms(Context mContext, String phone, Callback<ModoBaseJson> callback) {
        getService(mContext).sendSms(mPlatform, "v1.0.7", phone, ModoUtil.getAppid()).enqueue(callback);
    }

    /**
     * 用户登录-手机接口
     * @param mContext
     * @param phone
     * @param code
     * @param appId
     * @param eName
     * @param callback
     */
    public void loginByPhone(Context mContext, String phone, String code, String appId, String eName, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        try {
            eName = URLEncoder.encode(eName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getService(mContext).loginByPhone(mPlatform, "v1.0.7", phone, code, appId, eName, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 账号注册
     * @param mContext
     * @param username
     * @param password
     * @param appId
     * @param deviceId
     * @param callback
     */
    public void registerByAccount(Context mContext, String username, String password, String appId, String deviceId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String endcodePassword = new BASE64Encoder().encode(password.getBytes());
        getService(mContext).registerByAccount(mPlatform, "v1.0.7", username, endcodePassword, appId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    /**
     * 用户账号登录
     * @param mContext
     * @param username
     * @param password
     * @param appId
     * @param deviceId
     * @param callback
     */
    public void loginByAccount(Context mContext, String username, String password, String appId, String deviceId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String endcodePassword = new BASE64Encoder().encode(password.getBytes());
        getService(mContext).loginByAccount(mPlatform, "v1.0.7", username, endcodePassword, appId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    /**
     * 用户登录-匿名
     * @param mContext
     * @param appId
     * @param callback
     */
    public void anonymous(Context mContext, String appId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String deviceId = ModoMainActivity.getSavedDeviceId();
        getService(mContext).anonymous(mPlatform, "v1.0.7", appId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    /**
     * 获取配置信息
     * @param mContext
     * @param appId
     * @param callback
     */
    public void queryConfig(Context mContext, String appId, Callback<ModoConfigBean> callback) {
        getService(mContext).queryConfig(mPlatform, appId, "v1.0.7", ModoUtil.getmArea(), ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 实名认证
     * @param mContext
     * @param token
     * @param cardName
     * @param cardNo
     * @param callback
     */
    public void auth(Context mContext, String token, String cardName, String cardNo, Callback<ModoBaseJson> callback) {
        getService(mContext).auth(mPlatform, "v1.0.7", token, cardName, cardNo).enqueue(callback);
    }

    /**
     * 微信登录接口
     * @param mContext
     * @param appId
     * @param gender
     * @param headUrl
     * @param nickname
     * @param openid
     * @param unionid
     * @param callback
     */
    public void wxLogin(Context mContext, String appId, String gender, String headUrl, String nickname, String openid, String unionid, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService(mContext).wxLogin(mPlatform, "v1.0.7", appId, gender, headUrl, nickname, openid, unionid, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * facebook登录
     * @param mContext
     * @param appId
     * @param nickName
     * @param accessToken
     * @param userId
     * @param callback
     */
    public void fbLogin(Context mContext, String appId, String nickName,
                        String accessToken, String userId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("userId", userId);
            mJson.put("appId", appId);
            mJson.put("clid", ModoUtil.getClid());
            mJson.put("nickName", nickName);
            mJson.put("platform", "Android");
            mJson.put("pkVersion", "v1.0.7");
            mJson.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJson.toString());
        getService(mContext).fbLogin(body).enqueue(callback);
    }

    /**
     * google登录
     * @param mContext
     * @param appId
     * @param id
     * @param nickName
     * @param email
     * @param headImg
     * @param callback
     */
    public void googleLogin(Context mContext, String appId, String id,
                            String nickName, String email, String headImg,
                            Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService(mContext).googleLogin(appId, mPlatform, "v1.0.7", id, nickName, email, headImg, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 上传推送key
     * @param mContext
     * @param appId
     * @param token
     * @param clid
     * @param deviceId
     * @param deviceToken
     * @param callback
     */
    public void postDevice(Context mContext, String appId, String token,
                           int clid, String deviceId, String deviceToken,
                           Callback<ModoBaseJson> callback) {
        getService(mContext).postDevice(appId, mPlatform, "v1.0.7", token, clid, deviceId, deviceToken).enqueue(callback);
    }

    /**
     * 上传角色信息
     * @param mContext
     * @param appId
     * @param roleId
     * @param clid
     * @param roleTime
     * @param token
     * @param callback
     */
    public void addRole(Context mContext, String appId, String roleId,
                        int clid, String roleTime, String token,
                        Callback<ModoBaseJson> callback) {
        getService(mContext).addRole(appId, roleId, "v1.0.7", clid, roleTime, token, mPlatform).enqueue(callback);
    }

    /**
     * 设备激活接口
     * @param mContext
     * @param appId
     * @param clid
     * @param deviceId
     * @param callback
     */
    public void deviceActive(Context mContext, String appId,
                             int clid, String deviceId,
                             Callback<ModoBaseJson> callback) {
        getService(mContext).deviceActive(appId, mPlatform, "v1.0.7", clid, deviceId).enqueue(callback);
    }

    /**
     * 谷歌支付初始化
     * @param mContext
     * @param appId
     * @param callback
     */
    public void googleInit(Context mContext, String appId,
                           Callback<ModoBaseJson<GoogleInitModel>> callback) {
        getService(mContext).googleInit(appId, mPlatform).enqueue(callback);
    }

    /**
     * 谷歌支付成功回调
     * @param mContext
     * @param orderUuid
     * @param mSignature
     * @param jsonData
     * @param callback
     */
    public void googlePay(Context mContext, String orderUuid,
                          String mSignature, String jsonData,
                          Callback<GooglePayModel> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonData);
        getService(mContext).googlePaySuccess(orderUuid, mSignature, body).enqueue(callback);
    }

    // 谷歌支付成功回调v2
    public void paySuccess(Context mContext, String jsonData, Callback<GooglePayModel> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonData);
        getService(mContext).paySuccess(body).enqueue(callback);
    }

    /**
     * 订单初始化
     * @param mContext
     * @param appid
     * @param openid
     * @param cpOrderId
     * @param orderAmount
     * @param currency
     * @param timestamp
     * @param notifyUrl
     * @param orderName
     * @param signature
     * @param token
     * @param pkVersion
     * @param area
     * @param platform
     * @param clid
     * @param imei
     * @param androidId
     * @param gpsAdid
     * @param ip
     * @param osVersion
     * @param deviceType
     * @param callback
     */
    public void orderInit(Context mContext, String appid, String openid,
                          String cpOrderId, String orderAmount, String currency,
                          Long timestamp, String notifyUrl, String orderName,
                          String signature, String token, String pkVersion,
                          int area, String platform, Long clid,
                          String imei, String androidId,
                          String gpsAdid, String ip, String osVersion,
                          String deviceType, Callback<OrderInitModel> callback) {
        getService(mContext).orderInit(appid, openid, cpOrderId, orderAmount,
                currency, timestamp, notifyUrl, orderName, signature,
                token, pkVersion, area, platform, clid,
                imei, androidId, gpsAdid, ip, osVersion, deviceType).enqueue(callback);
    }

    /**
     * 谷歌订单初始化
     * @param mContext
     * @param appId
     * @param token
     * @param ucOrderId
     * @param callback
     */
    public void googleOrderInit(Context mContext, String appId,
                                String token, String ucOrderId,
                                Callback<GoogleOrderModel> callback) {
        getService(mContext).googleOrderInit(appId, token, ucOrderId).enqueue(callback);
    }

    /**
     * token校验接口
     * @param mContext
     * @param token
     * @param callback
     */
    public void tokenCheck(Context mContext, String token,
                           Callback<TokenCheckModel> callback) {
        getService(mContext).tokenCheck(token).enqueue(callback);
    }

    /**
     * facebook绑定
     * @param mContext
     * @param accessToken
     * @param facebookUserId
     * @param callback
     */
    public void fbBind(Context mContext, String accessToken,
                       String facebookUserId, Callback<ModoBaseJson> callback) {
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("facebookUserId", facebookUserId);
            mJson.put("appId", ModoUtil.getAppid());
            mJson.put("token", ModoUtil.getToken());
            mJson.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJson.toString());
        getService(mContext).fbBind(body).enqueue(callback);
    }

    // facebook绑定查询接口
    public void queryFbBind(Context mContext, Callback<ModoBaseJson> callback) {
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("appId", ModoUtil.getAppid());
            mJson.put("token", ModoUtil.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mJson.toString());
        getService(mContext).querryFbBind(body).enqueue(callback);
    }

}
