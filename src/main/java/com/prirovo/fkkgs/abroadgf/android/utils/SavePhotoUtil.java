/*
 * Inserts a bitmap into the media store's images, titled IMG_ plus the current milliseconds. It
 * calls success or fail synchronously, depending on whether insertImage returned a URI.
 */
package com.prirovo.fkkgs.abroadgf.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves a picture to the system gallery.
 */
public class SavePhotoUtil {

    public interface SaveToSystemCallback {
        void success();

        void fail();
    }

    public void saveToSystemGallery(Context context, Bitmap bitmap, SaveToSystemCallback callback) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
        if (uri != null) {
            callback.success();
        } else {
            callback.fail();
        }
    }
}
