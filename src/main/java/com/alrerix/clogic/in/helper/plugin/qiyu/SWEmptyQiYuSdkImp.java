/*
 * No-op implementation of SWQiyuSdk. Each method either logs a line under TAG or does nothing, and
 * getUserId returns the literal text "null" rather than a null reference.
 */
package com.alrerix.clogic.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SWEmptyQiYuSdkImp implements SWQiyuSdk {
    public final String TAG = "SWEmptyQiYuSdkImp";

    @Override
    public void init(Context context) {
        Log.i(TAG, "init: ...");
    }

    @Override
    public String getUserId() {
        // Callers always get a non-null string here, so a null check alone cannot tell this
        // implementation apart from a real one.
        return "null";
    }

    @Override
    public void logout(Context context) {
        Log.i(TAG, "logout: ");
    }

    @Override
    public void toggleNotification(boolean status) {

    }

    @Override
    public void showCustomerServiceWindow(Context context, String userName) {
        Log.i(TAG, "showCustomerServiceWindow: ");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        Log.i(TAG, "onNewIntent: ");
    }
}
