/*
 * Bridges the host's ActivityCallback lifecycle and event hooks to the AppLog SDK entirely through
 * reflection, so the class loads and runs whether or not that SDK is on the classpath. Every
 * reflective failure is caught and only printed. init builds an InitConfig from manifest metadata,
 * starts AppLog and registers a proxy observer that stores the OAID. The other hooks call static
 * AppLog or GameReportHelper methods, and some also send an AdReportRequest tagged "jrtt" through
 * RequestManager. The reportLog and oaid fields collect state that reportOnce sends in a single
 * type "0" report.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.core.adreport.AdReportRequest;
import com.alrerix.package_.jsonrequest.ActivityCallback;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.util.ManifestMetaData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWTouTiaoActionSDKReflect implements ActivityCallback {

    /**
     * Starts as the shared application context and is replaced in init once an Application
     * arrives.
     */
    public Context context = SWApplication.context;
    /**
     * Set only by init, and only when init receives an Application.
     */
    public Application application;

    /**
     * Text trail of SDK calls that succeeded: a successful init overwrites it, startApp and
     * activateApp each append a line, and reportOnce adds the OAID before sending it.
     */
    public String reportLog = "";
    /**
     * Read and written only inside the synchronized reportOnce; once true it is never reset, so an
     * instance sends at most one type "0" report.
     */
    public boolean reported = false;
    /**
     * Stays empty until the observer proxy registered in init delivers a value; reportOnce reads
     * it.
     */
    public String oaid = "";

    /**
     * Only the first call sends anything: loginEvent and registerEvent both land here, and the synchronized
     * flag check makes the type "0" report go out once per instance. The OAID is appended only if
     * the observer delivered it before that first call.
     */
    public final synchronized void reportOnce() {
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                // For example, reportLog "A" and oaid "x" become "A, ttOaid=x"; with an empty
                // oaid, reportLog is sent unchanged.
                reportLog = String.format("%s, ttOaid=%s", reportLog, oaid);
            }
            // Uses the context field, which is the Application's context after init and the shared
            // application context before that.
            RequestManager.requestWithDialog(new AdReportRequest(context, "jrtt", "0", reportLog), null, false);
        }
    }

    @Override
    public void onResume(Activity activity) {
        try {
            Log.i("SWTouTiaoActionSDK", "onResume is called");
            // The class is looked up again on every call rather than cached, so a missing SDK only
            // yields a printed ClassNotFoundException.
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method onResumeMethod = clazz.getDeclaredMethod("onResume", Context.class);
            // The null receiver means onResume is invoked as a static method, with the activity
            // passed as the Context.
            onResumeMethod.invoke(null, activity);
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
    public void startApp(Activity activity) {
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect startApp is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method onEventV3Method = clazz.getDeclaredMethod("onEventV3", String.class);
            onEventV3Method.invoke(null, "startApp");
            // The line is appended only after invoke returns normally; if any earlier step throws,
            // reportLog is left unchanged.
            reportLog = String.format("%s\nAppLog.onEventV3(\"startApp\");", reportLog);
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
    public void onPause(Activity activity) {
        try {
            Log.i("SWTouTiaoActionSDK", "onPause is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method onPauseMethod = clazz.getDeclaredMethod("onPause", Context.class);
            // Mirrors onResume, forwarding the activity to the static AppLog.onPause.
            onPauseMethod.invoke(null, activity);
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
    public void loginEvent(Activity activity) {
        // Login makes no SDK call of its own; it only triggers the one-time report.
        reportOnce();
    }

    @Override
    public void registerEvent(Activity activity) {
        // reportOnce runs before the SDK lookup and outside the try, so the type "0" report goes
        // out even when GameReportHelper is absent.
        reportOnce();
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect registerEvent is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method onEventRegisterMethod = clazz.getDeclaredMethod("onEventRegister", String.class, boolean.class);
            onEventRegisterMethod.invoke(null, "examplecorp", true);
            // Unlike type "0", this type "1" report is sent on every registerEvent call, but only
            // after onEventRegister succeeds; it takes the activity's application context rather
            // than the context field.
            RequestManager.requestWithDialog(new AdReportRequest(activity.getApplicationContext(), "jrtt", "1", "GameReportHelper.onEventRegister(\"examplecorp\", true)"), null, false);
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
    public void onDestroy(Activity activity) {
    }

    @Override
    public void activateApp(Activity activity) {
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect activateApp is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method onEventV3Method = clazz.getDeclaredMethod("onEventV3", String.class);
            onEventV3Method.invoke(null, "active_app");
            // Same pattern as startApp, with the event name "active_app" and a matching line
            // appended to reportLog.
            reportLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", reportLog);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(Object result) {
        Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect init: ......");
        // Any other argument, including null, skips all SDK setup and leaves context, application
        // and reportLog untouched.
        if (result instanceof Application) {
            application = (Application) result;
            if (application != null) {
                context = application.getApplicationContext();
            }
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect init is called");

            try {
                Class<?> clazz = Class.forName("com.bytedance.applog.InitConfig");
                String channel = ManifestMetaData.getAdId(context);
                // For example, platform "p" and ad id "7" give the channel "p_7".
                String final_channel = String.format("%s_%s", ManifestMetaData.getPlatform(context), channel);
                String appId = ManifestMetaData.getTouTiaoAppId(context);
                Log.i("SWTouTiaoActionSDK", String.format("toutiao_appId = %s ，toutiao_channel = %s", appId, final_channel));
                // InitConfig members are found with getConstructor and getMethod, which see only
                // public members, while AppLog members are found with getDeclaredMethod.
                Constructor<?> configConstructor = clazz.getConstructor(String.class, String.class);
                Object initConfig = configConstructor.newInstance(appId, final_channel);
                Method setUriConfig = clazz.getMethod("setUriConfig", int.class);
                setUriConfig.invoke(initConfig, 0);
                Method setPlay = clazz.getMethod("setEnablePlay", boolean.class);
                setPlay.invoke(initConfig, true);
                Method setImeiEnable = clazz.getMethod("setImeiEnable", boolean.class);
                setImeiEnable.invoke(initConfig, false);
                Method setAutoTrack = clazz.getMethod("setAutoTrackEnabled", boolean.class);
                setAutoTrack.invoke(initConfig, true);
                Method setLogEnable = clazz.getMethod("setLogEnable", boolean.class);
                setLogEnable.invoke(initConfig, true);
                Method setMacEnable = clazz.getMethod("setMacEnable", boolean.class);
                setMacEnable.invoke(initConfig, false);
                Method setAndroidIdEnabled = clazz.getMethod("setAndroidIdEnabled", boolean.class);
                setAndroidIdEnabled.invoke(initConfig, false);

                Class<?> applogClass = Class.forName("com.bytedance.applog.AppLog");
                Method setEncryptAndCompress = applogClass.getDeclaredMethod("setEncryptAndCompress", boolean.class);
                setEncryptAndCompress.invoke(null, true);
                Method init = applogClass.getDeclaredMethod("init", Context.class, clazz);
                // Every setter has already run on initConfig before it is passed to AppLog.init,
                // and setEncryptAndCompress is applied just before init.
                init.invoke(null, context, initConfig);

                // Receives the OAID from AppLog through a dynamic IOaidObserver proxy
                Class<?> oaidObserverClass = Class.forName("com.bytedance.applog.IOaidObserver");
                Object newProxyInstance = Proxy.newProxyInstance(SWTouTiaoActionSDKReflect.class.getClassLoader(),
                    new Class<?>[]{oaidObserverClass}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Calls with any other argument count return null without touching
                            // oaid; the one-argument call carries an object whose public field id
                            // holds the OAID.
                            if (args.length != 1) {
                                return null;
                            }
                            Object obj = args[0];
                            Field field = obj.getClass().getField("id");
                            field.setAccessible(true);
                            // A null id leaves oaid null, which TextUtils.isEmpty and the
                            // empty-value log branch treat the same as an empty string.
                            oaid = (String) obj.getClass().getField("id").get(obj);
                            if (TextUtils.isEmpty(oaid)) {
                                Log.i("SWTouTiaoActionSDK", "invoke: currentOaidValue is empty");
                            } else {
                                Log.i("SWTouTiaoActionSDK", "invoke: currentOaidValue = " + oaid);
                            }
                            return null;
                        }

                    });
                Method setOaidObserver = applogClass.getDeclaredMethod("setOaidObserver", oaidObserverClass);
                // The observer is registered only after AppLog.init. The receiver is a new AppLog
                // instance from newInstance, which can throw InstantiationException or
                // IllegalAccessException; both are caught below.
                setOaidObserver.invoke(applogClass.newInstance(), newProxyInstance);

                // This replaces reportLog rather than appending to it, so lines added by startApp
                // or activateApp before init are dropped. It is reached only if every reflective
                // step above succeeded.
                reportLog = String.format("AppLog.init(context, config=InitConfig(appId=%s, channel=%s));", appId, final_channel);
            } catch (ClassNotFoundException e) {
                // Steps before the one that failed have already run and none are retried, so
                // AppLog may be initialized even though reportLog keeps its earlier contents.
                e.printStackTrace();
                Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserUniqueID(String value) {
        try {
            Log.i("SWTouTiaoActionSDK", "setUserUniqueID is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method setUserUniqueIDMethod = clazz.getDeclaredMethod("setUserUniqueID", String.class);
            // The value is passed through unchanged, and the call is made whether or not init
            // succeeded.
            setUserUniqueIDMethod.invoke(null, value);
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
    public void payEvent(String amount) {
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect payEvent is called");
            // An empty or null amount gives 0, "30" gives 30, and text such as "9.99" throws
            // NumberFormatException, which is caught, so price also falls back to 0.
            int price = 0;
            try {
                if (!TextUtils.isEmpty(amount)) {
                    price = Integer.parseInt(amount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                price = 0;
            }
            Class<?> clazz = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method onEventPurchaseMethod = clazz.getDeclaredMethod("onEventPurchase",
                String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class);
            // Only price varies between calls; every other argument is a fixed constant.
            onEventPurchaseMethod.invoke(null, "", "", "", 1, "", "\u00A5", true, price);
            String purchaseLog = "GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=" + String.valueOf(price) + ");";
            // This type "2" report is sent once per purchase, only after the SDK call succeeds,
            // and also when price has fallen back to 0.
            RequestManager.requestWithDialog(new AdReportRequest(context, "jrtt", "2", purchaseLog), null, false);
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
