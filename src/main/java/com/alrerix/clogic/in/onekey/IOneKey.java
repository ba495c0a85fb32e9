/*
 * One-key login backend: set it up, run a login that reports through IOneKeyLogin, then close it.
 */
package com.alrerix.clogic.in.onekey;

import android.app.Activity;

/**
 * 一键登录接口
 */
public interface IOneKey {

    void init(Activity activity);

    void login(Activity activity, IOneKeyLogin callback);

    void quit(boolean onlyFoldLogin);
}
