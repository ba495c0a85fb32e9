/*
 * Keeps two encrypted flags, one built from the game and ad ids and one that also includes the
 * stored user id, each saved in an app file and in a file on external storage. The getters read
 * the app copy first, fall back to the external copy, and copy whichever one they found to the
 * other location before decrypting it. That way a copy lost in one place is restored from the
 * other on the next read. The savers encrypt a fresh value and write it to both locations, logging
 * each outcome separately.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

public class ActivateLoginFlagUtil {
    /**
     * Returns the decrypted flag, or the raw empty result when neither location holds a value.
     * When the app file is empty, the result is what readSdCardFile returned, which is an empty
     * string rather than null.
     */
    public static String getActivateLoginFlag(Context context) {
        String flag;
        Logger.logDebug("OkActivateLoginFlagUtil getFlag() is called");
        // The app file is checked first, so when the two copies differ the app copy wins and
        // overwrites the external one.
        flag = FileStorage.readFile(context, StoragePaths.getGameAdFileName(context));
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the activate login flag form the app file");
            flag = SdCardFileStore.readSdCardFile(context, StoragePaths.getGameFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the activate login flag from the sd card file");
            } else {
                Logger.logDebug("get the activate login flag from the sd card file");
                // Restores the app copy from external storage so later reads no longer depend on
                // storage permission.
                FileStorage.writeFile(context, StoragePaths.getGameAdFileName(context), flag);
            }
        } else {
            Logger.logDebug("get the activate login flag from the app file");
            // Mirrors the app copy outward. This write silently does nothing without storage
            // permission or mounted storage.
            SdCardFileStore.writeSdCardFile(context, StoragePaths.getGameFilePath(context), flag);
        }
        if (!TextUtils.isEmpty(flag)) {
            // Only non-empty text is decrypted, because both locations hold the encrypted form
            // written by saveActivateLoginFlag.
            flag = new AesCipher().decryptString(flag);
        }
        return flag;
    }

    /**
     * Both writes are attempted independently, so a failed app write does not stop the external
     * write.
     */
    public static void saveActivateLoginFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil saveFlag() is called");
        // The plain value is the game id directly followed by the ad id, e.g. "g1" and "a2" give
        // "g1a2", before encryption.
        String flag = new AesCipher().encryptString(ManifestMetaData.getGameId(context) + ManifestMetaData.getAdId(context));
        if (FileStorage.writeFile(context, StoragePaths.getGameAdFileName(context), flag)) {
            Logger.logDebug("save activate login flag to app file successfully");
        } else {
            Logger.logDebug("save activate login flag to app file failed");
        }
        if (SdCardFileStore.writeSdCardFile(context, StoragePaths.getGameFilePath(context), flag)) {
            Logger.logDebug("save activate login flag to sd card file successfully");
        } else {
            Logger.logDebug("save activate login flag to sd card file failed");
        }
    }

    /**
     * Same read-and-sync scheme as getActivateLoginFlag, but using the register report file name and
     * path.
     */
    public static String getRegisterReportFlag(Context context) {
        // The read order and the restoring copies work as in getActivateLoginFlag, but on the
        // register report file name and path.
        String flag;
        Logger.logDebug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        flag = FileStorage.readFile(context, StoragePaths.getRegisterReportFileName(context));
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the register report flag form the app file");
            flag = SdCardFileStore.readSdCardFile(context, StoragePaths.getRegisterReportFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the register report flag from the sd card file");
            } else {
                Logger.logDebug("get the register report flag from the sd card file");
                FileStorage.writeFile(context, StoragePaths.getRegisterReportFileName(context), flag);
            }
        } else {
            Logger.logDebug("get the register report flag from the app file");
            SdCardFileStore.writeSdCardFile(context, StoragePaths.getRegisterReportFilePath(context), flag);
        }
        if (!TextUtils.isEmpty(flag)) {
            flag = new AesCipher().decryptString(flag);
        }
        return flag;
    }

    public static void saveRegisterReportFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        String userId = PrefsHelper.getUserId(context);
        // Concatenates game id, ad id and user id, e.g. "g1", "a2", "u3" give "g1a2u3". An unset
        // user id reads as "" from PrefsHelper, so the result then matches the activate flag's
        // plain value.
        String flag = new AesCipher().encryptString(String.format("%s%s%s", ManifestMetaData.getGameId(context),
                ManifestMetaData.getAdId(context), userId));
        if (FileStorage.writeFile(context, StoragePaths.getRegisterReportFileName(context), flag)) {
            Logger.logDebug("save register report flag to app file successfully");
        } else {
            Logger.logDebug("save register report flag to app file failed");
        }
        if (SdCardFileStore.writeSdCardFile(context, StoragePaths.getRegisterReportFilePath(context), flag)) {
            Logger.logDebug("save register report flag to sd card file successfully");
        } else {
            Logger.logDebug("save register report flag to sd card file failed");
        }
    }
}
