package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: keeps the advertiser id setting.
 */
public class FacebookSdk {
    private static boolean advertiserIDCollectionEnabled;

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }
}
