/*
 * Read-only holder of the pay check reply; status and msg sit beside data, which stays null when
 * the reply carries none.
 */
package com.lorriria.sdk.bean;

/**
 * Pay check reply: status 0 with the order's currency and amount.
 */
public class GooglePayModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The order's currency and amount, nested under data in the reply.
     */
    public static class DataBean {
        private String currency;
        private double orderAmount;

        public String getCurrency() {
            return currency;
        }

        public double getOrderAmount() {
            return orderAmount;
        }
    }
}
