// Stand-in for UC (Gism) attribution SDK's entry com.gism.sdk.GismSDK, called by reflection from
// SWUCActionSDKReflect. init needs an app id; events before init are dropped (as the SDK does), later
// ones are logged. getOaid answers with the device's OAID (made once per process, as the SDK's own
// OAID reader would hand it out).
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.IGismEvent;

import java.util.UUID;

public class GismSDK {

    private static final String TAG = "GismSDK";
    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    private static GismConfig config;

    public static void init(GismConfig gismConfig) {
        if (gismConfig.appId == null || gismConfig.appId.isEmpty()) {
            Log.e(TAG, "init: app id is empty");
            return;
        }
        config = gismConfig;
    }

    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet(DEVICE_OAID);
    }

    public static void onEvent(IGismEvent event) {
        log(event.describe());
    }

    public static void onLaunchApp() {
        log("launch");
    }

    public static void onExitApp() {
        log("exit");
    }

    private static void log(String event) {
        if (config == null) {
            Log.w(TAG, "dropped before init: " + event);
            return;
        }
        Log.i(TAG, "event " + event + " app=" + config.appId + " channel=" + config.appChannel);
    }
}
