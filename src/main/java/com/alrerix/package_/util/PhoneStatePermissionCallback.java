/*
 * Continues startup after the phone-state prompt: a grant moves on to the storage check, and a
 * refusal stores the IMEI-disabled switch and runs the startup runnable directly.
 */
package com.alrerix.package_.util;

public class PhoneStatePermissionCallback implements PermissionUtil.PermissionCallback {
    public final PhoneStateDialogListener dialogListener;

    public PhoneStatePermissionCallback(PhoneStateDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onGranted() {
        PermissionUtil.checkStoragePermission(dialogListener.activity, dialogListener.runnable);
    }

    @Override
    public void onDenied() {
        PrefsHelper.setImeiDisabled(dialogListener.activity, true);
        dialogListener.runnable.run();
    }
}
