/*
 * Opens a URL in an in-app WebView. open stores the URL in the intent under URL, and init reads it
 * back after the layout is set. When the URL is missing or empty, init shows a toast and leaves
 * the WebView unloaded.
 */
package com.lorriria.driverlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.util.ToastUtil;

public class ModoGameWebviewActivity extends Activity {
    public static final String URL = "url";
    private WebView my_webview;
    private String mUrl;

    public static void open(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, ModoGameWebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modogame_webview);

        init();
    }

    private void init() {
        mUrl = getIntent().getStringExtra(URL);

        my_webview = findViewById(R.id.my_webview);
        // isEmpty is true for both a missing extra (null) and a zero-length string.
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtil.showMsg(this, getResources().getString(R.string.address_null));
            return;
        }
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        my_webview.setWebViewClient(new WebViewClient());
        my_webview.loadUrl(mUrl);
    }
}
