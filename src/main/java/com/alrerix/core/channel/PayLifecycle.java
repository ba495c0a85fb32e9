package com.alrerix.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * 支付及生命周期接口
 */
public interface PayLifecycle {

    void init(Activity activity);

    /**
     * application is passed as Object (the Application), so the caller and the implementation
     * must agree on its concrete type.
     */
    void onApplicationCreate(Object application);

    void attachBaseContext(Object application, Context context);

    /**
     * pay reports a completed payment, order a placed order; both take the same parameters.
     */
    void pay(Context context, SWPay pay, String orderId, String price, String extra);

    void order(Context context, SWPay pay, String orderId, String price, String extra);

    void register(Activity activity);

    void sendRoleCreateData(Activity activity, SWRoleEntity role);

    void sendRoleLevelUpdateData(Activity activity, SWRoleEntity role);

    void sendRoleLoginData(Activity activity, SWRoleEntity role);

    void login(Activity activity);

    void onNewIntent(Intent intent);

    /**
     * 权限请求结果处理
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 授权结果
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * activity结果处理
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * These mirror the Activity callbacks and are meant to be called from the matching Activity
     * methods.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);
}
