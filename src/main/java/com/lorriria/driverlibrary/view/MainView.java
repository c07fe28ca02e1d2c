package com.lorriria.driverlibrary.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorriria.driverlibrary.activity.ConsoleActivity;

/**
 * The views of the loading screen and the debug corner of MainActivity.
 */
public class MainView {
    private final Activity mActivity;
    private ProgressBar mProgressBar;
    private TextView mProgressTv;
    private TextView mTipsTv;

    public MainView(Activity activity) {
        mActivity = activity;
    }

    public void setLoadingView(ProgressBar progressBar, TextView progressTv, TextView tipsTv) {
        mProgressBar = progressBar;
        mProgressTv = progressTv;
        mTipsTv = tipsTv;
    }

    /**
     * The text shows the version; the button opens the console screen.
     */
    public void setDebugView(TextView logTv, Button consoleBtn, String version) {
        logTv.setText(version);
        consoleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsoleActivity.open(mActivity, 1);
            }
        });
    }

    /**
     * With a notch the logo area (and the second view) moves down by the status bar's height.
     */
    public void setLogoView(View logoView, View otherView, boolean hasNotch) {
        if (!hasNotch) {
            return;
        }
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
        for (View view : new View[]{logoView, otherView}) {
            if (view != null) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top, view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    public void showProgress(int total, int cur, String proText, String tipText) {
        mProgressBar.setMax(total);
        mProgressBar.setProgress(cur);
        mProgressTv.setText(proText);
        mTipsTv.setText(tipText);
    }

    public void showTips(String tipText) {
        mTipsTv.setText(tipText);
    }
}
