/*
 * Shows the shared ConsoleLogUtil.stringBuffer in a scrollable text view and keeps it current
 * while the screen is open. onCreate fills the view once and posts message 1; the handler's
 * callback redraws the text and posts the same message again 1000 ms later, so one message drives
 * a one-second loop. onDestroy removes pending messages to stop the loop. The clear button empties
 * the shared buffer in place, and the next tick shows the empty result.
 */
package com.lorriria.driverlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;

public class ConsoleActivity extends Activity {

    /**
     * Intent extra key under which open stores the int type.
     */
    public static final String CONSOLE_TYPE = "type";

    public static void open(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ConsoleActivity.class);
        intent.putExtra(CONSOLE_TYPE, type);
        context.startActivity(intent);
    }

    TextView console_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);
        console_tv = findViewById(R.id.console_tv);

        // Lets the text view scroll by itself, since the log can grow taller than the screen.
        console_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Shows the buffer at once rather than after the first one-second tick.
        console_tv.setText(ConsoleLogUtil.stringBuffer);

        // Posted only after console_tv is assigned, because the callback writes to it.
        mHandler.sendEmptyMessageDelayed(1, 1000);


        findViewById(R.id.clear_btn).setOnClickListener(v->{
            // Deletes from 0 to the current length, so the same buffer object is kept and is now
            // empty.
            ConsoleLogUtil.stringBuffer.delete(0,ConsoleLogUtil.stringBuffer.length());
        });
        findViewById(R.id.close_btn).setOnClickListener(v->{
            this.finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the refresh loop with the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Refreshes the console text every second
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage( Message msg) {
            console_tv.setText(ConsoleLogUtil.stringBuffer);
            // Re-posting from inside the callback is what keeps the refresh cycle going.
            mHandler.sendEmptyMessageDelayed(1, 1000);
            return false;
        }
    });
}
