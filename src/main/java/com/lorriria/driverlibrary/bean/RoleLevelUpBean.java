/*
 * Carries a game role's ids, server, name, VIP and role levels and creation time as public fields
 * with no behavior; numeric ids are nullable Long.
 */
package com.lorriria.driverlibrary.bean;

public class RoleLevelUpBean {
    public String gameId;
    public String channelId;
    public String sdkOpenId;
    public String roleServer;
    public String roleName;
    public String vipLevel;
    public Long roleLevel;
    public Long serverId;
    public Long roleId;
    public String serverIndex;
    public String createTime;
}
