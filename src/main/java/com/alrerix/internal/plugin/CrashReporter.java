/*
 * Static crash-reporting helper. guardMainLooper posts a runnable onto the main thread that keeps
 * re-entering Looper.loop, so a throwable from any dispatched message reaches handleException
 * instead of ending the thread. reportException first refreshes the shared deviceInfo map, then
 * buildCrashInfo turns that map and the stack traces into text for a CrashReportRequest. Because
 * buildCrashInfo reads only what collectDeviceInfo last stored, collection has to come first.
 * UserCallbackWrapper forwards both outcomes of a user callback unchanged to its delegate.
 */
package com.alrerix.internal.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.crash.CrashReportRequest;
import com.alrerix.package_.util.DeviceInfoHelper;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ManifestMetaData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter {
    /**
     * Bound to the main looper, so the runnable posted in guardMainLooper runs on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by collectDeviceInfo and read by buildCrashInfo; entries persist across crashes, so
     * the user ID and account name from an earlier report stay when no user is logged in later.
     * HashMap order is unspecified, so report lines come out in no fixed order.
     */
    public static Map<String, String> deviceInfo = new HashMap<>();

    public static void handleException(Throwable t) {
        reportException(t);
    }

    public static void reportException(Throwable t) {
        // Collect device info and submit the stack trace to backend
        Context ctx = SWApplication.context;
        // Must run before buildCrashInfo on the next line, which only reads this map.
        collectDeviceInfo(ctx);
        RequestManager.requestWithDialog(new CrashReportRequest(ctx, buildCrashInfo(t)), null, false);

        String stackTrace = Log.getStackTraceString(t);

        // Tell the user when the clipboard service could not be reached
        if (!stackTrace.contains("Service.startForeground()") && !stackTrace.contains("com.swift.sandhook")) {
            String message = stackTrace.contains("ClipboardService") ? "未能访问到剪切板服务" : null;
            if (message != null) {
                // Toast.makeText needs a looper on the calling thread; calls coming from
                // guardMainLooper run on the main thread.
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String buildCrashInfo(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : deviceInfo.entrySet()) {
            // For example an entry 包名 mapped to com.example.game becomes the line "包名 =
            // com.example.game".
            sb.append(e.getKey() + " = " + e.getValue() + "\n");
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        Throwable cause = t.getCause();
        if (cause != null) {
            cause.printStackTrace(pw);
        }
        pw.close();
        // The report is all device lines first, then the printed traces.
        String result = sb.append(sw.toString()).toString();
        Log.d("dev-test", "crashInfo = " + result);
        return result;
    }

    // Keeps the main looper running after uncaught exceptions and reports them
    public static void guardMainLooper() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // When a dispatched message throws, Looper.loop unwinds to the catch, the
                // throwable is reported, and the loop re-enters, so the main thread keeps handling
                // messages instead of terminating.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable t) {
                        handleException(t);
                    }
                }
            }
        });
    }

    public static void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String packageName = pi.applicationInfo.packageName;
                // Concatenating with "" turns a null versionName into the text "null" instead of
                // storing null.
                String versionName = pi.versionName + "";
                String versionCode = pi.versionCode + "";
                String gameId = ManifestMetaData.getGameId(ctx);
                String adId = ManifestMetaData.getAdId(ctx);
                SWUser user = GameSession.getInstance().getUser();
                // User keys are written only while a session user exists; they are never removed
                // here.
                if (user != null) {
                    deviceInfo.put("用户ID", user.getUserId());
                    deviceInfo.put("账号名", user.getUserName());
                }
                deviceInfo.put("手机型号", DeviceInfoHelper.getBrandAndModel());
                deviceInfo.put("手机系统版本", DeviceInfoHelper.getOsVersion());
                deviceInfo.put("包名", packageName);
                deviceInfo.put("版本名", versionName);
                deviceInfo.put("版本号", versionCode);
                deviceInfo.put("游戏ID", gameId);
                deviceInfo.put("子包ID", adId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("dev-test", "收集设备信息出错", e);
        }

        // Reflects every declared field of Build and reads it with a null receiver, which works
        // for static fields. Any field that throws, such as one holding null when toString is
        // called, is logged and skipped without stopping the rest.
        for (Field f : Build.class.getDeclaredFields()) {
            try {
                f.setAccessible(true);
                deviceInfo.put(f.getName(), f.get(null).toString());
            } catch (Exception e) {
                Log.e("dev-test", "收集奔溃日志出错", e);
            }
        }
    }

    public static final class UserCallbackWrapper implements ICallback<SWUser> {
        public final ICallback<SWUser> delegate;

        public UserCallbackWrapper(ICallback<SWUser> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPositive(SWUser data) {
            delegate.onPositive(data);
        }

        @Override
        public void onNegative(Bundle error) {
            delegate.onNegative(error);
        }
    }
}
