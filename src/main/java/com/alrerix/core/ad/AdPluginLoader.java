/*
 * Picks the ad implementation at runtime. The class named by the manifest metadata SW_AD_SDK, or
 * the empty implementation when that name is blank, is created by reflection through its
 * no-argument constructor. It is then cached by class name in the shared plugins map.
 */
package com.alrerix.core.ad;

import android.text.TextUtils;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.util.ManifestMetaData;

import java.util.HashMap;
import java.util.Map;

public class AdPluginLoader {

    public static final Map<String, AdPlugin> plugins = new HashMap<>();

    /**
     * 按清单元数据 SW_AD_SDK 加载广告实现类，未配置或加载失败时使用空实现
     */
    public static <T extends AdPlugin> T loadConfiguredPlugin() {
        String clsName = ManifestMetaData.readMetaDataString(SWApplication.context, "SW_AD_SDK");
        if (TextUtils.isEmpty(clsName)) {
            clsName = "com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp";
        }

        AdPlugin plugin = plugins.get(clsName);
        if (plugin == null) {
            try {
                Class<?> clz = Class.forName(clsName);
                plugin = (AdPlugin) clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                plugin = loadEmptyPlugin();
            }
            // The fallback is cached under the configured name, so a class that failed to load is
            // not tried again and later calls return the empty implementation directly.
            plugins.put(clsName, plugin);
        }
        return (T) plugin;
    }

    public static <T extends AdPlugin> T loadEmptyPlugin() {
        AdPlugin plugin = plugins.get("com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp");
        if (plugin == null) {
            try {
                Class<?> clz = Class.forName("com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp");
                plugin = (AdPlugin) clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            plugins.put("com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp", plugin);
        }
        return (T) plugin;
    }
}
