/*
 * Holds the logged-in user's id, name, token, time, new-user flag, signature and two age values,
 * set field by field with no checks.
 */
package com.alrerix.clogic.out;

/**
 * 登录用户
 */
public class SWUser {
    private String userId;
    private String userName;
    /**
     * The token has a setter but no getter in this class, so it can be stored here but not read
     * back through it.
     */
    private String token;
    private String time;
    private String isNew;
    private String sign;
    /**
     * age and adult are ints, so both read as 0 when never set, while every String field reads as
     * null.
     */
    private int age;
    private int adult;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }
}
