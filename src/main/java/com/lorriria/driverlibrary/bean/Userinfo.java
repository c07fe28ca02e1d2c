/*
 * Holds the logged-in user's values, set one by one through setters and written by Gson, field by
 * field under these names, as the data of the login message sent by JConnectN.loginSuccess.
 */
package com.lorriria.driverlibrary.bean;

/**
 * The logged-in user as the game gets it (loginSuccess).
 */
public class Userinfo {
    private String openId;
    private String token;
    private String nickName;
    private String headImgUrl;
    private String phone;
    /**
     * An int, so Gson writes it even when never set (as 0), while unset text fields are left out.
     */
    private int isNameAuth;
    private String signature;
    private String timestamp;
    private String appId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsNameAuth(int isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
