package com.lorriria.sdk.bean;

/**
 * Store order init reply.
 */
public class GoogleOrderModel {
    private int status;
    private String msg;
}
