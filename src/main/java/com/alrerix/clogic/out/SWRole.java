/*
 * Holds one role report as plain values with no checks: an int report type and text fields for
 * role, creation time, server, level, VIP, power, balance and currency, each null until it is set.
 */
package com.alrerix.clogic.out;

/**
 * SDK内部的角色信息，reportType 1=创建角色，2=角色登录，3=角色升级
 */
public class SWRole {
    /**
     * Defaults to 0 until setReportType is called, and 0 matches none of the three report kinds
     * listed above.
     */
    private int reportType;
    private String roleId;
    private String roleName;
    /**
     * Creation time is kept as text; no date format is enforced here.
     */
    private String roleCreateTime;
    private String serverId;
    private String serverName;
    private String level;
    private String vip;
    /**
     * Power and balance are strings too, so comparing or summing them needs parsing by the caller.
     */
    private String power;
    private String balance;
    private String currency;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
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
}
