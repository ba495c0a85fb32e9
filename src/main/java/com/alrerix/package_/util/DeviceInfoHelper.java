/*
 * Gathers device and app identifiers, and keeps a generated device id alive across three stores:
 * an app-private file, a file on the SD card path, and shared preferences. All three hold the same
 * AES-encrypted text under one MD5-derived name. getDeviceId reads the stores in that order and
 * copies what it finds into the others. It generates and saves a new id through saveDeviceId only
 * when every store is empty. The MAC address, Android ID and IMEI are cached in static fields once
 * a non-empty value is found, so later calls in the process skip the system queries.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfoHelper {
    public static String getMacAddress(Context context) {

        // For the platform value compared here the MAC is never read, and "" is returned without
        // touching the cache.
        if ("xiaomi".equals(ManifestMetaData.getPlatform(context))) { //小米平台不获取
            return "";
        }
        // The cache is checked after the platform test, so a cached value is never returned on
        // that platform.
        if (!TextUtils.isEmpty(macAddress)) {
            Logger.logDebug("缓存的 currentMacValue = " + macAddress);
            return macAddress;
        }

        byte[] data = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface network = interfaces.nextElement();
                // Only the interface named wlan0 is considered; every other interface is skipped.
                if (!network.getName().equals("wlan0")) {
                    continue;
                }
                data = network.getHardwareAddress();
                if (data == null || data.length == 0) {
                    continue;
                }

                StringBuilder str = new StringBuilder();
                for (byte datum : data) {
                    // Each byte becomes two uppercase hex digits followed by a colon. For bytes
                    // 0x0A and 0xFF the builder holds "0A:FF:", and the trailing colon is removed
                    // below to give "0A:FF".
                    str.append(String.format("%02X:", datum));
                }

                if (str.length() > 0) {
                    str.deleteCharAt(str.length() - 1);
                    macAddress = str.toString();
                    return macAddress;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached when no wlan0 interface has a hardware address or enumeration throws. The
        // constant is cached as well, so the lookup is not retried in this process.
        macAddress = "02:00:00:00:00:00";
        return macAddress;
    }

    /**
     * Process-wide caches, where an empty string means not yet found.
     */
    public static String imei = "";
    public static String androidId = "";
    public static String macAddress = "";

    public static void saveDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        Logger.logDebug("DeviceInfoHelper saveOrUpdateDeviceId() is called");

        // An empty id writes nothing. The same encrypted text goes to all three stores, and a
        // failed write to one store does not stop the others.
        if (!TextUtils.isEmpty(deviceId)) {
            String encryptedDeviceId = new AesCipher().encryptString(deviceId);
            if (FileStorage.writeFile(context, StoragePaths.getDeviceIdFileName(), encryptedDeviceId)) {
                Logger.logDebug("save device id to app file successfully");
            } else {
                Logger.logDebug("save device id to app file failed");
            }
            if (SdCardFileStore.writeSdCardFile(context,
                    StoragePaths.getSdCardDeviceIdPath(context),
                    encryptedDeviceId)) {
                Logger.logDebug("save device id to sd card file successfully");
            } else {
                Logger.logDebug("save device id to sd card file failed");
            }
            // The preference key is the same MD5 name used for the app file.
            PrefsHelper.putStringValue(context, StoragePaths.getDeviceIdFileName(), encryptedDeviceId);
            Logger.logDebug("save device id to SharedPreferenceHelper successfully");
        }
    }

    /**
     * 获取运营商类型
     * 用户的移动设备连接的运营商:1：中国移动  2：中国联通 3：中国电信 4：其他
     */
    public static String getOperatorType(Context context) {
        if (context == null) {
            return "";
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Starts at 4, so an absent or unlisted SIM operator code still gives "4". A null
            // TelephonyManager or any other exception gives "" instead.
            int operatorType = 4;
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null) {
                if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46004")
                        || simOperator.equals("46007") || simOperator.equals("46008")) {
                    operatorType = 1;
                } else if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
                    operatorType = 2;
                } else if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
                    operatorType = 3;
                }
            }
            return String.valueOf(operatorType);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取App版本号
     */
    public static String getAppVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        // Stays -1 when the package lookup fails, so the result is then "-1".
        int versionCode = -1;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode + "";
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }

        // A non-empty cached value is returned without a new query. A null from settings becomes
        // "", which leaves the cache empty, so the next call queries again.
        if (!TextUtils.isEmpty(androidId)) {
            Logger.logDebug("缓存的 currentAndroidIdValue = " + androidId);
            return androidId;
        }

        String androidIdValue = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidIdValue == null) {
            androidIdValue = "";
        }

        androidId = androidIdValue;
        return androidId;
    }

    /**
     * 获取系统语言
     */
    public static String getLanguage() {
        String language;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        return language;
    }

    /**
     * 获取当前系统版本号
     */
    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    /**
     * 通过反射调用TelephonyManager中带一个int参数的方法
     */
    public static String invokeTelephonyMethod(Context context,
                                               String predictedMethodName,
                                               int index) {

        if (context == null) {
            return "";
        }
        String result = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Looks up the method by name on the runtime class of the service object. Any failure
            // to find, access or invoke it returns "", while a null return value yields null.
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass()
                    .getName());
            Method method = telephonyClass.getMethod(predictedMethodName, new Class[]{int.class});
            Object object = method.invoke(telephonyManager, new Object[]{index});
            if (object != null) {
                result = object.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    /**
     * 获取本app安装时间
     */
    public static String getAppInstallTime(Context context) {
        if (context == null) {
            return "";
        }
        Context appContext = context.getApplicationContext();

        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            // firstInstallTime is in milliseconds, so dividing by 1000 gives whole seconds; for
            // example, 1500 ms becomes "1".
            return String.valueOf(packageInfo.firstInstallTime / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails.
        return "0";
    }

    /**
     * 获取手机品牌和型号
     * Build.BRAND：获取品牌
     * Build.MODEL：获取型号
     */
    public static String getBrandAndModel() {
        String info = "";
        try {
            info = Build.BRAND + "--" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (context == null) {
            return "";
        }

        // Only an Activity is accepted, because the permission helpers take one; any other Context
        // returns "".
        if (context instanceof Activity) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if (PermissionUtil.hasPermission((Activity) context,
                        Manifest.permission.READ_PHONE_STATE)) {

                    // Devices that pass this check get "", and because the cache stays empty these
                    // checks run again on the next call.
                    if (PermissionUtil.isAndroidTenOrAbove((Activity) context)) {
                        imei = "";
                        return imei;
                    }

                    // This first value is the fallback kept if the calls below throw before
                    // assigning.
                    String deviceId = tm.getDeviceId();
                    try {
                        // From API 26 on, slot 0 and then slot 1 are tried. Below API 26,
                        // getDeviceId is tried first and then its single-int overload with index 1
                        // through reflection.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            deviceId = tm.getImei(0);
                            if (TextUtils.isEmpty(deviceId)) {
                                deviceId = tm.getImei(1);
                            }

                        } else {
                            deviceId = tm.getDeviceId();
                            if (TextUtils.isEmpty(deviceId)) {
                                deviceId = invokeTelephonyMethod(context, "getDeviceId", 1);
                            }
                        }
                    } catch (Exception e) {
                        deviceId = tm.getDeviceId();
                    }
                    // A null or empty result leaves the cache empty, so the lookup repeats on the
                    // next call.
                    imei = deviceId;

                    return deviceId;

                } else {
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }


    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }

        // No device id is read or created until GameSession has an account; until then the result
        // is "".
        if (GameSession.getInstance().getAccount() == null) {
            return "";
        }

        Logger.logDebug("DeviceInfoHelper getDeviceId() is called");

        // All three stores hold encrypted text, which is decrypted only at the end.
        String deviceId = FileStorage.readFile(context, StoragePaths.getDeviceIdFileName());
        if (TextUtils.isEmpty(deviceId)) {
            Logger.logError("not get the deviceId from the app file");

            deviceId = SdCardFileStore.readSdCardFile(context,
                    StoragePaths.getSdCardDeviceIdPath(context));
            if (TextUtils.isEmpty(deviceId)) {
                Logger.logError("not get the deviceId from the sd card file, so generate it");
            } else {
                Logger.logDebug("get the deviceId from the sd card file");
                // An id found only on the SD card is copied back to the app file.
                FileStorage.writeFile(context, StoragePaths.getDeviceIdFileName(), deviceId);

            }

            if (TextUtils.isEmpty(deviceId)) {
                // Preferences are read only when both files are empty.
                deviceId = PrefsHelper.getString(context, StoragePaths.getDeviceIdFileName());
            }
            if (TextUtils.isEmpty(deviceId)) {
                Logger.logError("not get the deviceId from the SharedPreferenceHelper, so generate it");
            } else {
                Logger.logDebug("get the deviceId from the SharedPreferenceHelper");
                // Runs for a value found either on the SD card or in preferences, so an SD card
                // value is also copied into preferences.
                PrefsHelper.putStringValue(context, StoragePaths.getDeviceIdFileName(), deviceId);

            }
        } else {
            Logger.logDebug("get the deviceId from the app file");
            // An id found in the app file is copied to the other two stores on every call, which
            // keeps them in step.
            SdCardFileStore.writeSdCardFile(context,
                    StoragePaths.getSdCardDeviceIdPath(context),
                    deviceId);
            PrefsHelper.putStringValue(context, StoragePaths.getDeviceIdFileName(), deviceId);

        }

        String decryptedDeviceId = "";
        if (TextUtils.isEmpty(deviceId)) {
            // 没有获取过，于是新生成一个,然后写入文件保存
            decryptedDeviceId = DeviceIdGenerator.generate();
            saveDeviceId(context, decryptedDeviceId);

        } else {
            // Returns null if the stored text cannot be Base64-decoded or decrypted.
            decryptedDeviceId = new AesCipher().decryptString(deviceId);
        }

        return decryptedDeviceId;
    }
}
