package com.lorriria.sdk.callback;

/**
 * The web pay page's result, with the page's message.
 */
public interface PayCallback {
    void paySuccess(String msg);

    void payFail(String msg);
}
