/*
 * Shows a payment page and passes its result to the caller. open() stores the callback in a static
 * field and starts the screen. onCreate loads the URL with scripts enabled and exposes JsBridge as
 * "modo", whose methods relay the page's messages to that callback on the UI thread. The close
 * button finishes without reporting anything.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.R;
import com.lorriria.sdk.callback.PayCallback;

/**
 * 网页支付页面. The page's bridge "modo" (JsBridge) reports the result: paySuccess(msg) reports
 * and closes, payFail(msg) reports and stays.
 */
public class ModoPayWebView extends Activity {

    public static final String URL = "url";
    /**
     * Replaced by each open() and not cleared after a report, so the page can call payFail several
     * times, and paySuccess may follow.
     */
    private static PayCallback mPayCallback;

    public static void open(Context context, String url, PayCallback payCallback) {
        mPayCallback = payCallback;
        Intent intent = new Intent(context, ModoPayWebView.class);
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
        webView.addJavascriptInterface(new JsBridge(), "modo");
        webView.loadUrl(getIntent().getStringExtra(URL));

        findViewById(R.id.modo_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 页面调用的接口
     */
    public class JsBridge {

        @JavascriptInterface
        public void paySuccess(final String msg) {
            // Bridge methods are called on a WebView background thread, so the callback and
            // finish() are moved onto the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPayCallback != null) {
                        mPayCallback.paySuccess(msg);
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void payFail(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPayCallback != null) {
                        mPayCallback.payFail(msg);
                    }
                }
            });
        }
    }
}
