/*
 * Lets the user enter a name and ID number and sends them, with ModoUtil's token, through
 * ModoLoginHttp.auth; the result goes to the callback that open stores in a static field. That
 * callback is shared by every instance, so a later open call replaces it, and it stays set after
 * the screen closes. Success finishes the screen, while a refused or failed request keeps it open
 * for another try.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.sdk.R;
import com.lorriria.sdk.common.CustomerCommon;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实名认证界面: name and ID number, sent with the user's token.
 * Success reports authSuc and closes; a refusal shows the server's message and reports authFail,
 * and so does leaving the screen with back.
 */
public class ModoAuthActivity extends Activity {

    public static final String RP_URL = "rpUrl";
    /**
     * Static so open can hand it over before the activity exists; each outcome checks it for null
     * first.
     */
    private static ModoAuthCallback mAuthCallback;

    private EditText mNameEt;
    private EditText mIdEt;

    public interface ModoAuthCallback {
        void authSuc();

        void authFail();
    }

    // rpUrl: an address for a further check; this screen shows none
    public static void open(Context context, String rpUrl, ModoAuthCallback callback) {
        mAuthCallback = callback;
        Intent intent = new Intent(context, ModoAuthActivity.class);
        intent.putExtra(RP_URL, rpUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_auth);
        mNameEt = findViewById(R.id.modo_name_et);
        mIdEt = findViewById(R.id.modo_id_et);
        findViewById(R.id.modo_auth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auth();
            }
        });
        new CustomerCommon(this);
    }

    private void auth() {
        String name = mNameEt.getText().toString().trim();
        String idNo = mIdEt.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty: a toast, and no
        // request.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)) {
            ToastUtil.showMsg(this, getString(R.string.modo_input_empty));
            return;
        }
        ModoLoginHttp.getInstance().auth(this, ModoUtil.getToken(), name, idNo, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // Retrofit gives no body for a non-2xx status, so such a response takes the other
                // branch and shows the HTTP status message instead of the server's.
                if (response.body() != null && response.body().isSuccess()) {
                    if (mAuthCallback != null) {
                        mAuthCallback.authSuc();
                    }
                    finish();
                } else {
                    ToastUtil.showMsg(ModoAuthActivity.this, response.body() != null ? response.body().getMsg() : response.message());
                    if (mAuthCallback != null) {
                        mAuthCallback.authFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                // A network or parsing failure reaches here; the toast shows the throwable's
                // message and the callback hears authFail, as for a refusal.
                ToastUtil.showMsg(ModoAuthActivity.this, t.getMessage());
                if (mAuthCallback != null) {
                    mAuthCallback.authFail();
                }
            }
        });
    }

    // 未认证就离开 (返回键): authFail
    @Override
    public void onBackPressed() {
        if (mAuthCallback != null) {
            mAuthCallback.authFail();
        }
        finish();
    }
}
