/*
 * Shows the rating layout with two buttons: Rate sends a market: link built from this app's own
 * package name, then closes the screen, and Later just closes it.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorriria.sdk.R;

/**
 * 评分界面: Rate opens the store's page of this app, Later closes.
 */
public class ScoreActivity extends Activity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, ScoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold modo_rate_btn and modo_later_btn, since both lookups below are used
        // without a null check.
        setContentView(R.layout.modo_activity_score);

        findViewById(R.id.modo_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                // Closes right after starting the store page, so returning from the store does not
                // land back on this prompt.
                finish();
            }
        });
        findViewById(R.id.modo_later_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
