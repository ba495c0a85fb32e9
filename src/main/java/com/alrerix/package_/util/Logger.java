package com.alrerix.package_.util;

import android.content.Context;
import android.util.Log;

public class Logger {
    public static boolean debugEnabled = true;

    /**
     * Until this runs, debugEnabled stays true and every message is logged.
     */
    public static void initDebugFlag(Context paramContext) {
        debugEnabled = ManifestMetaData.isDebug(paramContext);
    }

    /**
     * Both levels use tag "sw_sdk_cn" and log nothing when debugEnabled is false.
     */
    public static void logError(String paramString) {
        if (debugEnabled) {
            Log.e("sw_sdk_cn", paramString);
        }
    }

    public static void logDebug(String paramString) {
        if (debugEnabled) {
            Log.d("sw_sdk_cn", paramString);
        }
    }
}
