/*
 * Stores and reads strings and booleans in one private SharedPreferences file, created lazily by
 * whichever method runs first and then cached for all calls. Named helpers wrap fixed keys for the
 * oaid, user id, username and three boolean switches. It also carries a ClickableSpan that draws
 * bold, dark text and forwards taps to a listener.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrefsHelper {
    /**
     * Cached after first use and shared by every getter and setter, so the Context passed
     * afterwards is only used if this is still null.
     */
    public static SharedPreferences prefs;
    public static void saveStringValue(Context context, String key, String value) {
        putStringValue(context, key, value);
    }

    public static String getStringByKey(Context context, String key) {
        return getString(context, key);
    }


    public static void saveOaid(Context context, String oaid) {
        putStringValue(context, "oaid", oaid);
    }

    public static void saveUserId(Context context, String userid) {
        putStringValue(context, "userid", userid);
    }

    public static void saveUsername(Context context, String user) {
        putStringValue(context, "username", user);
    }

    public static String getOaid(Context context) {
        return getString(context, "oaid");
    }

    public static String getUserId(Context context) {
        return getString(context, "userid");
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    /**
     * Missing keys read as "", never null, which callers such as saveRegisterReportFlag depend on.
     */
    public static String getString(Context context, String key) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, "");
    }

    public static void putStringValue(Context context, String key, String value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // commit() writes synchronously, so the value is on disk when this returns, at the cost of
        // blocking the caller.
        prefs.edit().putString(key, value).commit();
    }

    public static void setImeiDisabled(Context context, boolean value) {
        putBooleanValue(context, "imei_disable", value);
    }

    public static void setStorageDisabled(Context context, boolean value) {
        putBooleanValue(context, "storage_disable", value);
    }

    /**
     * Can only set the flag to true. Nothing in this class sets that key back to false.
     */
    public static void setFetchAndroidIdAndMacConfirmed(Context context) {
        putBooleanValue(context, "okNeedShowFetchAndroidIdAndMac", true);
    }

    public static boolean isImeiDisabled(Context context) {
        return getBooleanValue(context, "imei_disable");
    }

    public static boolean isStorageDisabled(Context context) {
        return getBooleanValue(context, "storage_disable");
    }

    public static boolean isFetchAndroidIdAndMacConfirmed(Context context) {
        return getBooleanValue(context, "okNeedShowFetchAndroidIdAndMac");
    }


    public static void putBooleanValue(Context context, String key, boolean value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // Missing keys read as false, so every switch is off until explicitly set.
        return prefs.getBoolean(key, false);
    }

    /**
     * Inner class, so constructing one needs an enclosing PrefsHelper instance.
     */
    public class ClickSpan extends ClickableSpan implements View.OnClickListener {

        public OnSpanClickListener listener;

        public ClickSpan(OnSpanClickListener listener, Context mContext) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onSpanClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#393C44"));
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public interface OnSpanClickListener {
        void onSpanClick(View view);
    }
}
