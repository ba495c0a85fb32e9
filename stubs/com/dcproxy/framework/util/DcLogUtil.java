// Stand-in for the aggregator framework's com.dcproxy.framework.util.DcLogUtil: writes to logcat.
package com.dcproxy.framework.util;

import android.util.Log;

public class DcLogUtil {

    private static final String TAG = "DcProxy";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
