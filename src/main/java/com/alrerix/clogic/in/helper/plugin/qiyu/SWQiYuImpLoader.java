/*
 * Loads SWQiyuSdk implementations by class name through reflection and caches each instance in a
 * shared static map keyed by that name. getTargetSdk tries the target class first. If loading or
 * instantiating it throws, it falls back to the empty implementation and stores that under the
 * target key, so later calls skip reflection.
 */
package com.alrerix.clogic.in.helper.plugin.qiyu;

import java.util.HashMap;
import java.util.Map;

public class SWQiYuImpLoader {

    public final static Map<String, SWQiyuSdk> apiMap = new HashMap<>();
    public static final String EMPTY_IMP_NAME = "com.alrerix.clogic.in.helper.plugin.qiyu.SWEmptyQiYuSdkImp";
    public static final String TARGET_IMP_NAME = "com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp";

    public static <T extends SWQiyuSdk> T getSwEmptyQiYuImp() {
        T t = (T) apiMap.get(EMPTY_IMP_NAME);
        if (t == null) {
            try {
                Class<?> aClass = Class.forName(EMPTY_IMP_NAME);
                t = (T) aClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When instantiation fails, null is stored, so the next call finds null again and
            // retries the reflection.
            apiMap.put(EMPTY_IMP_NAME, t);
        }
        return t;
    }

    public static <T extends SWQiyuSdk> T getTargetSdk() {
        T t = (T) apiMap.get(TARGET_IMP_NAME);
        if (t == null) {
            try {
                Class<?> aClass = Class.forName(TARGET_IMP_NAME);
                t = (T) aClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                t = getSwEmptyQiYuImp();
            }
            apiMap.put(TARGET_IMP_NAME, t);
        }
        return t;
    }
}
