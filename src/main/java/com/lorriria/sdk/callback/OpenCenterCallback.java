/*
 * Callback with one method, close(), that tells its implementer about a close.
 */
package com.lorriria.sdk.callback;

public interface OpenCenterCallback {
    void close();
}
