package com.lorriria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地存储 (SharedPreferences "modo_sdk")
 * A missing key reads as "" (getString) or false (getBoolean).
 */
public class SPUtil {

    private static final String NAME = "modo_sdk";
    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // Each call reads the given context's preferences, so a new application (or test) gets its own.
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
