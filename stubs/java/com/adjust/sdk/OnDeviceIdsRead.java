package com.adjust.sdk;

/**
 * Stand-in for Adjust's ad id callback.
 */
public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
