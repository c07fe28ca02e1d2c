package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Stand-in for the Facebook SDK's ShareDialog: it can show links and photos; show hands the result
 * to the registered callback on the main thread, a success unless a test set nextResult.
 */
public class ShareDialog {
    /** The outcome of the next share: "success", "cancel" or "fail"; back to "success" after it. */
    public static String nextResult = "success";

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Shares a ShareLinkContent or a SharePhotoContent. */
    public void show(Object content) {
        final String result = nextResult;
        nextResult = "success";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if ("cancel".equals(result)) {
                    callback.onCancel();
                } else if ("fail".equals(result)) {
                    callback.onError(new FacebookException("Share failed"));
                } else {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
