/*
 * Lazily creates and caches the one-key implementation, looked up by class name, and holds a
 * static openShanYan flag that ShanYanSdkImp sets on init success and clears on a phone-info
 * failure.
 */
package com.alrerix.clogic.in.onekey;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪验一键登录SDK加载器
 */
public class SwSyOneKeyImpLoader {
	
    /**
     * Plain HashMap with no synchronisation, keyed by implementation class name.
     */
    public static final Map<String, IOneKey> apiMap = 
            new HashMap<String, IOneKey>();
    
    public static boolean openShanYan = false;

    @SuppressWarnings("unchecked")
    public static <T extends IOneKey> T getTargetSdk() {
        String className = "com.alrerix.clogic.in.onekey.ShanYanSdkImp";
        IOneKey api = apiMap.get(className);
        if (api == null) {
            try {
                Class<?> clazz =  Class.forName(className);
                api = (IOneKey) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } // try
            apiMap.put(className, api);
        } // if
        return (T) api;
    }
    
    public static boolean isOpenShanYan() {
		return openShanYan;
	}

	public static void setOpenShanYan(boolean openShanYan) {
		SwSyOneKeyImpLoader.openShanYan = openShanYan;
	}
    
}
