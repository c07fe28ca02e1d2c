/*
 * Decodes base64 text into a bitmap and reports synchronously through the callback. Any decoding
 * problem ends in fail.
 */
package com.prirovo.fkkgs.abroadgf.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes a base64 image (a "data:image/...;base64," prefix is allowed).
 */
public class StringToBitMap {

    public interface StringToBitmapCallbace {
        void success(Bitmap bitmap);

        void fail();
    }

    public void stringtoBitmap(String string, StringToBitmapCallbace callback) {
        Bitmap bitmap = null;
        try {
            // indexOf gives -1 when there is no comma, so substring(0) keeps the whole string. For
            // "data:image/png;base64,AAAA" only "AAAA" is decoded.
            byte[] bytes = Base64.decode(string.substring(string.indexOf(',') + 1), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            callback.success(bitmap);
        } else {
            callback.fail();
        }
    }
}
