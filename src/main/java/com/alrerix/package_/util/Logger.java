/*
 * Logs errors and debug messages under one fixed tag, but only while the debug switch is on. The
 * switch is taken from manifest metadata by initDebugFlag.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.util.Log;

public class Logger {
    /**
     * Starts true, so everything logged before initDebugFlag runs is printed regardless of the
     * manifest setting.
     */
    public static boolean debugEnabled = true;

    public static void initDebugFlag(Context context) {
        debugEnabled = ManifestMetaData.isDebug(context);
    }

    public static void logError(String message) {
        if (debugEnabled) {
            Log.e("sw_sdk_cn", message);
        }
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("sw_sdk_cn", message);
        }
    }
}
