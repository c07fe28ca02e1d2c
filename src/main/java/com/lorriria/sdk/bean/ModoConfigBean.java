/*
 * Holds the SDK's startup configuration as plain fields, with no parsing or checks. Every flag,
 * version value and URL is kept as a String, so callers decide how to read it. Some fields have
 * both getters and setters. Others, such as the name-auth, payment, customer, login-type and
 * customer-URL values and tipsKey, have only getters, so no method of this class sets them. The
 * anti-addiction key and tip list are read through getters whose names differ from the fields.
 */
package com.lorriria.sdk.bean;

import java.util.List;

/**
 * Describe: ModoSDK 初始化配置信息
 */

public class ModoConfigBean {

    /**
     * Like the other is-flags, this stays a raw String; nothing here turns it into a boolean.
     */
    private String isForceUpdate;
    private String apkUrl;//"apk 下载链接",
    private String versionNum;
    private String versionInfo;//"更新描述"
    private String privacyPolicyUrl;
    private String userAgreementUrl;
    private String isNeedNameAuth;
    private String isAllowPay;
    private String isShowCustomer;
    private String loginType;
    private String customerUrl;
    private String isShowUser;
    private String isShowApp;

    /**
     * Read only through getIsAntiAddiction; there is no getter or setter under its own name.
     */
    private String tipsKey;
    /**
     * Written by setTips and read by getAntiList; it stays null until set.
     */
    private List<AntiAddictionBean> tips;

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }


    public String getIsNeedNameAuth() {
        return isNeedNameAuth;
    }

    public String getIsAllowPay() {
        return isAllowPay;
    }

    public String getIsShowCustomer() {
        return isShowCustomer;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    /**
     * Returns tipsKey, so renaming that field changes what this flag reports.
     */
    public String getIsAntiAddiction() {
        return tipsKey;
    }

    public List<AntiAddictionBean> getAntiList() {
        return tips;
    }

    public void setTips(List<AntiAddictionBean> tips) {
        this.tips = tips;
    }

    public String getIsShowUser() {
        return isShowUser;
    }

    public void setIsShowUser(String isShowUser) {
        this.isShowUser = isShowUser;
    }


    /**
     * Prints only the flag, login, customer and tip fields; it leaves out the update, APK,
     * version, privacy, agreement and isShowApp values.
     */
    @Override
    public String toString() {
        return "ModoConfigBean{" +
                "isNeedNameAuth='" + isNeedNameAuth + '\'' +
                ", isAllowPay='" + isAllowPay + '\'' +
                ", isShowCustomer='" + isShowCustomer + '\'' +
                ", loginType='" + loginType + '\'' +
                ", customerUrl='" + customerUrl + '\'' +
                ", isShowUser='" + isShowUser + '\'' +
                ", tipsKey='" + tipsKey + '\'' +
                ", tips=" + tips +
                '}';
    }

    public String getIsShowApp() {
        return isShowApp;
    }

    public void setIsShowApp(String isShowApp) {
        this.isShowApp = isShowApp;
    }
}
