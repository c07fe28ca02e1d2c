package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus: the (empty) state handed to the init listener.
 */
public class InitializationStatus {
}
