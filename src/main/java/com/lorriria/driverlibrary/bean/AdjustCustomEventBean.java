package com.lorriria.driverlibrary.bean;

/**
 * Holds an event key and an open_id, both plain strings.
 */
public class AdjustCustomEventBean {
    /**
     * key : xxxx
     * open_id : xxxx
     */

    public String key;
    public String open_id;
}
