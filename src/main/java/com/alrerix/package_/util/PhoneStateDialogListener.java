/*
 * Confirm handler of the permission explanation dialog: it asks the system for READ_PHONE_STATE
 * and hands itself to PhoneStatePermissionCallback, which reads the activity and runnable fields
 * to continue startup.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alrerix.package_.dialog2.DevicePermissionDialog;

public final class PhoneStateDialogListener extends DevicePermissionDialog.ClickListener {
    public final Activity activity;
    public final Runnable runnable;

    public PhoneStateDialogListener(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onConfirm(View view) {
        PermissionUtil.requestPermission(activity,
                Manifest.permission.READ_PHONE_STATE, new PhoneStatePermissionCallback(this));
    }
}
