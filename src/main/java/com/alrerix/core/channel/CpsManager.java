/*
 * Routes every CPS reporting call (application start, login, register, order, payment, role
 * reports and Activity lifecycle events) to one PayLifecycle implementation. getInstance lazily
 * builds one shared manager, and getCps picks the implementation on its first call and keeps it;
 * each public method then just forwards. The intent, activity result and permission forwarders
 * have no context and pass null, so they depend on an implementation already chosen or on
 * SWApplication.context being set.
 */
package com.alrerix.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.in.helper.plugin.cps.SWEmptyCpsSdkImp;
import com.alrerix.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * CPS 上报管理：cycps 平台使用创亿 CPS 实现，其他平台使用空实现
 */
public class CpsManager {

    public static CpsManager instance;

    /**
     * Null until the first getCps call; after that this class never changes it, so a later context
     * with a different platform value has no effect.
     */
    public PayLifecycle cps;

    /**
     * Synchronized so two threads making the first call at the same moment cannot each create
     * their own manager.
     */
    public static synchronized CpsManager getInstance() {
        if (instance == null) {
            instance = new CpsManager();
        }
        return instance;
    }

    /**
     * The implementation is chosen once, from the SW_PLATFORM meta-data of the first context seen.
     */
    public PayLifecycle getCps(Context context) {
        if (cps == null) {
            // Null arrives from the forwarders below that have no context; the fallback is the
            // application stored by SWApplication.onCreate.
            if (context == null) {
                context = SWApplication.context;
            }
            // The match ignores case, so CYCPS or CyCps also picks the Cy implementation; any
            // other platform value gets the empty implementation, whose calls report nothing.
            if ("cycps".equalsIgnoreCase(ManifestMetaData.getPlatform(context))) {
                cps = new SWCyCpsSdkImp();
            } else {
                cps = new SWEmptyCpsSdkImp();
            }
        }
        return cps;
    }

    /**
     * SWApplication.attachBaseContext calls this, the earliest call in the startup path shown, so
     * the platform is normally read here from the base context.
     */
    public void attachBaseContext(Object application, Context context) {
        getCps(context).attachBaseContext(application, context);
    }

    public void onApplicationCreate(Context application) {
        getCps(application).onApplicationCreate(application);
    }

    public void init(Activity activity) {
        getCps(activity).init(activity);
    }

    public void login(Activity activity) {
        getCps(activity).login(activity);
    }

    /**
     * Named onRegister here but forwards to the implementation's register method.
     */
    public void onRegister(Activity activity) {
        getCps(activity).register(activity);
    }

    /**
     * 下单上报
     */
    public void onPay(Context context, SWPay pay, String orderId, String price, String extra) {
        // Order id, price and extra go as separate arguments next to the SWPay, so the
        // implementation gets both the object and these values.
        getCps(context).order(context, pay, orderId, price, extra);
    }

    /**
     * 支付成功上报
     */
    public void pay(Context context, SWPay pay, String orderId, String price, String extra) {
        // Same arguments as onPay, but sent to the payment-success report instead of the order
        // report.
        getCps(context).pay(context, pay, orderId, price, extra);
    }

    public void sendRoleCreateData(Activity activity, SWRoleEntity role) {
        getCps(activity).sendRoleCreateData(activity, role);
    }

    public void sendRoleLoginData(Activity activity, SWRoleEntity role) {
        getCps(activity).sendRoleLoginData(activity, role);
    }

    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity role) {
        getCps(activity).sendRoleLevelUpdateData(activity, role);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        getCps(activity).onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        getCps(activity).onStart(activity);
    }

    public void onResume(Activity activity) {
        getCps(activity).onResume(activity);
    }

    public void onPause(Activity activity) {
        getCps(activity).onPause(activity);
    }

    public void onStop(Activity activity) {
        getCps(activity).onStop(activity);
    }

    public void onRestart(Activity activity) {
        getCps(activity).onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        getCps(activity).onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        getCps(activity).onBackPressed(activity);
    }

    /**
     * No context is available here, so this uses the implementation already chosen, or the
     * application context if none was chosen yet.
     */
    public void onNewIntent(Intent intent) {
        getCps(null).onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCps(null).onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getCps(null).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
