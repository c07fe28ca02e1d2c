/*
 * Shows a web page full screen. open() puts the address into the intent under URL, and onCreate
 * loads it into a script-enabled WebView that has a close button to end the screen.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.R;

/**
 * 客服页面
 */
public class ModoConversationWebviewActivity extends Activity {

    public static final String URL = "url";

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ModoConversationWebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_webview);

        WebView webView = findViewById(R.id.modo_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps any links the user follows inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));

        findViewById(R.id.modo_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
