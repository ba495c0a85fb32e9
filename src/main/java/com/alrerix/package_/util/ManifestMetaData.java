/*
 * Reads configuration from the application's manifest meta-data and works out an advertising
 * channel id from it. Most getters go through getMetaDataValue, which drops the first character of
 * each stored string, while readMetaDataString returns values unchanged. getAdId tries a
 * preference override, then the cachedAdId cache, then a channel read by reflection from the ad
 * library named in meta-data, and finally the SW_ADID entry. The resolved value stays cached for
 * the rest of the process.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ManifestMetaData {

    /**
     * Process-wide cache for getAdId, where empty means not resolved yet; once set it is returned
     * on every later call.
     */
    public static String cachedAdId = "";

    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }


    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }


    public static String getGameId(Context context) {
        return getMetaDataValue(context, "SW_GAME_ID");
    }


    public static String getUcAdAppId(Context context) {
        return getMetaDataValue(context, "SW_UC_AD_APP_ID");
    }

    public static String getUcAdAppName(Context context) {
        return getMetaDataValue(context, "SW_UC_AD_APP_NAME");
    }

    public static String getTouTiaoAppId(Context context) {
        return getMetaDataValue(context, "SW_TOU_TIAO_APP_ID");
    }

    public static String getGdtAppSecretKey(Context context) {
        return getMetaDataValue(context, "SW_GDT_APP_SECRET_KEY");
    }

    public static String getGdtUserActionSetId(Context context) {
        return getMetaDataValue(context, "SW_GDT_USER_ACTION_SET_ID");
    }

    public static String getKsAppId(Context context) {
        return getMetaDataValue(context, "SW_KS_APP_ID");
    }

    public static String getKsAppName(Context context) {
        return getMetaDataValue(context, "SW_KS_APP_NAME");
    }

    public static String getBaiduActionSetId(Context context) {
        return getMetaDataValue(context, "SW_BAIDU_ACTION_SET_ID");
    }


    public static String getBaiduSecretKey(Context context) {
        return getMetaDataValue(context, "SW_BAIDU_SECRET_KEY");
    }

    public static String getPlatform(Context context) {
        return getMetaDataValue(context, "SW_PLATFORM");
    }

    /**
     * Throws NumberFormatException when the stripped value is not a whole number; a null or empty
     * value gives 1.
     */
    public static int getBaiduPayWeights(Context context) {
        String payWeightsStr = getMetaDataValue(context, "SW_BAIDU_PAY_WEIGHTS");

        if (!TextUtils.isEmpty(payWeightsStr)) {
            return Integer.parseInt(payWeightsStr);
        } else {
            return 1;
        }
    }

    public static boolean hasVideoPath(Context context) {

        // Uses the raw reader, so no prefix character is removed here.
        return !TextUtils.isEmpty(readMetaDataString(context, "SW_VIDEO_PATH"));
    }

    public static boolean isFloatViewShown(Context context) {
        String showFloatViewStr = getMetaDataValue(context, "SW_SHOW_FLOAT_VIEW");
        // Shown by default: a missing key counts as shown, and otherwise only a stripped value of
        // exactly "true" does.
        return TextUtils.isEmpty(showFloatViewStr) || showFloatViewStr.equals("true");
    }

    public static boolean isDebug(Context context) {
        String value = getMetaDataValue(context, "SW_DEBUG");
        // The match ignores case, unlike isFloatViewShown, so a stripped "TRUE" also counts.
        return !TextUtils.isEmpty(value) && "true".equalsIgnoreCase(value);
    }

    /**
     * 获取广告标识的ActionSdk
     */
    public static String getAdSdkName(Context context) {
        return getMetaDataValue(context, "SW_ADSDK_NAME");
    }

    public static String getAdId(Context context) {
        // A non-empty ChangeAdid preference overrides everything and is not copied into the cache.
        String changeAdid = PrefsHelper.getString(context, "ChangeAdid");
        if (!TextUtils.isEmpty(changeAdid)) {
            Log.i("adid-test", "changeAdid: changeAdid -> " + changeAdid);
            return changeAdid;
        }


        if (!TextUtils.isEmpty(cachedAdId)) {
            Log.i("adid-test", "1 getSwAdId: currentAdidValue -> " + cachedAdId);
            return cachedAdId;
        }

        String adSdkName = getAdSdkName(context);
        if (!TextUtils.isEmpty(adSdkName)) {

            // Each supported ad library name maps to a class loaded by reflection. If that class
            // is absent, the exception is printed and resolution falls through to SW_ADID.
            if ("SWTouTiaoActionSDK".equals(adSdkName)) {
                try {
                    Class<?> clazz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method method = clazz.getDeclaredMethod("getChannel", Context.class);
                    Object result = method.invoke(null, context);
                    // The channel string compared here is treated as having no channel.
                    if (result != null && !"bytedance_hume".equals(result)) {
                        cachedAdId = (String) result;
                        Log.i("adid-test", "getSwAdId: getChannel -> " + cachedAdId);

                        // For this platform the channel is used as a meta-data key, and any raw
                        // value found under that key replaces the channel.
                        if ("cycps".equalsIgnoreCase(getPlatform(context))) {
                            String cyChannelJson = readMetaDataString(context, cachedAdId);
                            if (!TextUtils.isEmpty(cyChannelJson)) {
                                Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
                                cachedAdId = cyChannelJson;
                                Log.i("cycps", "currentAdidValue -> " + cachedAdId);

                                return cachedAdId;
                            }
                            Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
                            // A channel that contains an underscore falls back to the SW_ADID
                            // value, and any other channel is returned as is. For example, channel
                            // "a_b" with no matching meta-data resolves to the stripped SW_ADID
                            // value.
                            if (cachedAdId.contains("_")) {
                                cachedAdId = getMetaDataValue(context, "SW_ADID");
                                Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + cachedAdId);
                            } else {
                                Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + cachedAdId);
                                if (!TextUtils.isEmpty(cachedAdId)) {
                                    return cachedAdId;
                                }
                            }
                            Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
                        }
                    }


                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                         InvocationTargetException e) {
                    e.printStackTrace();
                }
            }


            if ("SWGDTActionSDK".equals(adSdkName)) {
                try {
                    Class<?> clazz = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method method = clazz.getDeclaredMethod("getChannel", Context.class);
                    Object result = method.invoke(null, context);
                    // The broad catch covers every failure here, so a failed lookup leaves the
                    // cache as it was.
                    if (result != null) {
                        cachedAdId = (String) result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if ("SWKuaiShouActionSDK".equals(adSdkName)) {
                try {
                    Class<?> clazz = Class.forName("com.kwai.monitor.payload.TurboHelper");
                    Method method = clazz.getDeclaredMethod("getChannel", Context.class);
                    Object result = method.invoke(null, context);
                    if (result != null) {
                        cachedAdId = (String) result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Also reached when no ad library name is configured. If SW_ADID is missing, the cache
        // stays empty or null, so the whole lookup runs again on the next call.
        if (TextUtils.isEmpty(cachedAdId)) {
            cachedAdId = getMetaDataValue(context, "SW_ADID");
        }
        Log.i("adid-test", "2 getSwAdId: currentAdidValue -> " + cachedAdId);
        return cachedAdId;
    }


    /**
     * Returns a value of any type as text, or "" when it is missing. Unlike getMetaDataValue, it
     * does not check context for null.
     */
    public static String readMetaDataString(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            return "";
        }

        Object value = applicationInfo.metaData.get(key);
        if (value == null) {
            return "";
        }
        return value.toString();
    }


    /**
     * Returns null when the context, key, package manager, application info or meta-data bundle is
     * missing. It returns "" when the key is absent, holds a non-string, or a step throws.
     * Otherwise it returns the value without its first character, so a stored "x123" gives "123".
     */
    public static String getMetaDataValue(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        String metaDataValue = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (applicationInfo == null) {
                return null;
            }

            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return null;
            }

            String originalValue = bundle.getString(key);
            if (originalValue == null) {
                metaDataValue = "";
            } else {
                // 值带有一个前缀字符，去掉后返回
                metaDataValue = originalValue.substring(1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return metaDataValue;
    }

}
