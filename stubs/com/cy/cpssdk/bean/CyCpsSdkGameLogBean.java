// Stand-in for the CY CPS SDK's role log com.cy.cpssdk.bean.CyCpsSdkGameLogBean (filled by SWCyCpsSdkImp by reflection; type 2 login, 3 create, 4 level).
package com.cy.cpssdk.bean;

public class CyCpsSdkGameLogBean {

    private String playerId;
    private String playerName;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String openId;
    private String level;
    private int power;
    private int firstAmount;
    private int totalAmount;
    private long playerTime;
    private int type;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setFirstAmount(int firstAmount) {
        this.firstAmount = firstAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPlayerTime(long playerTime) {
        this.playerTime = playerTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "CyCpsSdkGameLogBean{"
                + "playerId=" + playerId
                + ", playerName=" + playerName
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", vipLevel=" + vipLevel
                + ", openId=" + openId
                + ", level=" + level
                + ", power=" + power
                + ", firstAmount=" + firstAmount
                + ", totalAmount=" + totalAmount
                + ", playerTime=" + playerTime
                + ", type=" + type
                + '}';
    }
}
