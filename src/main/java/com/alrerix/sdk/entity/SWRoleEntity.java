/*
 * Game-side role data for reports: twelve text fields, including user, role, level, VIP, server,
 * power, balance, currency, creation time and type, all null until set. CpsManager passes it
 * unchanged to the CPS implementation's create, login and level-update reports, so any field the
 * game leaves unset reaches them as null.
 */
package com.alrerix.sdk.entity;

/**
 * 游戏传入的角色信息，type 为场景上报的类型
 */
public class SWRoleEntity {
    private String userId;
    private String roleId;
    private String roleName;
    /**
     * Level and VIP level are strings, so a level such as 10 must be formatted by the game before
     * it is set.
     */
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;
    /**
     * Power and balance are also text; any comparison needs parsing first.
     */
    private String power;
    private String balance;
    private String currency;
    /**
     * Creation time is text with no format check.
     */
    private String roleCreateTime;
    /**
     * type is a String here while SWRole's reportType is an int, so any mapping between the two
     * must convert it.
     */
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
