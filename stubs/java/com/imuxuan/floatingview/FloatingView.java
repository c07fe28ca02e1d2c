package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the floatingview library's FloatingView: one floating button that, once added,
 * shows over the content of the activity attached last.
 */
public class FloatingView {
    private static FloatingView mInstance;
    private FloatingMagnetView mMagnetView;
    private FrameLayout mContainer;
    private MagnetViewListener mListener;
    private boolean mAdded;

    public static FloatingView get() {
        if (mInstance == null) {
            mInstance = new FloatingView();
        }
        return mInstance;
    }

    public FloatingView add() {
        mAdded = true;
        show();
        return this;
    }

    public FloatingView attach(Activity activity) {
        mContainer = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        show();
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (mMagnetView != null && container != null && mMagnetView.getParent() == container) {
            container.removeView(mMagnetView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        mListener = listener;
        if (mMagnetView != null) {
            mMagnetView.setMagnetViewListener(listener);
        }
        return this;
    }

    private void show() {
        if (!mAdded || mContainer == null) {
            return;
        }
        if (mMagnetView == null) {
            mMagnetView = new FloatingMagnetView(mContainer.getContext().getApplicationContext());
            mMagnetView.setMagnetViewListener(mListener);
        }
        if (mMagnetView.getParent() == mContainer) {
            return;
        }
        if (mMagnetView.getParent() != null) {
            ((ViewGroup) mMagnetView.getParent()).removeView(mMagnetView);
        }
        int size = (int) (56 * mContainer.getResources().getDisplayMetrics().density);
        mContainer.addView(mMagnetView, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
