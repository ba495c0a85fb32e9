// Stand-in for KuaiShou's attribution SDK com.kwai.monitor.log.TurboAgent, called by reflection from
// SWKuaiShouActionSDKReflect. init needs an app id; events before init are dropped (as the SDK does),
// later ones are logged. The OAID listener is answered with the device's OAID (made once per process,
// as the SDK's own OAID reader would hand it out).
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class TurboAgent {

    private static final String TAG = "TurboAgent";
    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    private static TurboConfig config;
    private static OAIDListener oaidListener;

    public static void init(TurboConfig turboConfig) {
        if (turboConfig.appId == null || turboConfig.appId.isEmpty()) {
            Log.e(TAG, "init: app id is empty");
            return;
        }
        config = turboConfig;
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        oaidListener = listener;
        listener.OnOAIDValid(DEVICE_OAID);
    }

    public static void unRegisterOAIDListener() {
        oaidListener = null;
    }

    public static void onAppActive() {
        event("app_active");
    }

    public static void onRegister() {
        event("register");
    }

    public static void onPageResume(Activity activity) {
        event("page_resume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        event("page_pause " + activity.getClass().getSimpleName());
    }

    public static void onPay(double amount) {
        event("pay " + amount);
    }

    private static void event(String event) {
        if (config == null) {
            Log.w(TAG, "dropped before init: " + event);
            return;
        }
        Log.i(TAG, "event " + event + " app=" + config.appId + " channel=" + config.appChannel);
    }
}
