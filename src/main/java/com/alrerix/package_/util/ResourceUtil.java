/*
 * Looks up resource ids by name in the context's own package. When null is passed, it falls back
 * to the application context held in SWApplication. The string helpers then turn the id into its
 * text.
 */
package com.alrerix.package_.util;

import android.content.Context;

import com.alrerix.clogic.out.SWApplication;

public class ResourceUtil {

    public static int getIdIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Same lookup as getIdentifier with type placed before name; getColorId and
     * getStringIdentifier go through it.
     */
    public static int getResourceId(Context context, String type, String name) {
        if (context == null) {
            context = SWApplication.context;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }


    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getAnimatorId(Context context, String name) {
        return getIdentifier(context, name, "animator");
    }

    public static int getStringResId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists, and every
     * id helper here passes that 0 on.
     */
    public static int getIdentifier(Context context, String name, String type) {
        if (context == null) {
            context = SWApplication.context;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, "color", name);
    }

    public static int getStringIdentifier(Context context, String name) {
        return getResourceId(context == null ? SWApplication.context : context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * The colour resource is read through getString; an unknown key gives id 0, for which
     * getString throws Resources.NotFoundException.
     */
    public static String getColorString(Context context, String key) {
        int colorId = getColorId(context == null ? SWApplication.context : context, key);
        return (context == null ? SWApplication.context : context).getResources().getString(colorId);
    }

    public static String getStringValue(Context context, String key) {
        int stringIdentifier = getStringIdentifier(context == null ? SWApplication.context : context, key);
        return (context == null ? SWApplication.context : context).getResources().getString(stringIdentifier);
    }

    static class InitTask {
    }
}
