package com.alrerix.internal.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;

/**
 * Host-facing contract: Activity lifecycle events forwarded by the game, plus the SDK entry points
 * for init, login, pay, role reporting, account switching and exit.
 */
public interface ActivityPlugin {
    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void initSdk(Activity activity, ICallback<Void> callback);

    void pay(Activity activity, SWPay payParam);

    void submitRoleInfo(Activity activity, SWRole roleInfo);

    /**
     * Unlike initSdk, both init variants take a Context rather than an Activity, so they can run
     * before any Activity exists.
     */
    void initPlugin(Context appContext, ICallback<Void> callback);

    void onNewIntent(Intent intent);

    void setDebugMode(boolean debug);

    boolean isDebugMode();

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void login(Activity activity, ICallback<SWUser> callback);

    void onConfigurationChanged(Activity activity);

    void onStart(Activity activity);

    void exitGame(Activity activity, ICallback<Bundle> callback);

    void initPluginAsync(Context appContext, ICallback<Void> callback);

    void onPostCreate(Activity activity);

    void switchAccount(Activity activity, ICallback<Bundle> callback);

    void onDestroy(Activity activity);

    /**
     * Mirrors the Activity callback's parameters unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean hasPermission(Activity activity);

    void preload(Activity activity);

}
