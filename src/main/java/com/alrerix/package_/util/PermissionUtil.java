/*
 * Gates a startup Runnable behind runtime permission prompts. checkPhonePermission runs it at once
 * in several cases: runtime permissions don't apply, the manifest names the excluded ad SDK, the
 * device runs Android 10 or later, or phone-state access is already granted or switched off in
 * prefs. Otherwise it shows an explanation dialog whose confirm button requests READ_PHONE_STATE
 * and, once that is granted, storage. Each request stores its callback in the static field
 * callback, which onRequestPermissionsResult reads, so the host Activity must forward its results
 * here. A later request replaces the callback of an earlier one.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.package_.dialog2.DevicePermissionDialog;

public class PermissionUtil {

    /**
     * Sent with every request; onRequestPermissionsResult does not compare incoming codes against
     * it.
     */
    public static int requestCode = 10;
    /**
     * Callback of the most recent request, replaced by each requestPermission call and not cleared
     * here after use.
     */
    public static PermissionCallback callback;


    public static void checkPhonePermission(final Activity activity, final Runnable runnable) {

        Log.i("jdoe-test", "PermissionUtil init ...");
        if (needsPermissionRequest(activity)) {

            final String adSdkName = ManifestMetaData.getAdSdkName(activity);
            if ("SWTouTiaoActionSDK".equals(adSdkName)) {
                // 该 SDK 不弹权限提示框
                runnable.run();
                return;
            }
            Log.i("jdoe-test", "PermissionUtil isNeedToRequestPermission ...");

            if (isAndroidTenOrAbove(activity)) {

                Log.i("jdoe-test", "PermissionUtil isPhoneVersionAboveTen ...");
                // androidQ版本以上无需读取手机状态权限、无需本地存储权限.
                runnable.run();
            } else {

                Log.i("jdoe-test", "PermissionUtil isPhoneVersionAboveTen else ...");

                final boolean hadPhoneStatePermission = PermissionUtil.hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
                final boolean imeiDisableSwitch = PrefsHelper.isImeiDisabled(activity);
                Log.i("jdoe-test", "init: hadPhoneStatePermission = " + hadPhoneStatePermission);
                Log.i("jdoe-test", "init: imeiDisableSwitch = " + imeiDisableSwitch);

                // Either flag skips the dialog; a refusal in PhoneStatePermissionCallback sets the
                // IMEI switch, so the dialog is not shown again after the user says no.
                if (hadPhoneStatePermission || imeiDisableSwitch) {
                    Log.i("jdoe-test", "5.0版本，不申请存储权限了，注册之后会询问是否授权");
                    // 已有权限或已关闭IMEI开关时，无需弹框提示
                    runnable.run();
                } else {

                    Log.i("jdoe-test", "需要展示提示");
                    // Non-empty SW_INFO_TEXT manifest meta-data replaces the default explanation;
                    // null or "" keeps the default text.
                    final String infoText = ManifestMetaData.readMetaDataString(activity, "SW_INFO_TEXT");
                    String msgContent = "为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限，届时您可以选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能:\n通话\n识别设备并保证游戏正常运行\n设备\n识别设备并保证游戏正常运行\n存储\n保存图片并体验游戏分享等功能";
                    if (!TextUtils.isEmpty(infoText)) {
                        msgContent = infoText;
                    }


                    // The runnable is not run on this path yet; PhoneStatePermissionCallback runs
                    // it, or passes it on to the storage check, once the user confirms and answers
                    // the system prompt.
                    new DevicePermissionDialog(activity, msgContent, new PhoneStateDialogListener(activity, runnable)).show();
                }
            }
        } else {
            runnable.run();
        }

    }

    /**
     * Only the device API level is checked (Q is API 29); the activity serves just for the null
     * test.
     */
    public static boolean isAndroidTenOrAbove(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void checkStoragePermission(final Activity activity, final Runnable runnable) {
        ensureStoragePermission(activity, runnable);
    }


    /**
     * On denial the runnable runs first and the storage-disabled flag is stored afterwards, so
     * later ensureStoragePermission calls skip the prompt; startup continues either way.
     */
    public static void requestStoragePermission(Activity activity, final Runnable runnable) {

        Log.i("jdoe-test", "请求存储权限...");
        PermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtil.PermissionCallback() {

            @Override
            public void onDenied() {
                Log.i("jdoe-test", "请求存储权限...onPermissionDenied");
                runnable.run();
                PrefsHelper.setStorageDisabled(activity, true);
            }

            @Override
            public void onGranted() {
                Log.i("jdoe-test", "请求存储权限...onPermissionGranted");
                runnable.run();
            }
        });
    }


    /**
     * Only grantResult[0] is read, matching the single-permission requests sent by
     * requestPermission; an empty array calls neither method, so the waiting runnable is not run.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        Log.i("jdoe-test", "PermissionUtil onRequestPermissionsResult: ...." + "requestCode = " + requestCode);

        PermissionCallback permissionCallback = callback;
        if (permissionCallback != null) {
            if (grantResult.length > 0) {
                if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionCallback.onGranted();
                } else {
                    permissionCallback.onDenied();
                }
            }
        } else {
            Log.i("PermissionsUtil", "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }

    /**
     * Prompts only when storage access is missing and no earlier refusal was stored; otherwise the
     * runnable runs at once.
     */
    public static void ensureStoragePermission(final Activity activity, final Runnable runnable) {
        boolean hasStoragePermission = hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean storageSwitch = PrefsHelper.isStorageDisabled(activity);
        if (!hasStoragePermission && !storageSwitch) {
            requestStoragePermission(activity, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The result arrives later through the Activity, so storing the callback after sending the
     * request still puts it in place before onRequestPermissionsResult reads it.
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback permissionCallback) {
        Log.i("jdoe-test", "PermissionUtil onRequestPermissionsResult: requestPermission");
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        callback = permissionCallback;
    }


    public static boolean needsPermissionRequest(Activity activity) {
        // Runtime permissions apply only when both the target and the device API are M or higher.
        return activity != null && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Any result other than PERMISSION_DENIED counts as granted; a null activity or an empty name
     * gives false.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * 检查该权限是否已经被授予
     */
    public static boolean checkPermissionGranted(Context context, String permissionName) {

        // Unlike hasPermission, only an explicit PERMISSION_GRANTED yields true; an empty name
        // returns false without a check.
        boolean result = false;
        if (TextUtils.isEmpty(permissionName)) {
            return result;
        }
        int checkResult = ContextCompat.checkSelfPermission(context, permissionName);
        if (PackageManager.PERMISSION_DENIED == checkResult) {
            Logger.logDebug(permissionName + "is denied");
        } else if (PackageManager.PERMISSION_GRANTED == checkResult) {
            Logger.logDebug(permissionName + "is granted");
            result = true;
        }

        return result;
    }

    /**
     * 判断是否具备存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        return checkPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

}
