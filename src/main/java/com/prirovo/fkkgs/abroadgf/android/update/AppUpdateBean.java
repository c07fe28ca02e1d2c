package com.prirovo.fkkgs.abroadgf.android.update;

/**
 * Update info from the update server, as the SDK config has it.
 */
public class AppUpdateBean {
    public String apkUrl;
    public String versionNum;
    public String versionInfo;
    public String isForceUpdate;
}
