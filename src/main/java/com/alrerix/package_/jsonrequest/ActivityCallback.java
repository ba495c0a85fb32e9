package com.alrerix.package_.jsonrequest;

import android.app.Activity;

/**
 * An attribution SDK's hooks: init, the page resume and pause, start, activation, login, register
 * and pay events, the user id, exit and permission results.
 */
public interface ActivityCallback {
    void onResume(Activity activity);

    void onPause(Activity activity);

    void loginEvent(Activity activity);

    void startApp(Activity activity);

    void registerEvent(Activity activity);

    void onDestroy(Activity activity);

    void activateApp(Activity activity);

    void setUserUniqueID(String userId);

    void payEvent(String amount);

    void init(Object context);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
