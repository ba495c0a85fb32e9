/*
 * Builds the file names and relative paths used to store identifiers and flags. Each name is the
 * MD5 hex of a fixed seed, or of values from ManifestMetaData and PrefsHelper. Each path is
 * basePath, then the package name or a deviceid folder, then that name. Names built from the ad id
 * change whenever the resolved ad id changes, so a file written under one id is not found under
 * another.
 */
package com.alrerix.package_.util;

import android.content.Context;

import java.io.File;

public class StoragePaths {
    /**
     * A relative path with no leading separator; callers decide which storage root it is joined
     * to.
     */
    public static String basePath = "android" + File.separator + "data" + File.separator + "lorvovo" + File.separator;

    public static String getDeviceIdFileName() {

        // The seed is fixed, so the name is the same on every call and install; it also serves as
        // the preferences key for the device id.
        return DigestUtil.md5String("suwandeviceidsavename");
    }

    public static String getActivateTimeFileName(Context context) {
        return DigestUtil.md5String("suwanactivatetimesavename");
    }

    public static String getActivateFlagFileName(Context context) {

        String lorvovoAdId = ManifestMetaData.getAdId(context);
        // A null or blank ad id falls back to a fixed seed, so a name is always produced.
        if (lorvovoAdId == null || "".equals(lorvovoAdId.trim())) {
            lorvovoAdId = "suwanactivateflagsavename";
        }

        return DigestUtil.md5String(lorvovoAdId);
    }

    public static String getActivateTimeFilePath(Context context) {
        String packageName = context.getPackageName();
        String fileName = getActivateTimeFileName(context);

        return basePath + packageName + File.separator + fileName;
    }

    public static String getActivateFlagFilePath(Context context) {
        String packageName = context.getPackageName();
        String fileName = getActivateFlagFileName(context);

        return basePath + packageName + File.separator + fileName;
    }

    public static String getGameAdFileName(Context context) {

        String lorvovoAdId = ManifestMetaData.getAdId(context);
        String lorvovoGameId = ManifestMetaData.getGameId(context);

        // A null game id or ad id is joined in as the text "null" before hashing.
        return DigestUtil.md5String(lorvovoGameId + lorvovoAdId);
    }


    public static String getGameFilePath(Context context) {
        String packageName = context.getPackageName();
        String fileName = getGameAdFileName(context);
        return basePath + packageName + File.separator + fileName;
    }

    public static String getRegisterReportFileName(Context context) {
        String userId = PrefsHelper.getUserId(context);
        Object[] formatArgs = new Object[3];
        formatArgs[0] = ManifestMetaData.getGameId(context);
        formatArgs[1] = ManifestMetaData.getAdId(context);
        formatArgs[2] = userId;
        // The three values are joined with no separator, so for the same user, game id "12" with
        // ad id "3" hashes the same as "1" with "23".
        return DigestUtil.md5String(String.format("%s%s%s", formatArgs));
    }

    public static String getRegisterReportFilePath(Context context) {
        String packageName = context.getPackageName();
        String fileName = getRegisterReportFileName(context);
        return basePath + packageName + File.separator + fileName;
    }

    public static String getSdCardDeviceIdPath(Context context) {
        String fileName = getDeviceIdFileName();
        // Sits under a shared deviceid folder instead of a package folder, so the path does not
        // depend on the calling package.
        return basePath + "deviceid" + File.separator + fileName;
    }
}
