/*
 * Passes app lifecycle and account events to the GDTAction SDK through reflection, catching and
 * printing a missing class or method. init must come first with a Context, which it keeps for the
 * backend reports, and it records initLog after initialising the SDK. The first loginEvent or
 * registerEvent sends one init report. startApp logs START_APP, registerEvent and payEvent log
 * their actions and send reports, and setUserUniqueID passes the user ID to the SDK.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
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

public class SWGDTActionSDKReflect implements ActivityCallback {

    /**
     * Set by init from any Context; sendInitEventOnce and payEvent use its application context, so
     * both need init to have run.
     */
    public Context context;

    /**
     * Once true, sendInitEventOnce sends nothing more; no method here sets it back to false.
     */
    public boolean initialized = false;

    /**
     * Text of the init report, replaced by init only after the SDK's init call returns normally.
     */
    public String initLog = "";

    @Override
    public void onPause(Activity activity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void loginEvent(Activity activity) {
        // Sends the init report only. It uses context, so init must already have received a
        // Context.
        sendInitEventOnce();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    @Override
    public void init(Object result) {
        // Any Context is accepted, including an Activity; other argument types are ignored, and
        // context keeps its previous value.
        if (result instanceof Context) {
            context = (Context) result;
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK init is called");
            try {
                String gdtUserActionSetID = ManifestMetaData.getGdtUserActionSetId(context);
                String gdtAppSecretKey = ManifestMetaData.getGdtAppSecretKey(context);
                Log.i("SWGDTActionSDKReflect", "gdtUserActionSetID=" + gdtUserActionSetID);
                Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method initMethod = gdtActionClass.getDeclaredMethod("init", Context.class, String.class, String.class);
                // Both IDs are passed to the SDK as strings without parsing, exactly as read from
                // the manifest metadata.
                initMethod.invoke(null, context.getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);
                initLog = String.format(" GDTAction.init(context,gdtUserActionSetID=%s,gdtAppSecretKey=%s)", gdtUserActionSetID,gdtAppSecretKey);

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

    @Override
    public void startApp(Activity activity) {
        try {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK startApp is called");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method logAction = gdtActionClass.getDeclaredMethod("logAction", String.class);
            // START_APP is logged on every startApp, not just once.
            logAction.invoke(null, "START_APP");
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
    public void registerEvent(Activity activity) {
        // Same once-only init report as in loginEvent, whichever of the two runs first.
        sendInitEventOnce();
        try {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK registerEvent is called");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method logAction = gdtActionClass.getDeclaredMethod("logAction", String.class);
            logAction.invoke(null, "REGISTER");
            // The report is made only if logAction returns without an exception; the activity must
            // be non-null to supply its application context.
            RequestManager.requestWithDialog(new AdReportRequest(activity.getApplicationContext(), "tencent", "1",
                    "GDTAction.logAction(ActionType.REGISTER)"), null, false);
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
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onResume is called");
    }


    @Override
    public void payEvent(String amount) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK payEvent is called");
        try {
            // Null, empty and exactly "0" amounts log nothing; "00" still passes and logs a value
            // of zero.
            if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
                // Non-integer text such as "9.9" raises NumberFormatException, which none of the
                // catch clauses below handles.
                int am = Integer.parseInt(amount);
                JSONObject actionParam = new JSONObject();
                // No pay weight is applied here: amount "6" gives a value of 600. Amounts above
                // 21474836 overflow int.
                actionParam.put("value", 100 * am);
                Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method logAction = gdtActionClass.getDeclaredMethod("logAction", String.class, JSONObject.class);
                logAction.invoke(null, "PURCHASE", actionParam);
                String msg = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // The purchase report uses the Context from init, so init must have run first.
                RequestManager.requestWithDialog(new AdReportRequest(context.getApplicationContext(), "tencent", "2",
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
        try {
            Log.i("sdk-test", "SWGDTActionSDK setUserUniqueID is called, but It do nothing");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            // Forwards userId unchanged to the SDK's static setUserUniqueId.
            Method setUserUniqueId = gdtActionClass.getDeclaredMethod("setUserUniqueId", String.class);
            setUserUniqueId.invoke(null, userId);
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

    // Reports the init event to the backend only once.
    public final synchronized void sendInitEventOnce() {
        // synchronized with this flag means only the first of loginEvent or registerEvent sends
        // the report; the flag flips before the request, so a failure in it is not retried.
        if (!initialized) {
            initialized = true;
            // The report carries initLog as it is now, still its initial value if init did not
            // complete.
            RequestManager.requestWithDialog(new AdReportRequest(context.getApplicationContext(), "tencent", "0",
                    initLog), null, false);
        }
    }
}
