/*
 * Plain data holder for the logged-in user, with one getter and one setter per field.
 * ModoMainActivity caches it with JSON.toJSONString, which reads these getters.
 */
package com.lorriria.sdk.bean;

/**
 * The logged-in user as the server sends it; cached as JSON under ModoUtil.LOCAL_USER.
 */
public class ModoUserinfo {
    private String openId;
    /**
     * ModoMainActivity passes this token to ModoUtil.setToken after each successful login.
     */
    private String token;
    private String nickName;
    private String headImgUrl;
    private String phone;
    /**
     * An int rather than a string like the other fields; it stays 0 when it is never set.
     */
    private int isNameAuth;
    private String signature;
    private String timestamp;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsNameAuth() {
        return isNameAuth;
    }

    public void setIsNameAuth(int isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
