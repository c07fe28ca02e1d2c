package com.lorriria.sdk.callback;

/**
 * Whether the user's account is bound to Facebook.
 */
public interface QueryBindCallback {
    void isBing(boolean isBind);
}
