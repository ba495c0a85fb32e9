// Stand-in for Tencent GDT's user-action attribution SDK com.qq.gdt.action.GDTAction, called by
// reflection from SWGDTActionSDKReflect. init needs the user action set id and secret key; actions
// before init are dropped (as the SDK does), later ones are logged with the user id.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    private static final String TAG = "GDTAction";

    private static String userActionSetId;
    private static String userUniqueId;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        if (userActionSetId == null || userActionSetId.isEmpty() || appSecretKey == null || appSecretKey.isEmpty()) {
            Log.e(TAG, "init: user action set id or secret key is empty");
            return;
        }
        GDTAction.userActionSetId = userActionSetId;
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (userActionSetId == null) {
            Log.w(TAG, "dropped before init: " + actionType);
            return;
        }
        Log.i(TAG, "action " + actionType + " " + actionParam + " set=" + userActionSetId + " user=" + userUniqueId);
    }
}
