package com.alrerix.package_.jsonrequest;

import android.app.Activity;

/**
 * Receives the host activity's lifecycle events plus message, toast, result and permission-result
 * notifications.
 */
public interface ActivityCallback {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity);

    void showMessage(String message);

    void showToast(String content);

    void onResult(Object data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
