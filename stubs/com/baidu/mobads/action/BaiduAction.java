// Stand-in for Baidu's conversion attribution SDK com.baidu.mobads.action.BaiduAction, called by
// reflection from SWBaiDuActionSDKReflect. init needs the action set id and secret key; actions before
// init, or while privacy consent is refused (status 2), are dropped, later ones are logged.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {

    private static final String TAG = "BaiduAction";

    private static long actionSetId;
    private static int privacyStatus;

    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long userActionSetId, String secretKey) {
        if (secretKey == null || secretKey.isEmpty()) {
            Log.e(TAG, "init: secret key is empty");
            return;
        }
        actionSetId = userActionSetId;
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void enableClip(boolean enable) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (actionSetId == 0 || privacyStatus == 2) {
            Log.w(TAG, "dropped: " + actionType);
            return;
        }
        Log.i(TAG, "action " + actionType + " " + actionParam + " set=" + actionSetId);
    }
}
