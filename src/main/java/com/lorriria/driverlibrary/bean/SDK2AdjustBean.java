/*
 * Holds a single key string as a public field.
 */
package com.lorriria.driverlibrary.bean;

public class SDK2AdjustBean {

    /**
     * key : xxxx
     */

    public String key;
}
