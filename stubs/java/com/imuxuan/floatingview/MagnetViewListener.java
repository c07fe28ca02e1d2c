package com.imuxuan.floatingview;

/**
 * Stand-in for the floatingview library's MagnetViewListener: what the floating button tells.
 */
public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
