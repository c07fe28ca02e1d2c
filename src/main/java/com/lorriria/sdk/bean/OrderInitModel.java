package com.lorriria.sdk.bean;

/**
 * Order init reply; data is the new order id.
 */
public class OrderInitModel {
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
