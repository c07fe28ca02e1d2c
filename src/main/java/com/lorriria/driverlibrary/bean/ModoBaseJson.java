/*
 * Generic response envelope holding a payload of type T, an Integer status and a message, with
 * getters only.
 */
package com.lorriria.driverlibrary.bean;

import java.io.Serializable;

public class ModoBaseJson<T> implements Serializable {
    private T data;
    private Integer status;
    private String msg;

    public T getData() {
        return data;
    }

    /**
     * Returns the status field under the name code.
     */
    public Integer getCode() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * True when status is the number 0.
     */
    public boolean isSuccess() {
        return status.equals("0") || status == 0;
    }
}
