package com.imuxuan.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the floatingview library's FloatingMagnetView: a round button that can be dragged,
 * snaps to the nearer side when let go, and reports a tap to its listener's onClick.
 */
public class FloatingMagnetView extends TextView {
    private MagnetViewListener mMagnetViewListener;
    private float mDownRawX, mDownRawY, mDownX, mDownY;
    private boolean mMoved;

    public FloatingMagnetView(Context context) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(33, 150, 243));
        setBackground(shape);
        setText("User");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mMoved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    mMoved = true;
                    setX(mDownX + dx);
                    setY(mDownY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    moveToEdge();
                } else {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Snaps to the left or the right side, whichever is nearer. */
    public void moveToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        setX(left ? 0 : parent.getWidth() - getWidth());
    }
}
