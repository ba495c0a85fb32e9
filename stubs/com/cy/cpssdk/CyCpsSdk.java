// Stand-in for the CY CPS (创亿) attribution SDK com.cy.cpssdk.CyCpsSdk, called by reflection from
// SWCyCpsSdkImp. Lifecycle hooks are accepted; each log is checked the way the SDK checks its input
// and answered at once through the listener: code 0, or a non-zero code with a message when
// appCreate was not called or a required field (open id, order id, amount) is missing.
package com.cy.cpssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.cpssdk.bean.CyCpsSdkGameLogBean;
import com.cy.cpssdk.bean.CyCpsSdkPayLogBean;
import com.cy.cpssdk.bean.HttpResBean;
import com.cy.cpssdk.utils.CyCpsSdkCallbackListener;

public class CyCpsSdk {

    private static Context appContext;

    public static void appCreate(Context context) {
        appContext = context;
    }

    public static void activityCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void gameLog(CyCpsSdkGameLogBean bean, CyCpsSdkCallbackListener listener) {
        listener.onResult(check(bean.getOpenId(), "0", 1));
    }

    public static void orderLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        listener.onResult(check(bean.getOpenId(), bean.getOrderId(), bean.getAmount()));
    }

    public static void payLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        listener.onResult(check(bean.getOpenId(), bean.getOrderId(), bean.getAmount()));
    }

    public static void loginLog(String openId, CyCpsSdkCallbackListener listener) {
        listener.onResult(check(openId, "0", 1));
    }

    private static HttpResBean check(String openId, String orderId, int amount) {
        if (appContext == null) {
            return new HttpResBean(-1, "sdk not initialised: appCreate was not called");
        }
        if (openId == null || openId.isEmpty()) {
            return new HttpResBean(1, "openId is empty");
        }
        if (orderId == null || orderId.isEmpty()) {
            return new HttpResBean(2, "orderId is empty");
        }
        if (amount <= 0) {
            return new HttpResBean(3, "amount must be greater than 0");
        }
        return new HttpResBean(0, "ok");
    }
}
