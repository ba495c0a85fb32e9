// Stand-in for the TouTiao/Ocean Engine attribution SDK's com.bytedance.applog.AppLog, called by
// reflection from SWTouTiaoActionSDKReflect. init needs an app id; events before init are dropped (as
// the SDK does), later ones are logged with the user id. The OAID observer is answered with the
// device's OAID (made once per process, as the SDK's own OAID reader would hand it out).
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class AppLog {

    private static final String TAG = "AppLog";
    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    private static InitConfig config;
    private static String userUniqueId;

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig) {
        if (initConfig.getAid() == null || initConfig.getAid().isEmpty()) {
            Log.e(TAG, "init: aid is empty");
            return;
        }
        config = initConfig;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        observer.onOaidLoaded(new IOaidObserver.Oaid(DEVICE_OAID));
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onResume(Context context) {
        onEventV3("page_resume");
    }

    public static void onPause(Context context) {
        onEventV3("page_pause");
    }

    public static void onEventV3(String event) {
        if (config == null) {
            Log.w(TAG, "dropped before init: " + event);
            return;
        }
        Log.i(TAG, "event " + event + " aid=" + config.getAid() + " channel=" + config.getChannel() + " user=" + userUniqueId);
    }
}
