/*
 * Static entry point that keeps the SDK's shared state and routes the host app's calls to HTTP
 * requests and activities. init fetches the server configuration through ModoInitPresenter and
 * copies its flags and URLs into static fields, which login, pay, customer service and user center
 * read later. init has to run first because the HTTP calls use the stored mContext and mAppid. The
 * in-app purchase path runs pay, then orderInit, then googleOrderInit and googlePay; the purchase
 * result comes back through onActivityResult, and googlePaySuccess or paySuccess reports it to the
 * server and consumes the purchase. The session token that login stores is put into the pay and
 * user-center URLs.
 */
package com.lorriria.sdk.contents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoPayWebView;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.callback.PayCallback;
import com.lorriria.sdk.callback.QueryBindCallback;
import com.lorriria.sdk.googlePay.GooglePlayUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.presenter.ModoInitPresenter;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.sdk.widget.WindowUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe：登录工具
 * 主要功能：
 * 1：初始化sdk
 * 2：调用登录
 * 3：调用自动登录
 * 4：调用认证APP
 * 5：用户中心
 * 6：联系客服
 * 7：发起支付
 * 8: 查询绑定facebook账号
 */
public class ModoUtil {

    /**
     * SPUtil key that holds the cached user as JSON. login parses it into ModoUserinfo to decide
     * whether to try automatic login.
     */
    public static final String LOCAL_USER = "local_user";
    private static final String TAG = ModoUtil.class.getSimpleName();
    /**
     * Set from the config's anti-addiction flag, which counts only when it is the string "1". It
     * gates showAntiAddiction.
     */
    public static boolean isAntiAddiction;
    /**
     * Appended raw after the sdkLanguage value in the user-center URL, so any extra parameter here
     * needs its own leading "&". The empty default adds nothing.
     */
    private static String mGameInfo = "";
    /**
     * Context captured by init. The HTTP calls in this class pass this one rather than the
     * caller's context, so they depend on init having run.
     */
    private static Context mContext;
    private static String mAppid;
    /**
     * Public key filled by googleInitData. modoPay reuses it when it rebuilds the billing helper.
     */
    private static String base64EncodedPublicKey;
    /**
     * Billing helper. It is null until googleInitData succeeds or modoPay builds one, and
     * googlePay, onActivityResult and googleDestroy do nothing while it is null.
     */
    private static GooglePlayUtil mGooglePlayUtil;
    /**
     * Product id list that googleInitData fills and modoPay passes to each new billing helper.
     */
    private static List<String> mSkuList;
    private static boolean mIsShowCustomer;
    private static boolean mIsNeedNameAuth;
    private static boolean mIsShowUser;
    private static boolean mIsShowApp;
    private static Integer mArea;
    /**
     * Created in init. addRole and postDeviceActive call through it, so they need init first.
     */
    private static ModoInitPresenter mModoInitPresenter;
    private static String customerUrl;
    public static final int WINDOW_PERMISON_RESULT_CODE = 21;//窗口权限
    /**
     * Raw JSON array text from the config. It is parsed on demand by getLoginType.
     */
    private static String loginType;
    private static String apkUrl;
    private static String versionInfo;
    private static String versionNum;
    private static boolean isForceUpdate;
    private static WindowUtil windowUtil;

    /**
     * True only after a config request succeeds and reset to false when one fails. Before any
     * callback it keeps its default of false.
     */
    private static boolean isInitSuccess;
    /**
     * Session token, set by a successful auto-login check or by setToken. Until then it is null,
     * and string concatenation writes "null" into the pay and user-center URLs.
     */
    private static String token;
    /**
     * Channel id, 1 unless setClid changes it. It is sent with role, device-activation, pay and
     * user-center requests.
     */
    private static int clid = 1;    //SDK渠道id
    private static String sdkLanguage;

    public static String getmGameInfo() {
        return mGameInfo;
    }

    public static void setmGameInfo(String mGameInfo) {
        ModoUtil.mGameInfo = mGameInfo;
    }

    public static String getSdkLanguage() {
        return sdkLanguage;
    }

    public static void setSdkLanguage(String sdkLanguage) {
        ModoUtil.sdkLanguage = sdkLanguage;
    }

    private static String privacyPolicyUrl;
    private static String userAgreementUrl;
    /**
     * Chooses which of the two base addresses getBaseUrl returns.
     */
    private static boolean isDebug = false;//true测试环境 false正式环境 ，正式打包记得改为false

    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public static void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        ModoUtil.privacyPolicyUrl = privacyPolicyUrl;
    }

    public static String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public static void setUserAgreementUrl(String userAgreementUrl) {
        ModoUtil.userAgreementUrl = userAgreementUrl;
    }

    public static String getApkUrl() {
        return apkUrl;
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    public static String getVersionNum() {
        return versionNum;
    }

    public static boolean isIsForceUpdate() {
        return isForceUpdate;
    }

    public static String getDevice_token(Context context) {
        // Mode 0 is MODE_PRIVATE. The value comes back as an empty string if setDevice_token never
        // stored one.
        SharedPreferences sp = context.getSharedPreferences("config", 0); // 获取SharedPreferences
        return sp.getString("device_token", "");
    }

    public static void setDevice_token(Context context, String device_token) {
        SharedPreferences sp = context.getSharedPreferences("config", 0); // 获取SharedPreferences
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("device_token", device_token);
        // apply writes to disk asynchronously, so a read right after it still sees the new value
        // in memory.
        editor.apply();
    }

    /**
     * describe:厂商需初始化sdk后才可以调用登录操作，否则操作无效
     */
    public interface ModoInitCallback {
        /**
         * Called with a fixed success text once the config fields have been stored.
         */
        void success(String msg);

        void failed(String msg);
    }

    public interface GooglePayCallback {
        /**
         * Gets the currency and order amount from the server's confirmation, not from the client.
         */
        void success(String currency, double amount);

        void failed(String msg);
    }

    /**
     * describe:sdk需要调用该初始方法获取配置信息
     * paramters: context 上下文
     * appid    登录请求的APPID
     * area     区域
     */
    public static void init(Context context, String appId, final Integer area, final ModoInitCallback callback) {
        // Stores the app id, area and context before the request starts, so getAppid and getmArea
        // return the new values even if the config request later fails.
        LogUtil.i(TAG, "版本号：v1.0.7");
        mContext = context;
        mAppid = appId;
        mArea = area;
        mModoInitPresenter = new ModoInitPresenter(mContext, new ModoInitPresenter.ModoConfigCallback() {
            @Override
            public void success(ModoConfigBean bean) {
                // Each show or need flag is true only for the exact string "1". A null or any
                // other value gives false.
                isInitSuccess = true;
                mIsShowApp = "1".equals(bean.getIsShowApp());//是否显示认证角标
                mIsShowCustomer = "1".equals(bean.getIsShowCustomer());//是否显示客服入口
                mIsNeedNameAuth = "1".equals(bean.getIsNeedNameAuth());//是否认证
                mIsShowUser = "1".equals(bean.getIsShowUser());//是否显示用户中心入口
                customerUrl = bean.getCustomerUrl();//客服URL
                loginType = bean.getLoginType();//登录的协议
                apkUrl = bean.getApkUrl();//apk下载地址
                versionInfo = bean.getVersionInfo();//版本说明
                versionNum = bean.getVersionNum();//版本号
                isForceUpdate = "1".equals(bean.getIsForceUpdate());//是否强制更新

                // antiList is replaced together with the flag, so getAntiList reflects the latest
                // config, possibly null.
                isAntiAddiction = "1".equals(bean.getIsAntiAddiction());
                antiList = bean.getAntiList();

                privacyPolicyUrl = bean.getPrivacyPolicyUrl();//隐私政策URL
                userAgreementUrl = bean.getUserAgreementUrl();//用户协议URL

                if (null != callback) {
                    callback.success("modo SDK init success");
                }
            }

            @Override
            public void failed(String msg) {
                isInitSuccess = false;
                if (null != callback) {
                    callback.failed("modo SDK init failed:" + msg);
                }
            }
        });
        // Starts the asynchronous request. Until one of the callbacks above runs, every config
        // field keeps its previous value.
        mModoInitPresenter.queryConfi(appId);
    }

    /**
     * 获取谷歌的商品列表的id
     *
     * @param context
     */
    public static void googleInitData(final Context context) {
        // The request uses the context stored by init, while the helper is built with the
        // parameter context. Only a successful body with non-null data replaces the product list,
        // the key and the helper; any failure leaves the earlier ones in place.
        ModoLoginHttp.getInstance().googleInit(mContext, mAppid, new Callback<ModoBaseJson<GoogleInitModel>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<GoogleInitModel>> call, Response<ModoBaseJson<GoogleInitModel>> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        GoogleInitModel googleInitModel = response.body().getData();
                        if (googleInitModel != null) {
                            mSkuList = googleInitModel.getItemList();
                            base64EncodedPublicKey = googleInitModel.getPublicKey();
                            mGooglePlayUtil = new GooglePlayUtil(context, base64EncodedPublicKey, mSkuList);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson<GoogleInitModel>> call, Throwable t) {

            }
        });

    }

    /**
     * The token argument is the server order id, as passed in by pay. The call is silently dropped
     * when no helper exists yet.
     */
    public static void googlePay(Activity activity, Context context, String skuId, String token) {
        if (mGooglePlayUtil != null) {
            mGooglePlayUtil.buy(activity, context, skuId, token);
        }
    }

    public static void paySuccess(final Context context, final String cpOrderId, String signature, final String info) {
        // If a put throws, the exception is only printed and the body is sent without the
        // remaining fields.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("orderInfo", info);
            jsonObject.put("mSignature", signature);
            jsonObject.put("orderUuid", cpOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModoLoginHttp.getInstance().paySuccess(mContext, jsonObject.toString(), new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                if (response.body() != null) {
                    // Any non-null body, success or not, stops the helper's repeated signing and
                    // notification attempts. A null body leaves them running.
                    mGooglePlayUtil.cancleLooperSdkSign();
                    mGooglePlayUtil.cancleNotifyPay();

                    // Status 0 means the server accepted the purchase. The product id read from
                    // the purchase JSON then lets the helper consume it, so it can be bought
                    // again.
                    if (response.body().getStatus() == 0) {
                        try {
                            JSONObject orderInfo = new JSONObject(info);
                            String productId = orderInfo.getString("productId");

                            mGooglePlayUtil.consumeAsync(productId, cpOrderId);

                            Log.i("consumeSuccess", cpOrderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i("后台返回支付状态", "后台返回支付成功");
                    } else {
                        ToastUtil.showMsg(context, String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId", cpOrderId);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                mGooglePlayUtil.cancleLooperSdkSign();
                mGooglePlayUtil.cancleNotifyPay();
            }
        });
    }

    public static void googlePaySuccess(final Context context, final String cpOrderId, String signature, final String info, final GooglePayCallback googlePayCallback) {
        ModoLoginHttp.getInstance().googlePay(mContext, cpOrderId, signature, info, new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                // Same confirmation flow as paySuccess, but the request sends the fields
                // separately and reports the outcome to googlePayCallback.
                if (response.body() != null) {
                    mGooglePlayUtil.cancleLooperSdkSign();
                    mGooglePlayUtil.cancleNotifyPay();

                    if (response.body().getStatus() == 0) {
                        try {
                            JSONObject orderInfo = new JSONObject(info);
                            String productId = orderInfo.getString("productId");

                            mGooglePlayUtil.consumeAsync(productId, cpOrderId);
                            // Runs inside the try, so if the purchase JSON lacks productId neither
                            // the consume nor the success callback happens.
                            googlePayCallback.success(response.body().getData().getCurrency(), response.body().getData().getOrderAmount());

                            Log.i("consumeSuccess", cpOrderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i("后台返回支付状态", "后台返回支付成功");
                    } else {
                        // The server message goes both to the caller and to a toast. A network
                        // failure in onFailure stops the retries but calls neither callback
                        // method.
                        googlePayCallback.failed(String.valueOf(response.body().getMsg()));
                        ToastUtil.showMsg(context, String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId", cpOrderId);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                mGooglePlayUtil.cancleLooperSdkSign();
                mGooglePlayUtil.cancleNotifyPay();
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the store's request code is passed on, and only once a helper exists.
        if (requestCode == GooglePlayUtil.REQUEST_CODE) {
            if (mGooglePlayUtil != null) {
                mGooglePlayUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //添加游戏角色
    public static void addRole(String roleId, String roleTime) {
        // Needs init for the presenter and app id, and a logged-in token, which is null otherwise.
        mModoInitPresenter.addRole(getAppid(), roleId, roleTime, getClid(), getToken());
    }

    //设备激活接口
    public static void postDeviceActive(String deviceId) {
        mModoInitPresenter.deviceActive(getAppid(), getClid(), deviceId);
    }

    /**
     * describe 登录方法
     * 1：纯界面登录
     * 2：自动登录
     *
     * @param context
     * @param isAgree
     */
    public static void login(Context context, boolean isAgree, ModoMainActivity.ModoLoginCallback callback) {

        String loginCache = SPUtil.getInstance(context).getString(LOCAL_USER);
        // Read as a string flag. "1" means the user asked to switch accounts, which forces the
        // login screen even when a cached user exists.
        String isSwitchAccount = SPUtil.getInstance(context).getString("isSwitchAccount");
        final ModoUserinfo modoUserinfo = JSON.parseObject(loginCache, ModoUserinfo.class);

        if (TextUtils.isEmpty(loginCache) || isSwitchAccount.equals("1")) {//没有登录信息
            // Resets the flag to "0" so the next login call can try automatic login again.
            SPUtil.getInstance(context).putString("isSwitchAccount", "0");
            ModoMainActivity.login(context, isAgree, context.getResources().getString(R.string.modo_no_login), callback);
        } else {//自动登录验证
            // Checks the cached token with the server before reusing the cached user.
            ModoLoginHttp.getInstance().tokenCheck(mContext, modoUserinfo.getToken(), new Callback<TokenCheckModel>() {

                @Override
                public void onResponse(Call<TokenCheckModel> call, Response<TokenCheckModel> response) {
                    if (response.body() != null) {
                        TokenCheckModel tokenCheckModel = response.body();
                        int status = tokenCheckModel.getStatus();
                        // Status 0 stores the token for later requests and returns the cached
                        // user. Status 10 shows the server message and falls back to the login
                        // screen. Any other status, or a null body, calls neither path.
                        if (status == 0) {
                            if (null != callback) {
                                setToken(modoUserinfo.getToken());
                                callback.success(modoUserinfo);
                            }
                        } else if (status == 10) {
                            ToastUtil.showMsg(context, tokenCheckModel.getMsg());
                            ModoMainActivity.login(context, isAgree, context.getResources().getString(R.string.modo_no_login), callback);
                        }
                    }

                }

                @Override
                public void onFailure(Call<TokenCheckModel> call, Throwable t) {
                    if (null != callback) {
                        callback.fail();
                    }
                }
            });
        }
    }

    public static String getAppid() {
        return mAppid;
    }

    /**
     * describe:展示客服页面
     */
    public static void showConversation(final Context context, String urlExtra) {
        // Nothing opens when the config gave no customer URL, for example before init succeeds.
        // urlExtra is appended as the data parameter without encoding.
        if (!TextUtils.isEmpty(customerUrl)) {
            ModoConversationWebviewActivity.open(context, customerUrl + "?data=" + urlExtra);
        }
    }

    /**
     * describe:展示认证APP的界面
     */
    public static void authen(final Context context, ModoUserinfo info, String rpUrl, ModoAuthActivity.ModoAuthCallback callback) {
        // Opens only when the user has no name authentication (NAME_AUTH_NONE) and the config
        // demands it; otherwise the callback is never called.
        if (info.getIsNameAuth() == ModoContents.NAME_AUTH_NONE && getIsNeedNameAuth()) {
            ModoAuthActivity.open(context, rpUrl, callback);
        }
    }

    /**
     * describe:展示评分界面
     */
    public static void rateNow(final Context context) {
        ScoreActivity.open(context);
    }

    public static boolean isShowCustomer() {
        return mIsShowCustomer;
    }

    public static void modoPay(Context context, String cpOrderId, String openid, String appid, String orderName, String orderAmount, String notifyUrl, String sign, String timestamp, String productId, String extraParams, PayCallback payCallback) {
        // Rebuilds the helper from the key and product list that googleInitData cached, replacing
        // any existing one.
        mGooglePlayUtil = new GooglePlayUtil(context, base64EncodedPublicKey, mSkuList);

        // Values are joined without URL encoding, and extraParams comes directly after the lang
        // value, so it needs a leading "&". For example, extraParams "&x=1" ends the query as
        // "lang=en&x=1".
        String url = "cpOrderId=" + cpOrderId + "&" +
                "openid=" + openid + "&" +
                "appid=" + appid + "&" +
                "orderName=" + orderName + "&" +
                "orderAmount=" + orderAmount + "&" +
                "notifyUrl=" + notifyUrl + "&" +
                "signature=" + sign + "&" +
                "timestamp=" + timestamp + "&" +
                "productId=" + productId + "&" +
                "token=" + getToken() + "&" +
                "clid=" + getClid() + "&" +
                "pkVersion=v1.0.7" + "&" +
                "platform=Android" + "&" +
                "area=" + getmArea() + "&" +
                "lang=" + CommonUtil.getSysLanguage(context) +
                extraParams;

        ModoPayWebView.open(context, ModoUtil.getBaseUrl() + "pay/init?" + url, payCallback);
    }

    public static void googleOrderInit(String appid, String token, String cpOrderId) {
        // The response is not used. The call only registers the order id with the server before
        // the purchase starts.
        ModoLoginHttp.getInstance().googleOrderInit(mContext, appid, token, cpOrderId, new Callback<GoogleOrderModel>() {
            @Override
            public void onResponse(Call<GoogleOrderModel> call, Response<GoogleOrderModel> response) {
                response.body();
            }

            @Override
            public void onFailure(Call<GoogleOrderModel> call, Throwable t) {

            }
        });
    }

    public static void pay(Activity activity, Context context, String productId, String appid, String openid,
                           String cpOrderId, String orderAmount, String currency, Long timestamp, String notifyUrl, String orderName,
                           String signature, String token, String pkVersion, int area, String platform, Long clid,
                           String imei, String androidId, String gpsAdid, String ip, String osVersion, String deviceType) {

        ModoLoginHttp.getInstance().orderInit(mContext, appid, openid, cpOrderId, orderAmount, currency, timestamp, notifyUrl, orderName, signature, token, pkVersion, area, platform, clid, imei, androidId, gpsAdid, ip, osVersion, deviceType, new Callback<OrderInitModel>() {
            @Override
            public void onResponse(Call<OrderInitModel> call, Response<OrderInitModel> response) {
                // Both a non-null body and an HTTP code equal to NET_SUCCESS_CODE are required;
                // otherwise the transport message is shown if there is one.
                if (response.body() != null && response.code() == ModoContents.NET_SUCCESS_CODE) {
                    OrderInitModel orderInitModel = response.body();
                    if (orderInitModel.getStatus() == 0) {
                        String orderUuid = orderInitModel.getData();
                        // The order id is saved under "orderUuid" before the null check, so a null
                        // id is stored as well.
                        SPUtil.getInstance(context).putString("orderUuid", orderUuid);
                        if (orderUuid != null && productId != null) {
                            // googleOrderInit is only fired, not awaited, so the purchase flow
                            // starts in parallel with that registration.
                            googleOrderInit(appid, token, orderUuid);
                            // The order id is passed as the purchase token, which ties the store
                            // result to this order.
                            googlePay(activity, context, productId, orderUuid);
                        } else {
                            ToastUtil.showMsg(context, context.getResources().getString(R.string.order_empty));
                        }
                    } else {
                        ToastUtil.showMsg(context, orderInitModel.getMsg());
                    }
                } else {
                    if (response.message() != null) {
                        ToastUtil.showMsg(context, response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderInitModel> call, Throwable t) {
            }
        });
    }

    public static void queryBind(final Context context, final QueryBindCallback queryBindCallback) {
        // A successful body reports true and any other body reports false. A network failure also
        // reports false, while a null body reports nothing.
        ModoLoginHttp.getInstance().queryFbBind(context, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        if (queryBindCallback != null) {
                            queryBindCallback.isBing(true);
                        }
                    } else {
                        if (queryBindCallback != null) {
                            queryBindCallback.isBing(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (queryBindCallback != null) {
                    queryBindCallback.isBing(false);
                }
            }
        });
    }


    /**
     * describe:展示用户中心页面
     */
    public static void showWindow(Context context, final OpenCenterCallback callback) {
        // The URL is rebuilt on each call, so it reflects the current token, area, channel and
        // languages. The raw game-info fragment goes last.
        String finalUrl = getBaseUrl() + "usercenter/to/page?appid=" + getAppid() +
                "&token=" + getToken() + "&platform=Android&clid=" +
                getClid() + "&lang=" + CommonUtil.getSysLanguage(context) + "&version=v1.0.7" + "&area=" + getmArea() + "&sdkLanguage=" + getSdkLanguage() + getmGameInfo();
        ModoUserCenterWebviewActivity.open(context, finalUrl, callback);
    }

    public static boolean ismIsShowUser() {
        return mIsShowUser;
    }

    public static boolean getIsShowApp() {
        return mIsShowApp;
    }

    public static boolean getIsNeedNameAuth() {
        return mIsNeedNameAuth;
    }

    public static boolean isIsInitSuccess() {
        return isInitSuccess;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ModoUtil.token = token;
    }

    public static int getClid() {
        return clid;
    }

    public static void setClid(int clid) {
        ModoUtil.clid = clid;
    }

    public static Integer getmArea() {
        return mArea;
    }

    public static void googleDestroy() {
        if (mGooglePlayUtil != null) {
            mGooglePlayUtil.destoryHelper();
        }
    }

    /**
     * Returns null when the config gave no login type. Otherwise it parses the stored JSON array
     * on each call, so "[1,3]" becomes {1, 3}.
     */
    public static int[] getLoginType() {
        String loginType = ModoUtil.loginType;
        if (TextUtils.isEmpty(loginType)) {
            return null;
        }
        int[] ints = new Gson().fromJson(loginType, int[].class);
        LogUtil.i("TAG", "sd");
        return ints;
    }

    /**
     * getBaseUrl reads this flag each time it is called, so a change affects only URLs built
     * afterwards.
     */
    public static void setIsDebug(boolean isDebug) {
        ModoUtil.isDebug = isDebug;
    }

    /**
     * Holds the login callback that setSwitchCallback registers, so other code can get it back
     * through getSwithCallback.
     */
    public static ModoMainActivity.ModoLoginCallback modoLoginCallback;

    public static void setSwitchCallback(ModoMainActivity.ModoLoginCallback modoLoginCallback) {
        ModoUtil.modoLoginCallback = modoLoginCallback;
    }

    public static ModoMainActivity.ModoLoginCallback getSwithCallback() {
        return modoLoginCallback;
    }

    /**
     * Chosen at call time from isDebug, with nothing cached.
     */
    public static String getBaseUrl() {
        String baseUrl;
        if (isDebug) {
            baseUrl = "https://test-server.example/";//测试环境
        } else {
            baseUrl = "https://api-server.example/";//正式环境
        }
        return baseUrl;
    }

    /**
     * Anti-addiction entries from the latest config. They stay null until init succeeds.
     */
    public static List<AntiAddictionBean> antiList;

    public static void showAntiAddiction(Context context, int type) {
        // Opens only when the config turned anti-addiction on. The type value is passed through
        // unchanged.
        if (isAntiAddiction) {
            ModoAntiAddictionActivity.open(context, type);
        }
    }

    public static List<AntiAddictionBean> getAntiList() {
        return antiList;
    }
}
