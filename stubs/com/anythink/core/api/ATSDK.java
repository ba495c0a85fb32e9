// Stand-in for the TopOn (AnyThink) ad SDK entry com.anythink.core.api.ATSDK, reached by reflection from
// SWTopOnAdImp. It keeps the app id/key given to init; ads load only after init.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    private static String appId;
    private static String appKey;
    private static String channel;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "standin";
    }

    public static void integrationChecking(Context context) {
    }

    /** Answers with the device's id string (here: the package and the Android version). */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"package\":\"" + context.getPackageName() + "\",\"sdk\":" + android.os.Build.VERSION.SDK_INT + "}");
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static boolean isInitialised() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }
}
