package com.lorriria.sdk.util;

import android.util.Base64;

/**
 * Base64 编码 (one line, no wrapping)
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
