package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Adjust SDK: events are written to the Android log (tag "Adjust"); the ad id is a
 * fixed one, answered later on the main thread.
 */
public class Adjust {
    public static final String GOOGLE_AD_ID = "00000000-0000-0000-0000-0000000000ad";

    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDeviceIdsRead.onGoogleAdIdRead(GOOGLE_AD_ID);
            }
        });
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.eventToken + " " + event.callbackParameters);
    }
}
