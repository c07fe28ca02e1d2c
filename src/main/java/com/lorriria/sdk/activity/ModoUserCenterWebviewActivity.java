/*
 * Shows the user center page and tells the caller when it closes. open() keeps the callback in a
 * static field. Every way out, whether the close button, back, the page's close() or its
 * switchAccount(), goes through the finish() override, which reports close() once. switchAccount()
 * also stores a flag through SPUtil and posts an EventBus LOGIN message before finishing.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.R;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.contents.EventBusContents;
import com.lorriria.sdk.util.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户中心页面. Closing it (close button, back, or the page) reports close().
 * The page's bridge "modo" (JsBridge): switchAccount() and close().
 */
public class ModoUserCenterWebviewActivity extends Activity {

    public static final String URL = "url";
    /**
     * Set by each open() and cleared in finish() before close() runs.
     */
    private static OpenCenterCallback mCallback;

    public static void open(Context context, String url, OpenCenterCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(context, ModoUserCenterWebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_webview);

        WebView webView = findViewById(R.id.modo_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page calls these bridge methods on a WebView background thread, so each one uses
        // runOnUiThread.
        webView.addJavascriptInterface(new JsBridge(), "modo");
        webView.loadUrl(getIntent().getStringExtra(URL));

        findViewById(R.id.modo_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // 关闭页面 (关闭按钮, 返回键, 页面): close
    @Override
    public void finish() {
        if (mCallback != null) {
            OpenCenterCallback callback = mCallback;
            // Cleared first, so a second finish(), for example a tap on close together with the
            // page's close(), reports nothing more.
            mCallback = null;
            callback.close();
        }
        super.finish();
    }

    /**
     * 页面调用的接口
     */
    public class JsBridge {

        // 切换账号: 下次登录打开登录界面, 并通知应用重新登录
        @JavascriptInterface
        public void switchAccount() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is stored as the string "1" under "isSwitchAccount". The finish()
                    // below then also reports close() to the caller.
                    SPUtil.getInstance(ModoUserCenterWebviewActivity.this).putString("isSwitchAccount", "1");
                    Message message = new Message();
                    // The Message carries only what = LOGIN and no payload.
                    message.what = EventBusContents.LOGIN;
                    EventBus.getDefault().post(message);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
