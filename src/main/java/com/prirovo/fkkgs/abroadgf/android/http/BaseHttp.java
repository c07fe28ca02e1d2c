package com.prirovo.fkkgs.abroadgf.android.http;

/**
 * The app's HTTP base: the driver library's OkHttp client and the callback of a plain request.
 */
public class BaseHttp extends com.lorriria.driverlibrary.http.BaseHttp {

    public interface RequestCallback {
        void success(String body);

        void fail(String message);
    }
}
