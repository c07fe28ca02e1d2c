/*
 * Keeps at most one non-cancelable progress dialog in a static field. Showing a new dialog first
 * dismisses the current one, and nothing is shown for an activity that is already finishing.
 */
package com.lorriria.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框: one progress dialog at a time.
 */
public class LoadingUtil {

    private static ProgressDialog mDialog;

    public static void showLoading(Activity activity) {
        dismiss(activity);
        if (activity.isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(activity);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void dismiss(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so the next show starts
        // fresh.
        mDialog = null;
    }
}
