/*
 * Runs an Egret native game engine inside one full-screen activity and connects the game's JS
 * calls to Android, the ModoUtil SDK, Facebook sharing, ads, Adjust and Firebase. onCreate applies
 * the cached language, builds the MainView loading screen and the JConnectN bridge, then checks
 * storage permissions. init() runs only after permission handling; it fetches the server config,
 * hands it to JConnectN, and the game then calls back through JConnectNCallback to start the
 * engine, log in, pay, share or play ads. Login state (mIsLogin, isFirstLogin,
 * mLoginConnnectionBean) is shared by the bridge callback, onNewIntent, EventBus messages and
 * mHandler, which replays delayed MODO_LOGIN requests. mHandler also drives the share loading
 * overlay and the two-press back-to-exit window.
 */
package com.prirovo.fkkgs.abroadgf.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.FirebaseBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.postLog.PostLogUtil;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.callback.QueryBindCallback;
import com.lorriria.sdk.contents.EventBusContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SPUtil;
import com.prirovo.fkkgs.abroadgf.android.adjust.AdjustUtil;
import com.prirovo.fkkgs.abroadgf.android.http.BaseHttp;
import com.prirovo.fkkgs.abroadgf.android.http.InitHttp;
import com.prirovo.fkkgs.abroadgf.android.playvideo.FBVideo;
import com.prirovo.fkkgs.abroadgf.android.playvideo.GoogleVideo;
import com.prirovo.fkkgs.abroadgf.android.utils.BitMapUtil;
import com.prirovo.fkkgs.abroadgf.android.utils.SavePhotoUtil;
import com.prirovo.fkkgs.abroadgf.android.utils.StringToBitMap;
import com.ycbjie.ycupdatelib.UpdateFragment;
import com.ycbjie.ycupdatelib.UpdateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity
 */
public class MainActivity extends CheckPermissionsActivity {

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * context
     */
    private Context mContext;
    /**
     * EgretNativeAndroid 对象
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * JConnectN 对象
     */
    private JConnectN mJConnectN;
    /**
     * 配置信息对象
     */
    private InitBean mInitBean;
    /**
     * Message codes handled only by mHandler: SHOW and DISMISS open and close the LoadingUtil
     * overlay while oneShare downloads an image to share.
     */
    private final int SHOW = 8;
    private final int DISMISS = 9;
    /**
     * Has two meanings. As an EventBus message it finishes the activity and kills the process. As
     * an mHandler message, posted two seconds after the first back press, it only clears isExit.
     */
    private final int FINISH_APP = 4;//退出
    /**
     * As an EventBus code this finishes the activity and relaunches it through restartApp; it
     * never serves as a time span.
     */
    private final int DELAY_TIME = 6;//重启应用
    /**
     * Milliseconds mHandler waits before replaying a MODO_LOGIN message, both from the bridge
     * login() callback after the first login and from onNewIntent.
     */
    private final long DELAY_LOGIN_TIME = 200;
    /**
     * Counts permission results, whether granted or denied. init() runs as soon as the count
     * reaches the number of requested permissions, which is 2 in permissionCheck.
     */
    int requestPermissionCount;
    /**
     * Handled in two places. The EventBus path clears mIsLogin and retries with
     * mLoginConnnectionBean. The mHandler path logs in with the bean in message.obj and leaves
     * mIsLogin as it is.
     */
    private final int MODO_LOGIN = 7;
    /**
     * Filled from CommonUtil.getLocale in init() and only written to the logs.
     */
    int locale = 1;
    /**
     * Handed to JConnectN when the server config arrives. The permission callbacks set it per
     * result; it keeps its initial true when no request is made, either because both permissions
     * are already granted or because the API level is below M.
     */
    private boolean isHaveWriteExtPermisson = true;
    private ModoUserinfo mModoUserinfo;
    private MainView mMainView;
    private Userinfo mUserinfo;
    /**
     * Guard against starting a second login flow while one is in progress; modoLogin sets it, and
     * the mLogin callbacks or the EventBus MODO_LOGIN case clear it.
     */
    private boolean mIsLogin = false;
    private GoogleVideo mGoogleVideo;
    /**
     * True during the two seconds after the first back press; a second press in that window calls
     * exit().
     */
    private boolean isExit;
    private final String LOCAL_USER ="local_user";

    /**
     * Cleared by the first successful login. After that, login requests from the game are no
     * longer run at once but are replayed through mHandler after DELAY_LOGIN_TIME.
     */
    private boolean isFirstLogin = true;//是否第一次登陆游戏

    /**
     * Bean of the latest login request from the game. It is kept until login succeeds so that
     * onNewIntent and the EventBus MODO_LOGIN case can retry it, and mLogin's success sets it back
     * to null.
     */
    private ConnectionBean mLoginConnnectionBean;
    private RelativeLayout rl_content;
    /**
     * These five ids are reloaded from SPUtil only in onJSError, where they fill the error log
     * report; accountCreate and roleLogin are what store them.
     */
    private String mAccountId;
    private String mOpenId;
    private String mRoleId;
    private String mChannelId;
    private String mGameId;
    private AdjustUtil mAdjustUtil;
    private RewardedVideoAd rewardedFBVideoAd;
    /**
     * Filled asynchronously by the Adjust advertising-id callback in init(); it stays null until
     * that callback arrives and is passed as-is to ModoUtil.pay.
     */
    private String googleId;

    /**
     * Set once permission handling has finished. requestSdk re-fetches the config only after this,
     * because init() already fetches it the first time.
     */
    private boolean isCheckPermission = false;//是否检查过权限
    /**
     * Taken from the server config. When true, onKeyDown hands the back key to the game through
     * mJConnectN instead of running the exit toast logic.
     */
    private boolean isAndroidBtnBack = false;

    private FBVideo mFBVideo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers onEvenMainThread as a subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The cached language overrides the device locale: "cht" maps to zh_TW, and any other
        // value is used as a plain language code. This happens before setContentView so that views
        // inflated there use the chosen resources.
        String currentLanguage = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        if (!TextUtils.isEmpty(currentLanguage)) {
            Locale userLocale = new Locale(currentLanguage);
            if (currentLanguage.equals("cht")) {
                userLocale = new Locale("zh", "TW");
            }
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = userLocale;
            res.updateConfiguration(conf, dm);
        } else {
            // With no cached language the configuration is reset to the device default locale.
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = Locale.getDefault();
            res.updateConfiguration(conf, dm);
        }

        // Reset on every create so the first bridge login of this activity instance runs at once
        // instead of through the delayed handler.
        isFirstLogin = true;
        mContext = this;
        setContentView(R.layout.activity_main);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Used by the modoVibrate callbacks and cancelled in onStop.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//震动需要的
        //初始化视频广告
        GoogleVideo.initPlayVideo(this);
        FBVideo.initPlayVideo(this);
        // Adjust helper used by accountCreate, roleLogin, customEvent and sdk2Adjust; every use is
        // null-checked.
        mAdjustUtil = new AdjustUtil();

        // Creates callbackManager and shareDialog. onActivityResult forwards every result to
        // callbackManager, and oneShare shows shareDialog, so this must run during create.
        registerFb();

        // findView builds mJConnectN. It must come before permissionCheck, because init() may run
        // synchronously from there and calls mJConnectN.setInit.
        findView();
        // ModoUtil is initialised with the app id and area from resources before permissionCheck,
        // since init() posts device activation and Google data through ModoUtil.
        ModoUtil.init(this, getString(R.string.modosdk_appid), getResources().getInteger(R.integer.modosdk_area), null);
        // 在应用的载入时请求权限
        permissionCheck();
        // Account-switch results from the SDK are received but ignored here; all three bodies are
        // empty.
        ModoUtil.setSwitchCallback(new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo userinfo) {

            }

            @Override
            public void fail() {

            }

            @Override
            public void initFail() {

            }
        });
    }

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private ConnectionBean mShareConnnectionBean;

    /**
     * Wires Facebook share results to the game. Success, cancel and error are reported as
     * "success", "cancel" and "fail" against the bean of the most recent share request.
     */
    private void registerFb(){
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Reports only when a share request from the game has set mShareConnnectionBean; a
                // stray dialog result is dropped.
                if (mShareConnnectionBean !=null && mJConnectN !=null){
                    mJConnectN.shareCallback(mShareConnnectionBean,"success");
                }
            }

            @Override
            public void onCancel() {

                if (mShareConnnectionBean !=null && mJConnectN !=null){
                    mJConnectN.shareCallback(mShareConnnectionBean,"cancel");
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (mShareConnnectionBean !=null && mJConnectN !=null){
                    mJConnectN.shareCallback(mShareConnnectionBean,"fail");
                }
            }
        });
    }

    /**
     * 处理 EventBus 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message eventData) {
        // Runs on the main thread. Messages whose code is not listed here are ignored.
        int what = eventData.what;
        switch (what) {
            case FINISH_APP:
                finish();
                // System.exit ends the process after finish(), so nothing queued after this point
                // runs.
                System.exit(0);
                break;
            case MODO_LOGIN:
                // The guard is cleared first; otherwise modoLogin would return early while a
                // previous flow left mIsLogin set. The stored bean is passed even if it is null
                // after a successful login.
                mIsLogin = false;
                modoLogin(mLoginConnnectionBean);
                break;
            case DELAY_TIME:
                finish();
                restartApp(this);
                break;
            case EventBusContents.LOOPER_SDK_SIGN:
                // Purchase from the SDK's own flow. The order id is read back from SPUtil
                // "orderUuid", while NOTIFY_SIGN below uses the purchase's developer payload as
                // the order id. Both callbacks are empty, so the result is not reported to the
                // game.
                Purchase purchase1 = (Purchase) eventData.obj;
                ModoUtil.googlePaySuccess(MainActivity.this, SPUtil.getInstance(MainActivity.this).getString("orderUuid"), purchase1.getSignature(), purchase1.getOriginalJson(), new ModoUtil.GooglePayCallback() {
                    @Override
                    public void failed(String msg) {
                    }

                    @Override
                    public void success(String msg, double money) {

                    }

                });
                break;
            case EventBusContents.NOTIFY_SIGN:
                Purchase purchase2 = (Purchase) eventData.obj;
                ModoUtil.googlePaySuccess(MainActivity.this, purchase2.getDeveloperPayload(), purchase2.getSignature(), purchase2.getOriginalJson(), new ModoUtil.GooglePayCallback() {
                    @Override
                    public void failed(String msg) {
                    }

                    @Override
                    public void success(String msg, double money) {
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Logo/loading layout handed to MainView.setLogoView together with the notch flag.
     */
    private RelativeLayout loading_pb;

    /**
     * 找到控件
     */
    private void findView() {
        // 获取有无 刘海屏、水滴屏
        boolean hasNotchScreen = CommonUtil.hasNotchScreen(this);

        rl_content = findViewById(R.id.content);
        RelativeLayout rl_loading = findViewById(R.id.loading_view);
        ProgressBar progress_pb = findViewById(R.id.progress_pb);
        TextView progressTv = findViewById(R.id.progress_tv);
        TextView tvTips = findViewById(R.id.tips_tv);
        loading_pb = findViewById(R.id.loading_pb);
        TextView logTv = findViewById(R.id.tv_memory);

        Button consoleBtn = findViewById(R.id.console_btn);

        // "1.0.7" is the native version label. The same literal is used in modoLogin's update
        // check, doJsReady, pay and the JS error report, so every copy has to change together.
        mMainView = new MainView(this);
        mMainView.setLoadingView(progress_pb, progressTv, tvTips);
        mMainView.setDebugView(logTv, consoleBtn, "1.0.7");
        mMainView.setLogoView(loading_pb,null,hasNotchScreen);

        // The bridge gets the MainView so it can drive the loading and debug views. setJCNCallback
        // must follow before any game call arrives.
        mJConnectN = new JConnectN(this, mMainView);

        // 设置与H5通信的回调
        setJCNCallback();
        // 设置加载页面
        mJConnectN.setLoadingView(rl_loading);


    }

    /**
     * 请求初始化数据
     */
    private void init() {

        // Reports device activation with the persisted id; getSavedDeviceId creates and saves an
        // id on the first call.
        ModoUtil.postDeviceActive(getSavedDeviceId());

        mJConnectN.setInit(true);
        // 获取系统语言
        locale = CommonUtil.getLocale(this);
        ConsoleLogUtil.logI("系统语言：" + locale, "login", 10000);
        LogUtil.e(TAG, "系统语言：" + locale);

        // The advertising id arrives later on a callback, so googleId can still be null when the
        // game first calls pay.
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {

            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (googleAdId != null) {
                    LogUtil.e("googleId", googleAdId);
                    MainActivity.this.googleId = googleAdId;
                }
            }
        });

        // 请求服务端数据
        requestData();

        // Only writes signing-key hashes to the debug log; nothing depends on it.
        logFbKey();

        // Google-side data is initialised after requestData has been started; the two do not wait
        // for each other.
        ModoUtil.googleInitData(this);

    }

    /**
     * 打印 Facebook 的 ：KeyHash
     */
    private void logFbKey() {
        // For each signing certificate of the named package, logs the Base64 of its SHA-1 digest
        // ("SHA" selects SHA-1). If the package is not installed, the exception is swallowed and
        // nothing is logged.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.xunlegame.fkkgs",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * 请求配置数据
     */
    private void requestData() {

        // Builds optional path segments for the config request. A cached "en" becomes
        // "/userLanguage/en" and a saved game id "12" becomes "/lastTimeGameId/12"; an empty value
        // leaves the segment empty.
        String currentLanguage = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        String languagePath;
        if (!currentLanguage.equals("")) {
            languagePath = "/userLanguage/" + currentLanguage;
        } else {
            languagePath = currentLanguage;
        }

        String lastTimeGameId = SPUtil.getInstance(mContext).getString("lastTimeGameId");
        String lastTimeGameIdPath = "";
        if (!lastTimeGameId.equals("")) {
            lastTimeGameIdPath = "/lastTimeGameId/" + lastTimeGameId;
        } else {
            lastTimeGameIdPath = lastTimeGameId;
        }

        // The system language, device id and both segments go to the init request. Success is
        // moved to the UI thread, while fail calls mJConnectN.getSdkDataFail directly on the
        // callback's thread.
        InitHttp.queryInitUrl(CommonUtil.getSysLanguage(mContext), this.getSavedDeviceId(), lastTimeGameIdPath, languagePath, new BaseHttp.RequestCallback() {
            @Override
            public void success(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, so every use below is null-checked.
                        mInitBean = gson.fromJson(msg, InitBean.class);

                        if (mInitBean != null) {
                            // Saves the config's game id so that the next launch sends it back as
                            // lastTimeGameId.
                            SPUtil.getInstance(mContext).putString("lastTimeGameId", String.valueOf(mInitBean.getData().gameId));

                            isAndroidBtnBack = mInitBean.getData().androidBtnBack;

                            // Stored for the bridge init callback, which returns it to the game.
                            mUrl = mInitBean.url;
                            // The permission flag is set before getSdkDataSuc so that JConnectN
                            // has it when it processes the config.
                            mJConnectN.setHaveWriteExtPermisson(isHaveWriteExtPermisson);
                            mJConnectN.getSdkDataSuc(mInitBean);
                        }
                        // When present, the config's customer-service language is passed on to the
                        // SDK.
                        if (mInitBean != null && mInitBean.getData().customerLang != null) {
                            ModoUtil.setSdkLanguage(mInitBean.getData().customerLang);
                        }
                    }
                });

            }

            @Override
            public void fail(String errorMsg) {
                mJConnectN.getSdkDataFail(errorMsg);
            }
        });


    }

    /**
     * Config URL returned to the game by the init bridge call; it stays null until requestData
     * succeeds.
     */
    private String mUrl;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A login request that has not completed is retried after DELAY_LOGIN_TIME. The guard is
        // cleared first so modoLogin does not return early.
        if (mLoginConnnectionBean != null) {
            mIsLogin = false;
            Message message = Message.obtain();
            message.what = MODO_LOGIN;
            message.obj = mLoginConnnectionBean;
            mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
        }
    }

    /**
     * 加载 Eg 引擎
     */
    private void initEgret(NativeConfigBean nativeConfigBean, String url) {
        // A new engine is created on each call and connected to the bridge before any config or
        // initialize, so JS calls can reach native code.
        nativeAndroid = new EgretNativeAndroid(this);
        mJConnectN.setExternalInterface(nativeAndroid);

        //检查OpenGL ES版本。请在您的项目中保留此代码。
        if (!nativeAndroid.checkGlEsVersion()) {
            // Without OpenGL ES 2.0 the method stops after a toast, and no engine view is added.
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.immersiveMode = true;

        // Engine options come from the server's native config; without it the engine defaults
        // stay, apart from cutout and immersive mode set above.
        if (nativeConfigBean != null) {
            nativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            nativeAndroid.config.clearCache = nativeConfigBean.clearCache;
            nativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;

            // In "zip" mode the engine loads from the path PreloadUtil prepared. This reads
            // mInitBean, so it relies on the config having arrived.
            if ("zip".equals(mInitBean.getData().configUrl.mode)) {
                nativeAndroid.config.preloadPath = PreloadUtil.preloadPath;
            }
        }

        ConsoleLogUtil.logI("加载的地址：" + url, "login", 2);

        // If initialize fails it is logged and the root layout is never added to rl_content.
        if (!nativeAndroid.initialize(url)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + url, "login", 2);
            return;
        }

        //添加屏幕适配布局
        rl_content.addView(nativeAndroid.getRootFrameLayout(), 0);
    }

    /**
     * modo登陆
     */
    private void modoLogin(final ConnectionBean connectionBean) {
        if (mIsLogin) {
            return;
        }
        // Set before the policy screen or update dialog is started. A repeated call returns early
        // until success, fail or initFail in mLogin clears the flag, or the MODO_LOGIN event path
        // clears it.
        mIsLogin = true;
        boolean isAgreePolicy = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
        if (isAgreePolicy) {// 已经同意
            // Any non-null server version other than "1.0.7" shows the update dialog first. Login
            // continues only when the dialog reports isDismiss true; otherwise mIsLogin stays set
            // until the EventBus MODO_LOGIN case clears it.
            if (ModoUtil.getVersionNum() != null && !ModoUtil.getVersionNum().equals("1.0.7")) {

                // Clears any earlier download before the update dialog starts a new one.
                UpdateUtils.clearDownload();
                UpdateFragment.showFragment(MainActivity.this,
                        ModoUtil.isIsForceUpdate(),
                        ModoUtil.getApkUrl(),
                        ModoUtil.getVersionNum(),
                        ModoUtil.getVersionInfo(),
                        "com.xunlegame.fkkgs",
                        new UpdateFragment.YcUpdateCallback() {
                            @Override
                            public void isDismiss(boolean isDismiss) {
                                if (isDismiss){
                                    // 否则走登陆逻辑
                                    mLogin(connectionBean, isAgreePolicy);
                                }
                            }
                        });


            } else {
                // 否则走登陆逻辑
                mLogin(connectionBean, isAgreePolicy);
            }


        } else {// 还未同意
            // Before consent, the policy screen is shown. Both confirm and cancel go on to login,
            // passing the user's choice as isAgreePolicy.
            PolicyActivity.open(mContext, ModoUtil.getPrivacyPolicyUrl(), ModoUtil.getUserAgreementUrl(), new PolicyActivity.PolicyCallBack() {
                @Override
                public void comfirm(boolean isAgreePolicy) {
                    mLogin(connectionBean, isAgreePolicy);
                }

                @Override
                public void cancel(boolean isAgreePolicy) {
                    mLogin(connectionBean, isAgreePolicy);
                }
            });
        }
    }

    private void mLogin(final ConnectionBean connectionBean, boolean isAgreePolicy) {
        // Logs in through the SDK. On success the ModoUserinfo is copied field by field into the
        // bridge's Userinfo, with the app id added from resources, and sent to the game.
        ModoUtil.login(MainActivity.this, isAgreePolicy, new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(final ModoUserinfo userinfo) {
                // From here on, bridge login requests take the delayed mHandler path.
                isFirstLogin = false;
                mModoUserinfo = userinfo;
                mIsLogin = false;
                // 去登录
                mUserinfo = new Userinfo();
                mUserinfo.setHeadImgUrl(userinfo.getHeadImgUrl());
                mUserinfo.setIsNameAuth(userinfo.getIsNameAuth());
                mUserinfo.setNickName(userinfo.getNickName());
                mUserinfo.setOpenId(userinfo.getOpenId());
                mUserinfo.setPhone(userinfo.getPhone());
                mUserinfo.setSignature(userinfo.getSignature());
                mUserinfo.setTimestamp(userinfo.getTimestamp());
                mUserinfo.setToken(userinfo.getToken());
                mUserinfo.setAppId(getResources().getString(R.string.modosdk_appid));

                mJConnectN.loginSuccess(connectionBean, mUserinfo);

                // Clearing the pending bean stops onNewIntent from retrying a login that already
                // succeeded.
                mLoginConnnectionBean = null;
                // The floating user-center button appears only when the SDK says so.
                if (ModoUtil.ismIsShowUser()) {
                    showWindow();
                }
            }

            @Override
            public void fail() {
                // Only the guard is cleared. The pending bean is kept, so a later onNewIntent
                // retries the login.
                mIsLogin = false;
            }

            @Override
            public void initFail() {
                mIsLogin = false;
                ToastUtil.showMsg(mContext, getResources().getString(R.string.modo_sdk_fail));
            }
        });
    }

    /**
     * 重启应用
     *
     * @param context
     */
    public static void restartApp(Context context) {
        // Relaunches through the launcher intent with CLEAR_TOP. It does not finish anything
        // itself, so callers call finish() first. If the package has no launch intent, nothing
        // happens.
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        final Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    private void showWindow() {
        // Adds the floating button. onStart attaches it to this activity and onStop detaches it; a
        // click opens the SDK user center.
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                ModoUtil.showWindow(MainActivity.this, new OpenCenterCallback() {
                    @Override
                    public void close() {

                    }
                });
            }
        });
    }


    /**
     * 返回处理过的版本数字
     *
     * @param num
     * @return
     */
    private String getVersionNum(String num) {
        // Left-pads one- or two-character parts to three digits: "7" becomes "007" and "10"
        // becomes "010". Longer strings and the empty string are returned unchanged.
        String versionNum = num;
        int length = versionNum.length();
        switch (length) {
            case 1:
                versionNum = "00" + versionNum;
                break;
            case 2:
                versionNum = "0" + versionNum;
                break;
            default:
                break;
        }
        return versionNum;
    }


    /**
     * Share fields saved by moreShare; no shown code shares them yet.
     */
    private String mShareTitle, mShareDes, mShareContent;
    private int mContentType;//分享内容类型 0.文字，1.图片，2.连接

    /**
     * 与H5通信的回调
     */
    private void setJCNCallback() {
        // Single entry point for every call from the game; each method receives the call's
        // ConnectionBean where a reply is expected.
        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {
            @Override
            public void init(ConnectionBean connectionBean) {
                // Returns the config URL, which is null if the config request has not succeeded
                // yet.
                mJConnectN.initCallback(connectionBean, mUrl);
            }

            @Override
            public void onJSError(String err) {
                // Ids saved by accountCreate and roleLogin are read from storage so the error
                // report carries them even in a new process.
                mAccountId = SPUtil.getInstance(MainActivity.this).getString("mAccountId");
                mOpenId = SPUtil.getInstance(MainActivity.this).getString("mOpenId");
                mRoleId = SPUtil.getInstance(MainActivity.this).getString("mRoleId");
                mChannelId = SPUtil.getInstance(MainActivity.this).getString("mChannelId");
                mGameId = SPUtil.getInstance(MainActivity.this).getString("mGameId");
                // 上报 JS 错误日志
                PostLogUtil.postLog("1.0.7", mOpenId, mAccountId, mRoleId, mChannelId, mGameId,
                        CommonUtil.getTimeStame(), "0", getSavedDeviceId(), "Android", err);
            }

            @Override
            public void accountLogin() {

            }

            @Override
            public void onError(String err) {

            }

            @Override
            public void loginSuc() {
                LogUtil.i(TAG, "调用loginSuc");
            }

            @Override
            public void modoShowAppAgreement(final ConnectionBean connectionBean) {
                // Shows the policy screen on request and replies "1" on confirm or "-1" on cancel;
                // the consent flag is not stored here.
                PolicyActivity.open(mContext, ModoUtil.getPrivacyPolicyUrl(), ModoUtil.getUserAgreementUrl(), new PolicyActivity.PolicyCallBack() {
                    @Override
                    public void comfirm(boolean isAgreePolicy) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "1");
                        }
                    }

                    @Override
                    public void cancel(boolean isAgreePolicy) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "-1");
                        }
                    }
                });
            }

            @Override
            public void loginFail(String err) {
                LogUtil.i(TAG, "mainactivity 登录失败:" + err);
            }

            @Override
            public void login(final ConnectionBean connectionBean) {
                // 登录
                mLoginConnnectionBean = connectionBean;
                // The first login of this instance runs at once; later ones are replayed through
                // mHandler after DELAY_LOGIN_TIME, and that path does not clear mIsLogin.
                if (isFirstLogin) {
                    modoLogin(connectionBean);
                } else {
                    Message message = Message.obtain();
                    message.what = MODO_LOGIN;
                    message.obj = connectionBean;
                    mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
                }
            }

            @Override
            public void pay(String cpOrderId, String openid, String appid, String orderName,
                            String orderAmount, String currency,String notifyUrl, String signature, String timestamp, String productId) {
                // Long.valueOf throws NumberFormatException on a non-numeric timestamp, so such a
                // call never reaches ModoUtil.pay.
                LogUtil.i(TAG, "游戏调用支付");
                // 调用库中支付方法
                ModoUtil.pay(MainActivity.this, MainActivity.this, productId, appid, openid, cpOrderId,
                        orderAmount, currency, Long.valueOf(timestamp), notifyUrl, orderName,
                        signature, ModoUtil.getToken(), "1.0.7", ModoUtil.getmArea(),  "Android",(long) ModoUtil.getClid(),
                        getSavedDeviceId(), CommonUtil.getDeviceId(MainActivity.this), googleId,CommonUtil.getIPAddress(MainActivity.this),CommonUtil.getSystemVersion(),CommonUtil.getPhoneModel());

            }



            @Override
            public void doJsReady(ConnectionBean connectionBean) {
                LogUtil.i(TAG, "调用doJsReady");
                // 游戏准备
                String verisonNum = "1.0.7";
                // "1.0.7" splits into 1, 0 and 7, which pad to "1" + "000" + "007" = "1000007".
                // The string must have three parts, because the indexing sits outside the try.
                String[] array = verisonNum.split("\\.");
                int length = array.length;
                verisonNum = array[0] + getVersionNum(array[1]) + getVersionNum(array[2]);
                // Used only if the padded string fails to parse as an int.
                int verisonNumInt = 1001001;
                try {
                    verisonNumInt = Integer.parseInt(verisonNum);
                } catch (Exception e) {
                }

                String sysLanguage = CommonUtil.getSysLanguage(MainActivity.this);//获取系统语言
                String currntLanguage = SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
                // Names of the native features the game may call, sent back with the version info.
                List<String> list = Arrays.asList("share", "evaluate", "custService", "bindPhone", "androidBtnBack", "invite",
                        "screenShot", "bindAccount", "playVideo", "appAgreement", "saveImageToLocal","loadVideo","setLang");
                mJConnectN.doJsReadyCallback(connectionBean, "1.0.7", 11, verisonNumInt, sysLanguage, currntLanguage, "20191205.01", list);


            }

            @Override
            public void runProgress(int total, int cur, String proText, String tipText) {
                LogUtil.i(TAG, "调用runProgress total=" + total + ",cur=" + cur + ",proText=" + proText + ",tipText=" + tipText);
            }

            @Override
            public void closeLoading() {
                LogUtil.i(TAG, "调用closeLoading");
            }

            @Override
            public void reloadGame() {
                //重启app
                finish();
                // Restarts by finishing first, then launching a fresh task through restartApp.
                restartApp(MainActivity.this);
            }

            @Override
            public void exitGame() {
                LogUtil.i(TAG, "调用exitGame");
                exit();
            }

            @Override
            public void modoExitApp() {
                LogUtil.i(TAG, "调用modoExitApp");
                exit();
            }

            @Override
            public void requestSdk() {
                // Before permission handling finishes, init() will fetch the config anyway, so the
                // request is skipped.
                if (isCheckPermission) {
                    requestData();

                }
            }

            @Override
            public void initEngine(NativeConfigBean nativeConfigBean, String httpUrl) {
                // 加载页游引擎
                initEgret(nativeConfigBean, httpUrl);
            }

            @Override
            public void showConversation(String contentid) {
                // The id is serialised as a JSON string and then URL-encoded: abc becomes "abc"
                // with quotes, then %22abc%22. If encoding fails, an empty string is sent.
                String contentidEncoded = "";
                try {
                    contentidEncoded = URLEncoder.encode(new Gson().toJson(contentid), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ModoUtil.showConversation(MainActivity.this, contentidEncoded);
            }

            @Override
            public void accountCreate(String accountId) {
                LogUtil.i(TAG, "调用accountCreate");
                // Saved for onJSError reports before the Adjust registration event is sent.
                SPUtil.getInstance(MainActivity.this).putString("mAccountId", accountId);
                //Adjust
                if(mAdjustUtil!=null){
                    mAdjustUtil.register();
                }
            }

            @Override
            public void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel) {
                LogUtil.i(TAG, "调用roleCreate");
            }

            @Override
            public void roleLevelUp(String roleIdString, String beforeLevel, Long afterLevel) {
                LogUtil.i(TAG, "调用roleLevelUp");
            }

            @Override
            public void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel,
                                  String createTime, Long serverId, String sdkGameId, String channelId, String sdkOpenId,
                                  String serverIndex, String vipLevel) {
                // These ids are saved for onJSError reports before the role info is handed to the
                // SDK.
                SPUtil.getInstance(MainActivity.this).putString("mOpenId", sdkOpenId);
                SPUtil.getInstance(MainActivity.this).putString("mRoleId", String.valueOf(roleId));
                SPUtil.getInstance(MainActivity.this).putString("mChannelId", channelId);
                SPUtil.getInstance(MainActivity.this).putString("mGameId", sdkGameId);
                // Every field is sent as "&key=value", so the string starts with "&". Text values
                // are URL-encoded.
                String sb = "&roleId=" + roleId +
                        "&roleName=" + Uri.encode(roleName) +
                        "&roleServer=" + Uri.encode(roleServer) +
                        "&roleLevel=" + roleLevel +
                        "&createTime=" + Uri.encode(createTime) +
                        "&serverId=" + serverId +
                        "&sdkGameId=" + Uri.encode(sdkGameId) +
                        "&channelId=" + Uri.encode(channelId) +
                        "&sdkOpenId=" + Uri.encode(sdkOpenId) +
                        "&serverIndex=" + Uri.encode(serverIndex) +
                        "&vipLevel=" + Uri.encode(vipLevel);
                // Example: roleId 5 and roleName "A B" start the string
                // "&roleId=5&roleName=A%20B", because Uri.encode turns a space into %20.
                ModoUtil.setmGameInfo(sb);
                ModoUtil.addRole(roleId + "", createTime);
                if (mAdjustUtil != null) {
                    mAdjustUtil.roleLogin();
                }
            }

            @Override
            public void certification(final ConnectionBean connectionBean) {
                // Uses the user info from the last successful login, which is null before any
                // login, and replies true or false to the game.
                ModoUtil.authen(MainActivity.this, mModoUserinfo, "", new ModoAuthActivity.ModoAuthCallback() {
                    @Override
                    public void authSuc() {
                        mJConnectN.certificationResult(connectionBean, true);
                    }

                    @Override
                    public void authFail() {
                        mJConnectN.certificationResult(connectionBean, false);
                    }
                });

            }

            @Override
            public void playVideo(final ConnectionBean connectionBean, int adType) {
                Log.d("Egret_playVideo", "playVideo=" + adType);
                // adType 2 selects Facebook and any other value selects Google. A video must have
                // been loaded with loadVideo first; otherwise the game gets "0" with code 1003.
                if (adType == 2) {
                    if (mFBVideo != null && mFBVideo.isValidVideo()) {
                        mFBVideo.showFBVideo(MainActivity.this, connectionBean);
                    } else {
                        if (mJConnectN != null) {
                            Log.d("Egret_playVideo", "playVideo facebook fail");
                            mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(1003), "Video is not valid or loaded");
                        }
                    }

                } else {
                    if (mGoogleVideo != null && mGoogleVideo.isValidVideo()) {
                        mGoogleVideo.showGoogleVideo(MainActivity.this, connectionBean);
                    } else {
                        if (mJConnectN != null) {
                            Log.d("Egret_playVideo", "playVideo Google fail");
                            mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(1003), "Video is not valid or loaded");
                        }
                    }
                }
            }

            @Override
            public void playVideoErr(ConnectionBean connectionBean, Integer errType, String errMsg) {

            }

            @Override
            public void moreShare(ConnectionBean connectionBean, List shareList, final int contentType, String shareContent, String shareTitle, String shareDes, String btnContentDis) {
                // Only records the share target and texts; no share is performed here, but later
                // Facebook results are reported against this bean.
                mShareConnnectionBean = connectionBean;

                mShareContent = shareContent;
                mContentType = contentType;
                mShareTitle = shareTitle;
                mShareDes = shareDes;
            }

            @Override
            public void oneShare(final ConnectionBean connectionBean, final String shareType, int contentType, final String shareContent, String shareTitle, String shareDes, String btnContentDis) {
                // Replaces the bean that the Facebook share callback reports to. Content types
                // other than 1 (image URL) and 2 (link or text) do nothing and get no reply.
                mShareConnnectionBean = connectionBean;

                if (contentType == 1) {
                    if (mHandler != null) {
                        // The overlay is dismissed in both success and fail before any share UI
                        // opens.
                        mHandler.sendEmptyMessage(SHOW);
                    }
                    // Kept in a field so onDestroy can recycle the downloaded bitmap.
                    bitMapUtil = new BitMapUtil();
                    bitMapUtil.returnBitMap(shareContent, new BitMapUtil.BitmapCallBack() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            // "SYSTEM" uses the Android share sheet. Any other type needs
                            // "FACEBOOK" and a dialog that can show photos; otherwise only a toast
                            // appears and the game gets no reply.
                            if (shareType.equals("SYSTEM")) {
                                // Writes the bitmap into the media store and returns its URI
                                // string, or null if the insert fails.
                                String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(),
                                        bitmap, null, null);
                                if (imagePath == null) {
                                    // Reuses this callback's own fail path, which dismisses the
                                    // overlay again and reports "fail".
                                    fail("insertImage failed");
                                    return;
                                }
                                Uri bmpUri = Uri.parse(imagePath);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setType("image/*");
                                Intent chooser = Intent.createChooser(shareIntent, "");
                                MainActivity.this.startActivity(chooser);
                                // "success" is sent as soon as the chooser opens; what the user
                                // does in it is not tracked.
                                if (mShareConnnectionBean != null && mJConnectN != null){
                                    mJConnectN.shareCallback(mShareConnnectionBean,"success");
                                }
                            } else {

                                SharePhoto photo = new SharePhoto.Builder()
                                        .setBitmap(bitmap).build();

                                SharePhotoContent content = new SharePhotoContent.Builder()
                                        .addPhoto(photo).build();
                                if (shareType.equals("FACEBOOK") && ShareDialog.canShow(SharePhotoContent.class)) {
                                    shareDialog.show(content);
                                } else {
                                    ToastUtil.showMsg(mContext, getResources().getString(R.string.share_tip));
                                }
                            }

                        }

                        @Override
                        public void fail(String msg) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            // 分享失败时的回调
                            if (mShareConnnectionBean !=null && mJConnectN != null){
                                mJConnectN.shareCallback(mShareConnnectionBean,"fail");
                            }
                        }
                    });
                } else if (contentType == 2) {

                    // For links, "SYSTEM" shares the content as plain text, while Facebook gets it
                    // parsed as a URL; the Facebook result arrives through the registerFb
                    // callback.
                    if (shareType.equals("SYSTEM")) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        Intent chooser = Intent.createChooser(shareIntent, shareTitle);
                        MainActivity.this.startActivity(chooser);

                        if (mShareConnnectionBean !=null && mJConnectN != null){
                            mJConnectN.shareCallback(mShareConnnectionBean,"success");
                        }
                    } else {

                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareContent)).build();

                        if (shareType.equals("FACEBOOK") && ShareDialog.canShow(ShareLinkContent.class)) {
                            shareDialog.show(content);
                        }else {
                            ToastUtil.showMsg(mContext, getResources().getString(R.string.share_tip));
                        }

                    }
                }
            }

            @Override
            public void modoScore(final ConnectionBean connectionBean) {
                // "1" is reported right after the rating flow starts, whatever the user does.
                ModoUtil.rateNow(mContext);

                if (mJConnectN != null) {
                    mJConnectN.modoScoreCallback(connectionBean, "1");
                }

            }

            @Override
            public void showLoadingMsg(String msgId, String msg) {
                ToastUtil.showMsg(MainActivity.this, msg);
            }

            @Override
            public void modoVibrateLong(final ConnectionBean connectionBean) {
                // The pattern waits 500 ms and then vibrates 3000 ms; -1 plays it once. The short
                // variant waits 100 ms and vibrates 500 ms.
                vibrator.vibrate(new long[]{500, 3000}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }

            }

            @Override
            public void modoVibrateShort(final ConnectionBean connectionBean) {
                vibrator.vibrate(new long[]{100, 500}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoBind(final ConnectionBean connectionBean) {
                // "1" is sent when the user center closes, whether or not a binding happened.
                ModoUtil.showWindow(MainActivity.this, new OpenCenterCallback() {
                    @Override
                    public void close() {

                        if (mJConnectN != null) {
                            mJConnectN.bindCallback(connectionBean, "1");
                        }
                    }
                });
            }

            @Override
            public void modoQueryBound(final ConnectionBean connectionBean) {
                // After the first query the answer is cached as "1" or "0" and returned from then
                // on without asking the SDK again. The cache is written only when mJConnectN
                // exists.
                String isFBBindCache = SPUtil.getInstance(mContext).getString("isFBBind");
                if (TextUtils.isEmpty(isFBBindCache)) {
                    ModoUtil.queryBind(mContext, new QueryBindCallback() {
                        @Override
                        public void isBing(boolean isB) {
                            if (isB) {
                                if (mJConnectN != null) {
                                    mJConnectN.queryBindCallback(connectionBean, "1");
                                    SPUtil.getInstance(mContext).putString("isFBBind", "1");
                                }
                            } else {
                                if (mJConnectN != null) {
                                    mJConnectN.queryBindCallback(connectionBean, "0");
                                    SPUtil.getInstance(mContext).putString("isFBBind", "0");
                                }
                            }
                        }
                    });
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.queryBindCallback(connectionBean, isFBBindCache);
                    }
                }


            }

            @Override
            public void modoQueryAppAgreement(final ConnectionBean connectionBean) {
                // Replies "1" if consent is stored and "-1" otherwise, always together with the
                // agreement text.
                boolean isAgreePolicy = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
                if (isAgreePolicy) {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(connectionBean, "1", getResources().getString(R.string.agree_text));
                    }
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(connectionBean, "-1", getResources().getString(R.string.agree_text));
                    }
                }
            }

            @Override
            public void modoAgreeAppAgreement(final ConnectionBean connectionBean, Integer isAgreePolicy) {
                // Only 1 and 0 change the stored consent, and other values leave it as it is; a
                // null Integer throws on unboxing. The reply is "1" in every non-throwing case.
                if (isAgreePolicy == 1) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                } else if (isAgreePolicy == 0) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", false);
                }

                if (mJConnectN != null) {
                    mJConnectN.modoAgreeCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoSaveImgToLocal(final ConnectionBean connectionBean, String imgBase64String) {
                // Decodes the Base64 image and saves it to the gallery, replying "1" on success
                // and "0" if either decoding or saving fails.
                StringToBitMap stringToBitMap = new StringToBitMap();
                stringToBitMap.stringtoBitmap(imgBase64String, new StringToBitMap.StringToBitmapCallbace() {
                    @Override
                    public void success(Bitmap bitmap) {
                        SavePhotoUtil savePhotoUtil = new SavePhotoUtil();

                        savePhotoUtil.saveToSystemGallery(mContext, bitmap, new SavePhotoUtil.SaveToSystemCallback() {
                            @Override
                            public void success() {
                                if (mJConnectN != null) {
                                    mJConnectN.savePhotoCallback(connectionBean, "1");
                                }
                            }

                            @Override
                            public void fail() {
                                if (mJConnectN != null) {
                                    mJConnectN.savePhotoCallback(connectionBean, "0");
                                }
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        if (mJConnectN != null) {
                            mJConnectN.savePhotoCallback(connectionBean, "0");
                        }
                    }
                });
            }

            @Override
            public void loadVideo(ConnectionBean connectionBean, int adType) {
                MainActivity.this.loadVideo(connectionBean, adType);
            }

            @Override
            public void customEvent(ConnectionBean connectionBean, String eventName, Map<String, String> gameData) {
                if (mAdjustUtil !=null){
                    mAdjustUtil.customEvent(eventName,gameData);
                }
            }

            @Override
            public void sdk2Adjust(String data) {
                if(mAdjustUtil!=null){
                    ConsoleLogUtil.logI("测试调用Adjust的方法："+ data);
                    mAdjustUtil.sdk2Adjust(data);
                }
            }

            @Override
            public void sdk2Firebase(ConnectionBean connectionBean, FirebaseBean data) {
                // Only events with a non-empty code meant for "Android" are logged, and always
                // without parameters.
                if (!TextUtils.isEmpty(data.evenCode) && "Android".equals(data.platform)) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                    mFirebaseAnalytics.logEvent(data.evenCode, null);
                }
            }
        });
    }

    //AdType 广告类型 1 Goolge 2 fb
    private void loadVideo(ConnectionBean connectionBean, final int adType) {
        // Each call replaces the previous FBVideo or GoogleVideo, and playVideo shows whichever
        // was loaded last for that ad type.
        if (adType == 2) {
            mFBVideo = new FBVideo(MainActivity.this,mJConnectN);
            //预加载fb视频
            mFBVideo.adLoadFBVideo(MainActivity.this, connectionBean,false);

        } else {
            mGoogleVideo = new GoogleVideo(MainActivity.this,mJConnectN);
            //预加载google视频
            mGoogleVideo.adLoadGoogleVideo(MainActivity.this, connectionBean,false);
        }
    }

    /**
     * 获取设备id
     *
     * @return
     */
    private String getSavedDeviceId() {
        // Order of choice is the saved id, then CommonUtil's device id, then a generated UUID. The
        // result is written back on every call, so later calls return the same value.
        String tempDeviceId = SPUtil.getInstance(this).getString("deviceId");

        if (TextUtils.isEmpty(tempDeviceId)) {
            tempDeviceId = CommonUtil.getDeviceId(this);
            if (TextUtils.isEmpty(tempDeviceId)) {
                tempDeviceId = CommonUtil.getMyUUID();
            }
        }
        SPUtil.getInstance(this).putString("deviceId", tempDeviceId);
        return tempDeviceId;
    }

    /**
     * 退出应用
     */
    private void exit() {
        // Stops the engine, drops a pending FINISH_APP reset, finishes the activity and kills the
        // process.
        if (null != nativeAndroid) {
            nativeAndroid.exitGame();
        }
        mHandler.removeMessages(FINISH_APP);
        finish();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Engine pause and resume follow the activity lifecycle; resume is called from both
        // onStart and onResume.
        if (null != nativeAndroid) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        // The floating button is attached on each start and detached on each stop so it stays
        // bound to the visible activity.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
        // Any running vibration pattern is stopped when the activity leaves the screen.
        vibrator.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != nativeAndroid) {
            nativeAndroid.resume();
        }
    }

    /**
     * 检查权限
     */
    private void permissionCheck() {
        // 6.0 以下，权限永远是打开的，这种情况下，直接执行SDK请求即可

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested together. Example: write granted, then read denied,
            // brings the count to 1, then 2, and init() runs once with the flag set by the last
            // result, here false.
            final String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!checkPermission(needPermissions)) {
                ConsoleLogUtil.logI("验证授权：checkPermission");
                setPremissionsCallback(new PremissionsCallback() {
                    @Override
                    public void premissionSuccess(String premission) {
                        isCheckPermission = true;
                        requestPermissionCount += 1;
                        ConsoleLogUtil.logI("授权成功：" + premission + ",requestPermissionCount:" + requestPermissionCount + ",needPermissionsLength:" + needPermissions.length);

                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(premission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(premission)) {
                            isHaveWriteExtPermisson = true;
                        }
                        if (requestPermissionCount >= needPermissions.length) {
                            init();
                        }


                    }
                    @Override
                    public void premissionFailed(String premission) {
                        isCheckPermission = true;
                        requestPermissionCount += 1;
                        ConsoleLogUtil.logI("授权失败：" + premission + ",requestPermissionCount:" + requestPermissionCount + ",needPermissionsLength:" + needPermissions.length);
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(premission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(premission)) {
                            isHaveWriteExtPermisson = false;
                        }
                        // 6.0 以上无论成功与否，都应当请求 sdk
                        if (requestPermissionCount >= needPermissions.length) {
                            init();
                        }

                    }
                });
                // The base class shows the rationale text from resources and reports each
                // permission through the callback above.
                requestPermissions(getResources().getString(R.string.permissions),needPermissions);
            } else {
                // Already granted: init() runs at once and isHaveWriteExtPermisson keeps its
                // initial true.
                isCheckPermission = true;
                init();
            }

        } else {
            // Below API 23 permissions are granted at install time, so init() runs at once.
            isCheckPermission = true;
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Every result goes to both the SDK and Facebook's callbackManager, and each picks out its
        // own request codes.
        ModoUtil.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event counts, so holding the key does not repeat it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // When the game handles back and the bridge exists, the key goes to the game. Without
            // the bridge it falls through to the exit logic.
            if(isAndroidBtnBack){//H5处理安卓的返回
                if (mJConnectN != null) {
                    mJConnectN.modoOnEvent();
                    return true;
                }
            }
            // 第一次按返回键提示，2 秒内再次按下则退出
            if (!isExit) {
                isExit = true;
                ToastUtil.showMsg(getApplicationContext(), getResources().getString(R.string.tips_exit));
                // FINISH_APP clears isExit after 2000 ms, which closes the double-press window.
                mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including restart, reload and exit.
        ModoUtil.googleDestroy();

    }

    /**
     * 注销事件并释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        //销毁 Facebook 视频广告
        if (rewardedFBVideoAd != null) {
            rewardedFBVideoAd.destroy();
        }

        if (mHandler != null) {
            // Drops pending login replays, overlay messages and the isExit reset so none of them
            // run after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (bitMapUtil != null) {
            // Frees the last bitmap downloaded for an image share.
            bitMapUtil.recycleBitmap();
        }

    }

    private BitMapUtil bitMapUtil;
    private RewardedAd rewardedAd;

    /**
     * Created in a field initialiser, so it uses the looper of the thread that constructs the
     * activity, the main thread. Returning false only lets the default handler, which does nothing
     * here, see the message too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SHOW:

                    LoadingUtil.showLoading(MainActivity.this);
                    break;
                case DISMISS:
                    LoadingUtil.dismiss(MainActivity.this);
                    break;
                case FINISH_APP:
                    isExit = false;//退出的标识
                    break;
                case MODO_LOGIN:
                    ConnectionBean connectBean = (ConnectionBean) message.obj;
                    // The bean comes from message.obj, and mIsLogin is not cleared here, so a
                    // login still in progress makes modoLogin return early.
                    modoLogin(connectBean);
                    break;
            }
            return false;
        }
    });

    //震动
    private Vibrator vibrator;
}
