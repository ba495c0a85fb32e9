/*
 * Login result for the game: its setters carry an m prefix while its getters do not, for example
 * setmUid pairs with getUid; setTime is the only setter without the prefix.
 */
package com.alrerix.sdk.entity.response;

/**
 * 登录成功后回调给游戏的数据
 */
public class ResponseLoginData {
    private String uid;
    private String username;
    private String isNew;
    /**
     * age is an int and reads as 0 when setmAge is never called; every other field reads as null.
     */
    private int age;
    private String vsign;
    private String time;

    public void setmUid(String uid) {
        this.uid = uid;
    }

    public void setmUsername(String username) {
        this.username = username;
    }

    public void setmIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setmAge(int age) {
        this.age = age;
    }

    public void setmVsign(String vsign) {
        this.vsign = vsign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getIsNew() {
        return isNew;
    }

    public int getAge() {
        return age;
    }

    public String getVsign() {
        return vsign;
    }

    public String getTime() {
        return time;
    }
}
