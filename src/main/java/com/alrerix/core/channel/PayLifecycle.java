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
     * result is passed as Object, so the caller and the implementation must agree on its concrete
     * type.
     */
    void handleLoginResult(Object result);

    void handleLogout(Object result, Context context);

    /**
     * pay and payOrder take identical parameters; the interface itself does not tell them apart.
     */
    void pay(Context activity, SWPay info, String extraInfo, String gameInfo, String description);

    void payOrder(Context activity, SWPay info, String extraInfo, String gameInfo, String description);

    void showFloat(Activity activity);

    void createRole(Activity activity, SWRoleEntity params);

    void updateRole(Activity activity, SWRoleEntity params);

    void submitRole(Activity activity, SWRoleEntity params);

    void onExit(Activity activity);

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

    /**
     * Has no Activity counterpart; whoever drives this interface decides when to call it.
     */
    void onBackground(Activity activity);
}
