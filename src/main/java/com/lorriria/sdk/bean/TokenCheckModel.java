package com.lorriria.sdk.bean;

/**
 * Token verify reply: status 0 valid, 10 expired.
 */
public class TokenCheckModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
