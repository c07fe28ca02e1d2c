/*
 * Shows the anti-addiction notice for one type: onCreate joins the tips of each ModoUtil entry of
 * that type, one per line, and the button routes through onBackPressed, so pressing it and
 * pressing back do the same thing.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.contents.EventBusContents;
import com.lorriria.sdk.contents.ModoUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 防沉迷提示: the config's tips of the given type. Where play must stop (isExit "1"), the button
 * (and back) asks the app to exit over EventBus (EXIT_SYS); else it closes.
 */
public class ModoAntiAddictionActivity extends Activity {

    public static final String TYPE = "type";
    private boolean mIsExit;

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, ModoAntiAddictionActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_anti_addiction);

        // Without the extra the type is 0, and only entries of type 0 are shown.
        int type = getIntent().getIntExtra(TYPE, 0);
        StringBuilder tips = new StringBuilder();
        if (ModoUtil.getAntiList() != null) {
            for (AntiAddictionBean bean : ModoUtil.getAntiList()) {
                if (bean.getType() == type) {
                    tips.append(tips.length() > 0 ? "\n" : "").append(bean.getTips());
                    // Once any matching entry has isExit "1" the flag stays true: entries with "0"
                    // and "1" give an exit screen.
                    mIsExit |= "1".equals(bean.getIsExit());
                }
            }
        }
        ((TextView) findViewById(R.id.modo_tips_tv)).setText(tips);
        Button button = findViewById(R.id.modo_anti_btn);
        // Chosen after the loop, so the label reflects all matching entries.
        button.setText(mIsExit ? R.string.modo_anti_exit : R.string.modo_anti_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mIsExit) {
            // 必须停止游戏: 通知应用退出
            Message message = new Message();
            message.what = EventBusContents.EXIT_SYS;
            // Posted on the default EventBus for whichever subscriber handles EXIT_SYS; the screen
            // finishes right after either way.
            EventBus.getDefault().post(message);
        }
        finish();
    }
}
