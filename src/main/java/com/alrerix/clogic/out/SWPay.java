/*
 * Mutable holder for one payment's role, server, product, price and order details, plus the
 * Context it was made in; CpsManager.onPay and pay hand one to the CPS implementation. Every value
 * except context is a String with no parsing or checks, so price and level stay exactly as the
 * caller formatted them, and any field never set stays null. toString prints every field except
 * context, each inside single quotes.
 */
package com.alrerix.clogic.out;

import android.content.Context;

/**
 * SDK内部的支付信息
 */
public class SWPay {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Level, VIP and balance are text rather than numbers, so any arithmetic on them needs parsing
     * by whoever reads them.
     */
    private String level;
    private String vip;
    private String balance;
    private String currency;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as the text that was set, for example 6.00, with no rounding or currency conversion
     * here.
     */
    private String price;
    /**
     * CpsManager.onPay and pay also take an order id and a price as separate arguments beside this
     * object, so the implementation receives both copies.
     */
    private String orderId;
    /**
     * Free-form text carried through unchanged; nothing in this class reads or validates it.
     */
    private String extraData;
    private String channel;
    /**
     * The only field that is not a String; toString leaves it out, so printing a payment never
     * touches the Context.
     */
    private Context context;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lists the fields in declaration order; a null value prints as the word null inside the
     * quotes, for example orderId='null', so an unset field is visible in logs.
     */
    @Override
    public String toString() {
        return "SWPay{" +
                "roleId='" + roleId + "'" +
                ", roleName='" + roleName + "'" +
                ", serverId='" + serverId + "'" +
                ", serverName='" + serverName + "'" +
                ", level='" + level + "'" +
                ", vip='" + vip + "'" +
                ", balance='" + balance + "'" +
                ", currency='" + currency + "'" +
                ", productId='" + productId + "'" +
                ", productName='" + productName + "'" +
                ", productDesc='" + productDesc + "'" +
                ", price='" + price + "'" +
                ", orderId='" + orderId + "'" +
                ", extraData='" + extraData + "'" +
                ", channel='" + channel + "'" +
                "}";
    }
}
