/*
 * Loads a class by name and builds it with its no-argument constructor, returning null when
 * loading or construction fails. getMdidSdk uses this for one fixed implementation class and keeps
 * the result in a static map, so later calls reuse the same object.
 */
package com.alrerix.core.reflect;

import android.util.Log;

import com.alrerix.core.api.MdidSdkApi;

import java.util.HashMap;

public class SdkReflectHelper {
    public static HashMap<String, Object> instanceCache = new HashMap<>();

    public static  <T> T createInstance(String className) {
        Class<Object> swApiClass = null;
        Object instance = null;
        try {
            swApiClass = (Class<Object>) Class.forName(className);
            instance = swApiClass.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        }

        // A class that loads but cannot be built still gives null, since instance stays null;
        // other throwables propagate.
        if (swApiClass == null) return null;

        return (T) instance;
    }


    public static MdidSdkApi getMdidSdk() {
        if (instanceCache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp") != null) {
            return (MdidSdkApi) instanceCache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        }
        MdidSdkApi mdidSdk = SdkReflectHelper.createInstance("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        // A failed creation is not cached, so the next call tries again.
        if (mdidSdk == null) return null;
        instanceCache.put("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp", mdidSdk);
        return mdidSdk;
    }
}
