/*
 * Fetches an image URL on a new background thread and decodes it into the instance field. It then
 * posts the outcome to the main looper, so BitmapCallBack always runs on the UI thread. The bitmap
 * stays in the field until recycleBitmap recycles and clears it.
 */
package com.prirovo.fkkgs.abroadgf.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image off the UI thread and answers on it.
 */
public class BitMapUtil {
    private Bitmap mBitmap;

    public interface BitmapCallBack {
        void success(Bitmap bitmap);

        void fail(String msg);
    }

    public void returnBitMap(final String address, final BitmapCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    InputStream in = new URL(address).openStream();
                    mBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null for bytes that are not an image, which counts as a
                    // failure that names the address.
                    if (mBitmap == null) {
                        error = "not an image: " + address;
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into a final local because the posted Runnable can capture only
                // effectively final values.
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            callBack.success(mBitmap);
                        } else {
                            callBack.fail(msg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * success receives this same bitmap object, so callers must stop using it before recycling.
     */
    public void recycleBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
