package com.ycbjie.ycupdatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the ycupdatelib library's UpdateFragment: an update dialog with the version and its
 * description. Update downloads the apk and asks the system to install it; Later (only where the
 * update is not forced) closes the dialog and reports isDismiss(true).
 */
public class UpdateFragment {

    public interface YcUpdateCallback {
        void isDismiss(boolean isDismiss);
    }

    public static void showFragment(final Activity activity, final boolean isForceUpdate, final String apkUrl,
                                    String versionName, String description, final String packageName,
                                    final YcUpdateCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("New version " + versionName)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton("Update", null);
        if (!isForceUpdate) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.isDismiss(true);
                    }
                }
            });
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Update keeps the dialog open while the apk downloads.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        dialog.setMessage("Downloading…");
                        download(activity, dialog, apkUrl, packageName);
                    }
                });
            }
        });
        dialog.show();
    }

    private static void download(final Activity activity, final AlertDialog dialog, String apkUrl, String packageName) {
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        final File apk = new File(dir, packageName + ".apk");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    out.write(response.body().bytes());
                }
                UpdateUtils.lastDownload = apk;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage("Downloaded, installing…");
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage("Download failed: " + e.getMessage());
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                });
            }
        });
    }
}
