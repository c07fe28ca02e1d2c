package com.prirovo.fkkgs.abroadgf.android;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lorriria.driverlibrary.util.ToastUtil;

/**
 * Base activity that checks and asks for runtime permissions (Android 6.0 and later).
 */
public class CheckPermissionsActivity extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 100;

    private PremissionsCallback mPremissionsCallback;

    /**
     * Told once for each permission asked, granted or denied.
     */
    public interface PremissionsCallback {
        void premissionSuccess(String premission);

        void premissionFailed(String premission);
    }

    public void setPremissionsCallback(PremissionsCallback premissionsCallback) {
        mPremissionsCallback = premissionsCallback;
    }

    /**
     * True when every permission is granted.
     */
    public boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the explanation and asks for the permissions; the answers go to the callback.
     */
    public void requestPermissions(String explanation, String[] permissions) {
        ToastUtil.showMsg(this, explanation);
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || mPremissionsCallback == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mPremissionsCallback.premissionSuccess(permissions[i]);
            } else {
                mPremissionsCallback.premissionFailed(permissions[i]);
            }
        }
    }
}
