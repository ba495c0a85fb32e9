/*
 * Shows short toasts from a string resource key or from literal text, dropping any request made
 * within one second of the last toast actually shown. Both methods share one timestamp, so a toast
 * from either one suppresses the other.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ToastHelper {
    // Toasts shown within one second of the previous one are dropped
    public static long lastToastTime = 0;

    /**
     * Silently ignores a null context or an empty key.
     */
    public static void showToastByKey(Context context, String key) {
        if(context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // A zero timestamp means no toast has been shown yet, so the first request is always
        // displayed.
        if(lastToastTime <=0) {
            lastToastTime = System.currentTimeMillis();
            // The key is resolved to a string resource id at call time.
            int id = ResourceUtil.getStringResId(context, key);
            Toast.makeText(context, context.getResources().getString(id), Toast.LENGTH_SHORT).show();
        }else{
            long diff = System.currentTimeMillis() - lastToastTime;
            // Example: last shown at 10000 ms, request at 10800 gives diff 800, so it is dropped
            // without moving the timestamp. A request at 11001 is shown. Drops therefore never
            // extend the window.
            if(diff <= 1000){
                Log.i("xqx-test", "一秒内重复点击");
                return;
            }
            lastToastTime = System.currentTimeMillis();
            int id = ResourceUtil.getStringResId(context, key);
            Toast.makeText(context, context.getResources().getString(id), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same throttling as showToastByKey, applied to literal text without a resource lookup.
     */
    public static void showToast(Context context, String message) {
        if(context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if(lastToastTime <=0) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }else{
            long diff = System.currentTimeMillis() - lastToastTime;
            if(diff <= 1000){
                return;
            }
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
