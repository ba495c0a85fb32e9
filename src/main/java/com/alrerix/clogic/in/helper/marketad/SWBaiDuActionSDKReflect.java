/*
 * Passes app lifecycle and account events to the BaiduAction SDK entirely through reflection,
 * catching and printing a missing SDK class or method. init must receive the Application first; it
 * configures the SDK and records initLog. The first loginEvent or registerEvent then sends a
 * single init report through RequestManager. registerEvent and payEvent each log their action to
 * the SDK and send their own report. startApp stores the activity that payEvent later reads the
 * pay weight through.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.core.adreport.AdReportRequest;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.jsonrequest.ActivityCallback;
import com.alrerix.package_.network.RequestManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class SWBaiDuActionSDKReflect implements ActivityCallback {

    /**
     * Set only by startApp; payEvent reads the pay weight through it, so it is null until startApp
     * has run.
     */
    public Activity currentActivity;
    /**
     * Guards sendInitEventOnce; this class never sets it back to false, so at most one init report
     * is sent per instance.
     */
    public boolean initialized = false;
    /**
     * Stored only when init is given an Application; sendInitEventOnce and payEvent both take
     * their context from it.
     */
    public Application application;
    /**
     * Text carried by the init report; init replaces it only at the end of a fully successful
     * setup.
     */
    public String initLog = "";


    @Override
    public void onPause(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void loginEvent(Activity activity) {
        // The init report goes out before the login event. It uses application, so init must
        // already have received the Application.
        sendInitEventOnce();
        try {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK loginEvent is called");
            // The class is looked up on every call; if the SDK is absent, the
            // ClassNotFoundException branch runs and no LOGIN action is logged.
            Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method logAction = baiduAction.getDeclaredMethod("logAction", String.class);
            // The null receiver calls the static logAction; exceptions thrown inside the SDK
            // arrive wrapped in InvocationTargetException.
            logAction.invoke(null, "LOGIN");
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            Log.i("sdk-test", "SWBaiDuActionSDK onRequestPermissionsResult is called");
            Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
            // Forwards the permission result unchanged to the SDK's static method with the same
            // parameter types.
            Method onRequestPermissionsResult = baiduAction.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            onRequestPermissionsResult.invoke(null, requestCode, permissions, grantResults);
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
    public void init(Object result) {
        // Any other argument type is ignored, so application keeps its previous value and the SDK
        // is not configured.
        if (result instanceof Application) {
            application = (Application) result;
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK init is called");
            try {
                String baiDuActionSetID = ManifestMetaData.getBaiduActionSetId(application);
                String baiDuSecretKey = ManifestMetaData.getBaiduSecretKey(application);
                Log.i("SWBaiDuActionSDKReflect", "baiDuActionSetID=" + baiDuActionSetID);
                Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
                // The SDK calls below run in order; if one throws, the later settings are skipped
                // while the earlier ones stay applied.
                Method setPrintLog = baiduAction.getDeclaredMethod("setPrintLog", boolean.class);
                setPrintLog.invoke(null, true);
                Method init = baiduAction.getDeclaredMethod("init", Context.class, long.class, String.class);
                // The set ID from manifest metadata must parse as a long. A NumberFormatException
                // is not among the caught exceptions and propagates out of init.
                init.invoke(null, application.getApplicationContext(), Long.parseLong(baiDuActionSetID), baiDuSecretKey);
                Method setActivateInterval = baiduAction.getDeclaredMethod("setActivateInterval", Context.class, int.class);
                setActivateInterval.invoke(null, application, 7);
                Method setPrivacyStatus = baiduAction.getDeclaredMethod("setPrivacyStatus", int.class);
                setPrivacyStatus.invoke(null, 0);
                Method enableClip = baiduAction.getDeclaredMethod("enableClip", boolean.class);
                enableClip.invoke(null,false);
                // Reached only after every SDK call above has returned, so the init report text
                // reflects a completed setup.
                initLog = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)", baiDuActionSetID, baiDuSecretKey);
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
    }

    @Override
    public void startApp(Activity activity) {
        // payEvent reads the pay weight through this activity, so startApp must have run before a
        // purchase is logged.
        currentActivity = activity;
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK startApp is called");
    }

    @Override
    public void registerEvent(Activity activity) {
        // Same once-only init report as in loginEvent, whichever of the two runs first.
        sendInitEventOnce();
        try {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK registerEvent is called");
            Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method logAction = baiduAction.getDeclaredMethod("logAction", String.class);
            logAction.invoke(null, "REGISTER");
            // The backend report is made only after logAction returns normally; any reflection
            // failure above skips it. The activity must be non-null to supply its application
            // context.
            RequestManager.requestWithDialog(new AdReportRequest(activity.getApplicationContext(), "baidufeed", "1",
                    "BaiduAction.logAction(ActionType.REGISTER)"), null, false);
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
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onResume is called");
    }


    @Override
    public void payEvent(String amount) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK payEvent is called");
        try {
            // Null, empty and exactly "0" skip all logging; a value such as "00" still passes and
            // parses to zero.
            if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                // Text such as "6.5" makes Integer.parseInt throw NumberFormatException, which no
                // catch clause here handles, so it leaves payEvent.
                int am = Integer.parseInt(amount);
                JSONObject actionParam = new JSONObject();
                // The value is 100 times the amount times the manifest pay weight: amount "6" with
                // weight 2 gives 1200. 100 * am is computed as int, so amounts above 21474836 wrap
                // before the weight is applied.
                actionParam.put("value", 100 * am*ManifestMetaData.getBaiduPayWeights(currentActivity));
                Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
                Method logAction = baiduAction.getDeclaredMethod("logAction", String.class, JSONObject.class);
                logAction.invoke(null, "PURCHASE", actionParam);
                // The report text embeds the same JSON that was just passed to the SDK.
                String msg = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // The purchase report uses the Application from init, not currentActivity.
                RequestManager.requestWithDialog(new AdReportRequest(application.getApplicationContext(), "baidufeed", "2",
                        msg), null, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
    public void setUserUniqueID(String userId) {
        Log.i("sdk-test", "SWBaiDuActionSDK setUserUniqueID is called, but It do nothing");
    }

    // Reports the init event to the backend only once.
    public final synchronized void sendInitEventOnce() {
        // synchronized together with this flag means concurrent login and register calls send one
        // report; the flag flips before the request is made, so a failure there is not retried.
        if (!initialized) {
            initialized = true;
            // The report carries initLog as it stands now, which is still its initial value if
            // init never completed.
            RequestManager.requestWithDialog(new AdReportRequest(application.getApplicationContext(), "baidufeed", "0",
                    initLog), null, false);
        }
    }
}
