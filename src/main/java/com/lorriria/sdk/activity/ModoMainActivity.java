/*
 * Runs the SDK's login screen. The static login() checks that the SDK is initialised, keeps the
 * caller's callback and the application context in static fields, and starts the screen. onCreate
 * shows only the login buttons the config lists and routes their clicks, and every login request
 * shares mUserCallback. The static callback is read and cleared before it is called, so success
 * and the fail() from finish() never both fire for one login. Google and Facebook results return
 * through onActivityResult, which forwards every result to the Facebook callback manager.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.common.CustomerCommon;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.SPUtil;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录界面
 * The ways to log in are those the config's loginType lists: 1 guest, 2 account login and register,
 * 3 phone with SMS code, 4 Google, 5 Facebook. Logging in needs the agreement box ticked.
 * Success saves the user and token, reports success and closes; leaving without a login reports fail().
 */
public class ModoMainActivity extends Activity implements View.OnClickListener {

    public static final String MESSAGE = "message";
    public static final String IS_AGREE = "isAgree";
    /**
     * Request code of the Google sign-in screen; onActivityResult checks for it.
     */
    private static final int GOOGLE_SIGN_IN = 9001;
    /**
     * Shared between the static login() and the running screen, and set to null as soon as success
     * or fail is reported. A second login() before the first ends replaces the first callback,
     * which then hears nothing.
     */
    private static ModoLoginCallback mLoginCallback;
    /**
     * Application context used by getSavedDeviceId. login() and onCreate both set it, so one of
     * them must run before that method is called.
     */
    private static Context sContext;

    private CheckBox mAgreeCb;
    private EditText mAccountEt;
    private EditText mPasswordEt;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    /**
     * Facebook's result dispatcher; onActivityResult hands it each result so the callback
     * registered in onCreate can fire.
     */
    private CallbackManager mCallbackManager;

    /**
     * success and fail each reach the caller at most once per login(), and never both. initFail
     * comes only from login(), and only when the screen is not opened.
     */
    public interface ModoLoginCallback {
        void success(ModoUserinfo userinfo);

        void fail();

        void initFail();
    }

    /**
     * describe:打开登录界面; SDK 未初始化成功时报告 initFail
     */
    public static void login(Context context, boolean isAgree, String message, ModoLoginCallback callback) {
        // Without a successful init the screen is not started, and any callback stored earlier is
        // left as it was.
        if (!ModoUtil.isIsInitSuccess()) {
            if (callback != null) {
                callback.initFail();
            }
            return;
        }
        mLoginCallback = callback;
        // The application context, unlike the caller's, stays valid after the calling screen is
        // destroyed.
        sContext = context.getApplicationContext();
        Intent intent = new Intent(context, ModoMainActivity.class);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(IS_AGREE, isAgree);
        context.startActivity(intent);
    }

    /**
     * The device id the app stores under "deviceId" (as MainActivity's): the stored one, else the
     * system's, else a new UUID, which is then stored.
     */
    public static String getSavedDeviceId() {
        String deviceId = SPUtil.getInstance(sContext).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(sContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getMyUUID();
            }
            // Saved here so later calls return the same id, even when the id is a random UUID.
            SPUtil.getInstance(sContext).putString("deviceId", deviceId);
        }
        return deviceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_login);
        // Set here as well, so getSavedDeviceId works when the screen starts without login()
        // having run.
        sContext = getApplicationContext();

        ((TextView) findViewById(R.id.modo_message_tv)).setText(getIntent().getStringExtra(MESSAGE));
        mAgreeCb = findViewById(R.id.modo_agree_cb);
        // The agreement box starts ticked only when the caller passed isAgree true; if the extra
        // is missing, it starts unticked.
        mAgreeCb.setChecked(getIntent().getBooleanExtra(IS_AGREE, false));
        mAccountEt = findViewById(R.id.modo_account_et);
        mPasswordEt = findViewById(R.id.modo_password_et);
        mPhoneEt = findViewById(R.id.modo_phone_et);
        mCodeEt = findViewById(R.id.modo_code_et);

        // 按配置的 loginType 显示登录方式
        int[] loginType = ModoUtil.getLoginType();
        // For example, loginType {1, 4} shows the guest and Google buttons and hides the account,
        // phone and Facebook groups. A null list hides all five.
        show(R.id.modo_guest_btn, loginType, 1);
        show(R.id.modo_account_ll, loginType, 2);
        show(R.id.modo_phone_ll, loginType, 3);
        show(R.id.modo_google_btn, loginType, 4);
        show(R.id.modo_facebook_btn, loginType, 5);
        // All seven buttons share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.modo_guest_btn, R.id.modo_login_btn, R.id.modo_register_btn, R.id.modo_send_code_btn,
                R.id.modo_phone_login_btn, R.id.modo_google_btn, R.id.modo_facebook_btn}) {
            findViewById(id).setOnClickListener(this);
        }

        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Facebook access token and user id go to the server, and the answer comes
                // back to mUserCallback like any other login.
                ModoLoginHttp.getInstance().fbLogin(ModoMainActivity.this, ModoUtil.getAppid(), "",
                        loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(), mUserCallback);
            }

            // A cancelled Facebook login leaves the screen open, with no message and no callback.
            // An error only shows a toast.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                ToastUtil.showMsg(ModoMainActivity.this, error.getMessage());
            }
        });

        new CustomerCommon(this);
    }

    private void show(int viewId, int[] loginType, int type) {
        // listed becomes true if any entry equals type; duplicate entries change nothing.
        boolean listed = false;
        if (loginType != null) {
            for (int t : loginType) {
                listed |= t == type;
            }
        }
        findViewById(viewId).setVisibility(listed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Sending a code is handled before the agreement check, so a code can be requested while
        // the box is still unticked.
        if (id == R.id.modo_send_code_btn) {
            sendSms();
            return;
        }
        // Every actual login below, including opening the Google or Facebook screens, needs the
        // box ticked.
        if (!mAgreeCb.isChecked()) {
            ToastUtil.showMsg(this, getString(R.string.modo_login_agree_first));
            return;
        }
        String appId = ModoUtil.getAppid();
        if (id == R.id.modo_guest_btn) {
            ModoLoginHttp.getInstance().anonymous(this, appId, mUserCallback);
        } else if (id == R.id.modo_login_btn || id == R.id.modo_register_btn) {
            String account = mAccountEt.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces count as part of it; the
            // account is trimmed.
            String password = mPasswordEt.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtil.showMsg(this, getString(R.string.modo_input_empty));
            } else if (id == R.id.modo_login_btn) {
                // Login and register both send the stored device id, which may be created and
                // saved on first use.
                ModoLoginHttp.getInstance().loginByAccount(this, account, password, appId, getSavedDeviceId(), mUserCallback);
            } else {
                ModoLoginHttp.getInstance().registerByAccount(this, account, password, appId, getSavedDeviceId(), mUserCallback);
            }
        } else if (id == R.id.modo_phone_login_btn) {
            String phone = mPhoneEt.getText().toString().trim();
            String code = mCodeEt.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastUtil.showMsg(this, getString(R.string.modo_input_empty));
            } else {
                ModoLoginHttp.getInstance().loginByPhone(this, phone, code, appId, "", mUserCallback);
            }
        } else if (id == R.id.modo_google_btn) {
            // requestEmail makes the account's email available to googleLogin later, in
            // onActivityResult.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), GOOGLE_SIGN_IN);
        } else if (id == R.id.modo_facebook_btn) {
            // The Facebook result reaches the callback registered in onCreate by way of
            // onActivityResult and the callback manager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    // 获取短信验证码
    private void sendSms() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMsg(this, getString(R.string.modo_input_empty));
            return;
        }
        // A successful send only shows a toast and stores nothing. The user types the code, which
        // is then sent with the phone login.
        ModoLoginHttp.getInstance().sendSms(this, phone, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    ToastUtil.showMsg(ModoMainActivity.this, getString(R.string.modo_login_code_sent));
                } else {
                    // A rejected send shows the server's message, or the HTTP status text when
                    // there is no body.
                    ToastUtil.showMsg(ModoMainActivity.this, response.body() != null ? response.body().getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                ToastUtil.showMsg(ModoMainActivity.this, t.getMessage());
            }
        });
    }

    // 各种登录的结果: 成功保存用户和 token 并关闭; 被拒提示服务器的信息, 留在界面
    private final Callback<ModoBaseJson<ModoUserinfo>> mUserCallback = new Callback<ModoBaseJson<ModoUserinfo>>() {
        @Override
        public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
            ModoBaseJson<ModoUserinfo> body = response.body();
            // A success flag without user data counts as a rejection, and the screen stays open.
            if (body != null && body.isSuccess() && body.getData() != null) {
                ModoUserinfo userinfo = body.getData();
                // The user is cached as JSON and the token is set before the caller's success
                // runs.
                SPUtil.getInstance(ModoMainActivity.this).putString(ModoUtil.LOCAL_USER, JSON.toJSONString(userinfo));
                ModoUtil.setToken(userinfo.getToken());
                // Read and cleared before finish(), so the finish override does not also report
                // fail.
                ModoLoginCallback callback = mLoginCallback;
                mLoginCallback = null;
                if (callback != null) {
                    callback.success(userinfo);
                }
                finish();
            } else {
                ToastUtil.showMsg(ModoMainActivity.this, body != null ? body.getMsg() : response.message());
            }
        }

        @Override
        public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
            // A network failure only shows a toast. The screen stays open and the callback stays
            // pending, so leaving later reports fail.
            ToastUtil.showMsg(ModoMainActivity.this, t.getMessage());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code; the callback manager itself decides which results
        // belong to Facebook.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // 谷歌登录的结果: 取消时没有账号, 留在界面
        if (requestCode == GOOGLE_SIGN_IN) {
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                @Override
                public void onSuccess(GoogleSignInAccount account) {
                    // A Google account without a photo sends an empty string, not null, as the
                    // head image.
                    String headImg = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                    ModoLoginHttp.getInstance().googleLogin(ModoMainActivity.this, ModoUtil.getAppid(), account.getId(),
                            account.getDisplayName(), account.getEmail(), headImg, mUserCallback);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // 未登录就离开 (返回键等): fail
        if (mLoginCallback != null) {
            ModoLoginCallback callback = mLoginCallback;
            mLoginCallback = null;
            // Cleared before fail() runs, so a second call to finish() reports nothing.
            callback.fail();
        }
        super.finish();
    }
}
