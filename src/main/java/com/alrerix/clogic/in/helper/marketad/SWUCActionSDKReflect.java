/*
 * Connects the app's lifecycle and event callbacks to an ad attribution SDK whose classes and
 * methods are looked up by name through reflection at run time. init builds the SDK config from
 * manifest metadata, starts the SDK, registers a dynamic-proxy callback for the OAID, and records
 * a text trace of the init call in eventLog. activateApp adds the launch call to that trace, and
 * reportStart sends the trace once through RequestManager with type "0". registerEvent and
 * payEvent each send their own trace with types "1" and "2", and only after the SDK call succeeds.
 * Each reflective failure is printed and then swallowed.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.core.adreport.AdReportRequest;
import com.alrerix.package_.jsonrequest.ActivityCallback;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.util.ManifestMetaData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWUCActionSDKReflect implements ActivityCallback {

    private static final String TAG = "SWUCActionSDKReflect";

    public Application application;

    /**
     * Text trace of the reflective calls. It stays empty unless init completes, activateApp
     * appends to it, and reportStart adds the OAID and sends it.
     */
    public String eventLog = "";

    /**
     * Guards reportStart. Nothing in this class sets it back to false.
     */
    public boolean reported = false;

    /**
     * Written only by the OAID proxy callback. It stays empty until the SDK calls that callback.
     */
    public String oaid = "";

    @Override
    public void init(Object object) {
        Log.i(TAG, "init: call");
        // Only an Application argument sets things up. payEvent, registerEvent and reportStart use the
        // application field, so this call must come first.
        if (object instanceof Application) {
            application = (Application) object;
            String ucAdAppId = ManifestMetaData.getUcAdAppId(application.getApplicationContext());
            String ucAdAppName = ManifestMetaData.getUcAdAppName(application.getApplicationContext());
            String okAdId = ManifestMetaData.getAdId(application.getApplicationContext());
            // If any lookup or call fails, the chain stops at that point and the catch blocks run,
            // so eventLog is left unchanged and reportStart later sends it without the init line.
            try {
                //获取GismConfigClass类
                Class<?> gismConfigClass = Class.forName("com.gism.sdk.GismConfig");
                //获取 configInstance = GismConfig.newBuilder(application);
                Object configInstance = gismConfigClass.getDeclaredMethod("newBuilder", Application.class).invoke(null, application);
                //执行configInstance对象的appID方法
                configInstance.getClass().getDeclaredMethod("appID", String.class).invoke(configInstance, ucAdAppId);
                //执行configInstance对象的appName方法
                configInstance.getClass().getDeclaredMethod("appName", String.class).invoke(configInstance, ucAdAppName);
                //执行configInstance对象的appChannel方法
                configInstance.getClass().getDeclaredMethod("appChannel", String.class).invoke(configInstance, okAdId);
                //执行configInstance对象的build方法
                Object gismSDKConfig = configInstance.getClass().getDeclaredMethod("build").invoke(configInstance);
                //获取GismSDK类
                Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
                //执行GismSDK的init(gismSDKConfig)方法
                gismSDKClass.getDeclaredMethod("init", gismConfigClass).invoke(null, gismSDKConfig);

                //获取onOaidGetCallback类
                Class<?> callbackClass = Class.forName("com.gism.sdk.callback.onOaidGetCallback");

                //代理onOaidGetCallback，回调时记录oaid
                Object oaidCallback = Proxy.newProxyInstance(SWUCActionSDKReflect.class.getClassLoader(), new Class[]{callbackClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // The proxy receives every call made on the callback interface. Only a
                        // call with exactly one argument is treated as an OAID delivery, and that
                        // argument is cast to String.
                        if(args.length == 1){
                            setOaid(SWUCActionSDKReflect.this,(String) args[0]);
                            if(TextUtils.isEmpty(getOaid(SWUCActionSDKReflect.this))){
                                Log.i(TAG,"invoke: currentOaidValue is empty");
                            } else {
                                Log.i(TAG,"invoke: currentOaidValue = " + getOaid(SWUCActionSDKReflect.this));
                            }
                        }
                        return null;
                    }
                });

                // The OAID arrives whenever the SDK calls the proxy. If that happens after
                // reportStart has already run, the value is stored but never reported.
                gismSDKClass.getDeclaredMethod("getOaid", callbackClass).invoke(null, oaidCallback);

                // This runs only when every call above succeeded, so the trace never describes an
                // init that failed partway.
                eventLog = String.format("GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=%s).appName(ucAdAppName=%s).appChannel(okAdId=%s).build());", ucAdAppId, ucAdAppName, okAdId);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserUniqueID(String value) {
        Log.i(TAG, "setUserUniqueID: call");
    }

    @Override
    public void payEvent(String value) {
        try {
            Log.i(TAG, "payEvent: GismSDK onEvent onPayEvent , price -> " + value);

            // priceNum stays 0 for empty or non-integer input. For example, "30" gives 30, while
            // "9.9" fails parseInt and gives 0.
            int priceNum = 0;
            try {
                if (!TextUtils.isEmpty(value)) {
                    priceNum = Integer.parseInt(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String adId = ManifestMetaData.getAdId(application);
            //获取GismSDK类
            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
            //获取IGismEventClass类
            Class<?> iGismEventClass = Class.forName("com.gism.sdk.event.IGismEvent");

            //获取GismEventBuilderClass类
            Class<?> gismEventBuilderClass = Class.forName("com.gism.sdk.GismEventBuilder");
            // The builder is obtained from a static method, so the target is null. Its setter
            // calls below use getMethod and discard their results, which means build() relies on
            // those calls having changed builderInstance itself.
            Object builderInstance = gismEventBuilderClass.getDeclaredMethod("onPayEvent").invoke(null);
            //执行builderInstance对象isPaySuccess方法
            builderInstance.getClass().getMethod("isPaySuccess", boolean.class).invoke(builderInstance, true);
            //执行builderInstance对象payAmount方法
            builderInstance.getClass().getMethod("payAmount", float.class).invoke(builderInstance, Float.parseFloat(String.valueOf(priceNum)));
            //执行builderInstance对象payChannelName方法
            builderInstance.getClass().getMethod("payChannelName", String.class).invoke(builderInstance, adId);
            //执行builderInstance对象build方法
            Object gismEventInstance = builderInstance.getClass().getMethod("build").invoke(builderInstance);
            //执行GismSDK的onEvent(gismEventInstance)方法
            gismSDKClass.getDeclaredMethod("onEvent", iGismEventClass).invoke(null, gismEventInstance);

            // The trace records priceNum, not the original string, so an unparsable price appears
            // as 0.
            String payEventString = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s).payChannelName(okAdId=%s).build());", priceNum, adId);
            // Type "2" marks the pay report. It is reached only when the SDK onEvent call did not
            // throw.
            RequestManager.requestWithDialog(new AdReportRequest(application.getApplicationContext(), "uc", "2", payEventString), null, false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume: call");
    }

    @Override
    public void startApp(Activity activity) {
        Log.i(TAG, "startApp: call");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause: call");
    }

    @Override
    public void loginEvent(Activity activity) {
        // loginEvent and registerEvent both call reportStart. Whichever runs first sends the init log, and
        // every later call does nothing.
        reportStart();
    }

    @Override
    public void registerEvent(Activity activity) {
        // This runs before the register event, so the init log request is issued ahead of it. The
        // register event itself is sent on every registerEvent.
        reportStart();
        try {
            Log.i(TAG, "registerEvent:GismSDK onEvent onRegisterEvent ");
            //获取GismSDK类
            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
            //获取GismEventBuilderClass类
            Class<?> gismEventBuilderClass = Class.forName("com.gism.sdk.GismEventBuilder");

            //GismEventBuilder builderInstance = GismEventBuilder.onRegisterEvent();
            Object builderInstance = gismEventBuilderClass.getDeclaredMethod("onRegisterEvent").invoke(null);
            //执行builderInstance对象isRegisterSuccess方法
            builderInstance.getClass().getMethod("isRegisterSuccess", boolean.class).invoke(builderInstance, true);
            //执行builderInstance对象registerType方法
            builderInstance.getClass().getMethod("registerType", String.class).invoke(builderInstance, "register");
            //执行builderInstance对象build方法
            Object gismEventInstance = builderInstance.getClass().getMethod("build").invoke(builderInstance);
            //获取IGismEventClass类
            Class<?> iGismEventClass = Class.forName("com.gism.sdk.event.IGismEvent");
            //执行GismSDK的onEvent(gismEventInstance)方法
            gismSDKClass.getDeclaredMethod("onEvent", iGismEventClass).invoke(null, gismEventInstance);

            String regEventString = "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());";
            // Type "1" marks the register report. It is sent after the init report that
            // reportStart issued above.
            RequestManager.requestWithDialog(new AdReportRequest(application.getApplicationContext(), "uc", "1", regEventString), null, false);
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

    /**
     * The launch line reaches the server only if this runs before reportStart. After reported is
     * set, later appends to eventLog are never sent.
     */
    @Override
    public void activateApp(Activity activity) {
        try {
            Log.i(TAG, "activateApp: call");
            //获取GismSDK类
            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
            //执行GismSDK的onLaunchApp()方法
            gismSDKClass.getDeclaredMethod("onLaunchApp").invoke(null);
            // For example, after a successful init the trace reads
            // "GismSDK.init(...);\nGismSDK.onLaunchApp();". If init failed, the trace starts with
            // a newline.
            eventLog = String.format("%s\nGismSDK.onLaunchApp();", eventLog);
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

    /**
     * Only notifies the SDK of exit. No report request is sent here.
     */
    @Override
    public void onDestroy(Activity activity) {
        try {
            //获取GismSDK类
            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
            //执行GismSDK的onExitApp()方法
            gismSDKClass.getDeclaredMethod("onExitApp").invoke(null);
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

    //只上报一次初始化日志
    public final synchronized void reportStart() {
        // The flag is set before the request is sent, so a failed send is not retried.
        // synchronized keeps concurrent loginEvent and registerEvent calls from reporting twice.
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                // Adds the OAID only if it arrived before this call, for example "...,
                // ucOaid=abc".
                eventLog = String.format("%s, ucOaid=%s", eventLog, oaid);
            }
            // Type "0" marks the init report.
            RequestManager.requestWithDialog(new AdReportRequest(application.getApplicationContext(), "uc", "0", eventLog), null, false);
        }
    }

    /**
     * Static accessors used by the proxy callback. setOaid returns the value it stored.
     */
    public static String setOaid(SWUCActionSDKReflect ucActionSDKReflect, String oaid) {
        ucActionSDKReflect.oaid = oaid;
        return oaid;
    }
    public static String getOaid(SWUCActionSDKReflect ucActionSDKReflect) {
        return ucActionSDKReflect.oaid;
    }
}
