package com.alrerix.clogic.in.onekey;

/**
 * 一键登录结果回调
 */
public interface IOneKeyLogin {

    /**
     * 一键登录不可用，改用SDK原有登录
     */
    void showSdkLogin();

    /**
     * 一键登录成功，token 用于服务端换取手机号
     */
    void success(String token);
}
