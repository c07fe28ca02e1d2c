/*
 * Asks the user to accept the privacy policy and the user agreement. open() keeps the callback in
 * a static field and passes both page addresses as extras. The two link buttons open those pages
 * in ModoGameWebviewActivity on top, leaving this screen in place.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.sdk.R;
import com.lorriria.sdk.util.SPUtil;

/**
 * 隐私政策和用户协议界面: both pages can be opened; Agree stores "isAgreePolicy" and reports
 * comfirm(true); Disagree, or leaving without a choice, reports cancel(false). Either closes the screen.
 */
public class PolicyActivity extends Activity {

    public static final String PRIVACY_URL = "privacyUrl";
    public static final String AGREEMENT_URL = "agreementUrl";
    /**
     * Replaced by each open() and never cleared, so the most recent caller's callback gets the
     * answer.
     */
    private static PolicyCallBack mCallBack;

    public interface PolicyCallBack {
        void comfirm(boolean isAgreePolicy);

        void cancel(boolean isAgreePolicy);
    }

    public static void open(Context context, String privacyUrl, String agreementUrl, PolicyCallBack callBack) {
        mCallBack = callBack;
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra(PRIVACY_URL, privacyUrl);
        intent.putExtra(AGREEMENT_URL, agreementUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_policy);

        findViewById(R.id.modo_privacy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModoGameWebviewActivity.open(PolicyActivity.this, getIntent().getStringExtra(PRIVACY_URL));
            }
        });
        findViewById(R.id.modo_agreement_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModoGameWebviewActivity.open(PolicyActivity.this, getIntent().getStringExtra(AGREEMENT_URL));
            }
        });
        findViewById(R.id.modo_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only agreement is stored; disagreeing leaves any earlier stored value as it was.
                SPUtil.getInstance(PolicyActivity.this).putBoolean("isAgreePolicy", true);
                if (mCallBack != null) {
                    mCallBack.comfirm(true);
                }
                finish();
            }
        });
        findViewById(R.id.modo_disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    // The argument is always false here and always true in comfirm, so it only
                    // repeats which method was called.
                    mCallBack.cancel(false);
                }
                finish();
            }
        });
    }

    // 不选择就离开 (返回键): 与不同意相同
    @Override
    public void onBackPressed() {
        // performClick runs the disagree listener, so back reports cancel(false) and closes
        // exactly as the button does.
        findViewById(R.id.modo_disagree_btn).performClick();
    }
}
