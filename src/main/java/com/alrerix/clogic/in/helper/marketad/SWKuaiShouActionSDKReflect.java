/*
 * Bridges app lifecycle, account and payment events to the TurboAgent SDK entirely through
 * reflection, so the code compiles without that SDK, and the reflective errors it hits (missing
 * class or method, access, or a throw inside the SDK) are caught and only printed. init registers
 * a proxy OAID listener and then configures and starts the SDK through realInit, and activateApp
 * retries that start while initialized is still false. A login or registration sends a single "0"
 * report carrying the init description and OAID, while registration and payment also send "1" and
 * "2" reports through RequestManager. The instance shares state across these calls: application
 * set by init, oaid written by the listener, and initDescription written by realInit and extended
 * by reportInit.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.package_.jsonrequest.ActivityCallback;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.adreport.AdReportRequest;
import com.alrerix.package_.util.ManifestMetaData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWKuaiShouActionSDKReflect implements ActivityCallback {

    /**
     * Set only when init receives an Application; payEvent dereferences it, so init must have
     * received one before any payment is reported.
     */
    public Application application;
    public Activity currentActivity;
    /**
     * Empty until realInit succeeds. If the first report happens before that, it carries only the
     * OAID suffix, for example "" with oaid "abc" becomes ", kuaiShouOaid=abc".
     */
    public String initDescription = "";
    /**
     * Set inside the synchronized reportInit, so the "0" report goes out once per instance, on
     * whichever of loginEvent or registerEvent comes first.
     */
    public boolean reported = false;
    /**
     * Empty until the proxy listener built in init receives a one-argument callback.
     */
    public String oaid = "";
    /**
     * Becomes true only at the very end of a successful realInit. A failed attempt is retried on
     * the next activateApp or init.
     */
    public boolean initialized = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void startApp(Activity activity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "startApp: call");
            // The class is looked up again on every callback rather than cached; invoke with a
            // null receiver works because onAppActive is static.
            Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method = clazz.getDeclaredMethod("onAppActive");
            method.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(Activity activity) {
        reportInit(activity);
    }

    /**
     * Synchronized so two events arriving together cannot both see reported as false. Example:
     * initDescription "X" and oaid "abc" give "X, kuaiShouOaid=abc". The activity must be non-null
     * for its application context.
     */
    public final synchronized void reportInit(final Activity activity) {
        if (reported == false) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                initDescription = String.format("%s, kuaiShouOaid=%s", initDescription, oaid);
            }
            RequestManager.requestWithDialog(
                    new AdReportRequest(activity.getApplicationContext(), "kuaishou", "0", initDescription), null, false);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            // Removes the listener that init registered, and runs on every onDestroy callback, not
            // only the last one.
            Method method = Class.forName("com.kwai.monitor.log.TurboAgent").getDeclaredMethod("unRegisterOAIDListener");
            method.invoke(null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void registerEvent(Activity activity) {
        // Runs before the reflective call, so the "0" report is sent even when onRegister cannot
        // be found or throws.
        reportInit(activity);
        try {
            Log.i("SWKuaiShouActionSDKReflect", "registerEvent: TurboAgent.onRegister()");
            Method method = Class.forName("com.kwai.monitor.log.TurboAgent").getDeclaredMethod("onRegister");
            method.invoke(null);
            {
                String reportLog = "TurboAgent.onRegister();";
                // The "1" report is reached only when onRegister returned normally.
                RequestManager.requestWithDialog(
                        new AdReportRequest(activity.getApplicationContext(), "kuaishou", "1", reportLog), null, false);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "onResume: TurboAgent.onPageResume()");
            Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
            // getDeclaredMethod needs the exact parameter type, so this lookup matches only an
            // overload declared with Activity.
            Method method = clazz.getDeclaredMethod("onPageResume", Activity.class);
            method.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "onPause: TurboAgent.onPagePause()");
            Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method = clazz.getDeclaredMethod("onPagePause", Activity.class);
            method.invoke(null, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity activity) {
        currentActivity = activity;
        Class<?> clazz = null;
        Log.i("SWKuaiShouActionSDKReflect", "activateApp: call ");
        // realInit does not check initialized itself, so callers gate on it here and in init.
        if (!initialized) {
            try {
                clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
                // realInit gets the activity's application context, not the activity itself.
                realInit(activity.getApplicationContext(), clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Object object) {
        if (object instanceof Application) {
            this.application = (Application) object;
            try {
                //init OAID listener
                Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
                Class<?> oaidListenerClass = Class.forName("com.kwai.monitor.log.OAIDListener");
                // The proxy implements the SDK's OAIDListener interface at runtime, so no
                // compile-time dependency on it is needed. The handler returns null for every
                // method it receives.
                Object oaidListener = Proxy.newProxyInstance(SWKuaiShouActionSDKReflect.class.getClassLoader(), new Class[]{oaidListenerClass},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // Only one-argument calls are taken as carrying the OAID, and the
                                // cast assumes that argument is a String.
                                if (args.length == 1) {
                                    // reportInit only picks up a value that arrives before the
                                    // first loginEvent or registerEvent.
                                    oaid = (String) args[0];
                                    if (TextUtils.isEmpty(oaid)) {
                                        Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue is empty");
                                    } else {
                                        Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue = " + oaid);
                                    }
                                }
                                return null;
                            }
                        });
                // Registration and realInit share one try block. If registration throws, init from
                // this path is skipped and left to activateApp.
                Method method = clazz.getDeclaredMethod("registerOAIDListener", Context.class, oaidListenerClass);
                method.invoke(null, this.application.getApplicationContext(), oaidListener);

                if (!initialized) {
                    realInit(application.getApplicationContext(), clazz);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        Log.i("SWKuaiShouActionSDKReflect", "init: call");
    }

    /**
     * Builds a TurboConfig through its builder and passes it to the static init of the given
     * class. A throw at any step leaves initialized false and initDescription unchanged, so a
     * later call starts again from create. A null context returns without any attempt.
     */
    public final synchronized void realInit(final Context context, Class<?> clazz) {
        if (context == null) {
            return;
        }

        try {
            // Values come from manifest metadata through ManifestMetaData, and the ad id is passed
            // to the SDK as the app channel.
            String ksAppId = ManifestMetaData.getKsAppId(context);
            String ksAppName = ManifestMetaData.getKsAppName(context);
            String okAdId = ManifestMetaData.getAdId(context);
            //Set TurboConfig(AppId,AppName,AppChannel,EnableDebug) and initialize
            Class<?> configClass = Class.forName("com.kwai.monitor.log.TurboConfig");
            Class<?> builderClass = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");

            // create and init are static and looked up with getDeclaredMethod, while the setters
            // use getMethod on the builder's runtime class, which also finds public methods it
            // inherits.
            Method createMethod = builderClass.getDeclaredMethod("create", Context.class);
            Object result = createMethod.invoke(null, context);

            Method setAppIdMethod = result.getClass().getMethod("setAppId", String.class);
            setAppIdMethod.invoke(result, ksAppId);

            Method setAppNameMethod = result.getClass().getMethod("setAppName", String.class);
            setAppNameMethod.invoke(result, ksAppName);

            Method setAppChannelMethod = result.getClass().getMethod("setAppChannel", String.class);
            setAppChannelMethod.invoke(result, okAdId);

            Method setEnableDebugMethod = result.getClass().getMethod("setEnableDebug", boolean.class);
            // Reflection unboxes Boolean.TRUE to match the primitive boolean parameter.
            setEnableDebugMethod.invoke(result, Boolean.TRUE);

            Method buildMethod = result.getClass().getMethod("build");
            Object config = buildMethod.invoke(result);

            Method initMethod = clazz.getDeclaredMethod("init", configClass);
            initMethod.invoke(null, config);

            // Text only, with the real values filled in, so reportInit can send a readable trace
            // of the call that was made.
            initDescription = String.format("TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)\n.setAppId(ksAppId=%s)\n.setAppName(ksAppName=%s)\n.setAppChannel(okAdId=%s)\n.setEnableDebug(true)\n.build());", ksAppId, ksAppName, okAdId);
            Log.i("SWKuaiShouActionSDKReflect", "kuaiShouRealInit call done");
            initialized = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueID(String uniqueId) {
        // Only logs the call; the id is not passed to the SDK.
        Log.i("SWKuaiShouActionSDKReflect", "setUserUniqueID: call");
    }


    @Override
    public void payEvent(String price) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "payEvent: TurboAgent.onPay , price -> " + price);

            // Stays 0 for a null or empty price. Prices that are not whole numbers, such as
            // "9.99", throw NumberFormatException, which the inner catch prints, and onPay is then
            // still called with 0.0.
            int value = 0;

            try {
                if (!TextUtils.isEmpty(price)) {
                    value = Integer.parseInt(price);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onPayMethod = clazz.getDeclaredMethod("onPay", double.class);
            // Widens the int through a string round trip, for example 12 becomes "12" and then
            // 12.0, to fit onPay's double parameter.
            onPayMethod.invoke(null, Double.parseDouble(String.valueOf(value)));

            {
                // Sent only if onPay was invoked without throwing. It uses the Application from
                // init.
                String reportLog = String.format("TurboAgent.onPay(value=%s);", value + "");
                RequestManager.requestWithDialog(
                        new AdReportRequest(application.getApplicationContext(), "kuaishou", "2", reportLog), null, false);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

}
