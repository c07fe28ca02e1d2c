package com.lorriria.driverlibrary.bean;

/**
 * Pairs a platform with an event code, e.g. "facebook" with "paying".
 */
public class FirebaseBean {

    /**
     * platform : facebook
     * evenCode : paying
     */

    public String platform;
    public String evenCode;
}
