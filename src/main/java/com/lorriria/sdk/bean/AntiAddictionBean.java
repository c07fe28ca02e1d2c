package com.lorriria.sdk.bean;

/**
 * One anti-addiction tip of the config: its type, its text, and isExit "1" where play must stop.
 */
public class AntiAddictionBean {
    private int type;
    private String tips;
    private String isExit;

    public int getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }

    public String getIsExit() {
        return isExit;
    }
}
