package com.lorriria.driverlibrary.http;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client of the driver library: the SDK's one.
 */
public class BaseHttp {
    public static OkHttpClient getOkHttpClient() {
        return com.lorriria.sdk.http.BaseHttp.getOkHttpClient(null);
    }
}
