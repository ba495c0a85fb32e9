/*
 * Handles one-time device activation. isActivated compares the current ad id with a stored flag,
 * which is the ad id encrypted with AesCipher. The encrypted value is kept in an app file, an SD
 * card file and preferences. activate postpones the work through GameSession's single
 * account-ready listener until an account is set. performActivate sends an activation request only
 * when the device is not yet activated. On success it stores the flag and then an encrypted
 * activation timestamp. getFlag restores missing copies of the flag from whichever store still
 * holds one.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.out.ICallback;

public class ActivateFlagHelper {
    /**
     * Encrypts the current epoch milliseconds as a decimal string and writes the same ciphertext
     * to the app file and to the SD card file. Each write is tried even if the other fails, and a
     * failure is only logged.
     */
    public static void saveActivateTime(Context context) {
        Logger.logDebug("OkActivateFlagUtil saveActivateTime is called");
        String time = String.valueOf(System.currentTimeMillis());
        String encrypted = new AesCipher().encryptString(time);
        if (FileStorage.writeFile(context, StoragePaths.getActivateTimeFileName(context), encrypted)) {
            Logger.logDebug("save activate time to app file successfully");
        } else {
            Logger.logDebug("save activate time to app file failed");
        }
        if (SdCardFileStore.writeSdCardFile(context, StoragePaths.getActivateTimeFilePath(context), encrypted)) {
            Logger.logDebug("save activate time to sd card file successfully");
        } else {
            Logger.logDebug("save activate time to sd card file failed");
        }
    }

    /**
     * This is the target of the listener that activate registers, so the deferred path ends in the
     * same check-and-request logic as the direct path.
     */
    public static void resumeActivate(Context context) {
        performActivate(context);
    }

    /**
     * The flag is the encrypted ad id, so it matches in isActivated only while the ad id is
     * unchanged. The preference entry is keyed by the ad id itself, so a new ad id finds no entry
     * under its key.
     */
    public static void saveFlag(Context context) {
        Logger.logDebug("OkActivateFlagUtil saveFlag() is called");
        String encrypted = new AesCipher().encryptString(ManifestMetaData.getAdId(context));
        if (FileStorage.writeFile(context, StoragePaths.getActivateFlagFileName(context), encrypted)) {
            Logger.logDebug("save activate flag to app file successfully");
        } else {
            Logger.logDebug("save activate flag to app file failed");
        }
        if (SdCardFileStore.writeSdCardFile(context, StoragePaths.getActivateFlagFilePath(context), encrypted)) {
            Logger.logDebug("save activate flag to sd card file successfully");
        } else {
            Logger.logDebug("save activate flag to sd card file failed");
        }
        PrefsHelper.putStringValue(context, ManifestMetaData.getAdId(context), encrypted);
        Logger.logDebug("save activate flag to SharedPreference successfully");
    }

    /**
     * Returns true only when the ad id is non-blank and equals the decrypted flag. An ad id of "
     * " gives false, and so does a null flag.
     */
    public static boolean isActivated(Context context) {
        String flag = getFlag(context);
        String adId = ManifestMetaData.getAdId(context);
        // The trim makes a whitespace-only ad id count as missing, so the device is treated as not
        // activated.
        if (adId != null && !"".equals(adId.trim().toString())) {
            return adId.equals(flag);
        }
        return false;
    }

    /**
     * GameSession keeps only one listener, so a second call made while the account is missing
     * replaces the first registration. That registration then runs once when setAccount is called.
     */
    public static void activate(final Context context) {
        // 账号信息尚未就绪时，等就绪后再激活
        if (GameSession.getInstance().getAccount() == null) {
            GameSession.getInstance().setAccountReadyListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivateFlagHelper.resumeActivate(context);
                }
            });
            return;
        }
        performActivate(context);
    }

    /**
     * Reading also copies the flag between the two files, whichever has it. The returned value
     * comes from preferences, or from the files when preferences hold none.
     */
    public static String getFlag(Context context) {
        Logger.logDebug("OkActivateFlagUtil getFlag() is called");
        String appFileFlag = FileStorage.readFile(context, StoragePaths.getActivateFlagFileName(context));
        // When the app file is empty, the SD card copy is used and is also written back into the
        // app file.
        if (TextUtils.isEmpty(appFileFlag)) {
            Logger.logError("not get the activate flag form the app file");
            String sdCardFlag = SdCardFileStore.readSdCardFile(context, StoragePaths.getActivateFlagFilePath(context));
            if (TextUtils.isEmpty(sdCardFlag)) {
                Logger.logError("not get the activate flag from the sd card file");
            } else {
                Logger.logDebug("get the activate flag from the sd card file");
                FileStorage.writeFile(context, StoragePaths.getActivateFlagFileName(context), sdCardFlag);
                appFileFlag = sdCardFlag;
            }
        } else {
            Logger.logDebug("get the activate flag from the app file");
            // When the app file has a value, it overwrites the SD card copy, so the app file wins
            // if both files exist.
            SdCardFileStore.writeSdCardFile(context, StoragePaths.getActivateFlagFilePath(context), appFileFlag);
        }
        // A non-empty preference value takes priority over either file copy.
        String flag = PrefsHelper.getString(context, ManifestMetaData.getAdId(context));
        if (!TextUtils.isEmpty(flag)) {
            Logger.logDebug("get the activate flag from the SharedPreference ");
        } else {
            Logger.logDebug("get the activate flag from the SharedPreference file");
            flag = appFileFlag;
        }
        // Whatever value was chosen is written back to preferences and then decrypted. An empty or
        // null value is returned unchanged, which makes isActivated false.
        if (!TextUtils.isEmpty(flag)) {
            PrefsHelper.putStringValue(context, ManifestMetaData.getAdId(context), flag);
            flag = new AesCipher().decryptString(flag);
        }
        return flag;
    }

    /**
     * Clearing the listener first means a later setAccount will not start activation a second
     * time.
     */
    public static void performActivate(final Context context) {
        GameSession.getInstance().setAccountReadyListener(null);
        Logger.logDebug("ActivateFlagHelper activate() is called");
        // Skips the request when the stored flag already matches, so repeated calls send nothing
        // once activation has succeeded.
        if (isActivated(context)) {
            Logger.logDebug("The device was already activated");
        } else {
            Logger.logDebug("The device is not activated");
            com.alrerix.package_.network.RequestManager.requestWithDialog(new com.alrerix.package_.helper.ActivateRequest(context),
                    new ICallback<String>() {
                @Override
                public void onPositive(String result) {
                    Logger.logDebug("Activate successfully");
                    // The flag is saved before the time, so a failure while storing the time still
                    // leaves the device seen as activated.
                    ActivateFlagHelper.saveFlag(context);
                    ActivateFlagHelper.saveActivateTime(context);
                }

                @Override
                public void onNegative(Bundle bundle) {
                    // A failure is only logged. Nothing is stored, so the next activate or
                    // performActivate call sends the request again.
                    Logger.logDebug("Activate failed:" + bundle.toString());
                }
            }, false);
        }
    }
}
