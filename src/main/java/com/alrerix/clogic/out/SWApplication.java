/*
 * Runs the SDK's process-wide setup as the game's Application is attached and created.
 * attachBaseContext and onCreate each register a runnable with GameSession that forwards to
 * CpsManager, then run it at once. onCreate then publishes the application as the static context,
 * builds the dispatcher, loads the ad SDK named in meta-data by reflection, opens the pay order
 * database and guards the main looper. The static fields are shared with the rest of the SDK and
 * hold values only after onCreate has run.
 */
package com.alrerix.clogic.out;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alrerix.core.channel.CpsManager;
import com.alrerix.core.paydb.DatabaseHolder;
import com.alrerix.internal.plugin.CrashReporter;
import com.alrerix.internal.plugin.SdkDispatcher;
import com.alrerix.package_.jsonrequest.ActivityCallback;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ManifestMetaData;

/**
 * 游戏的 Application 需继承此类：保存全局 context，创建分发器、投放归因 SDK 和支付订单库。
 */
public class SWApplication extends Application {
    public static Context context;
    public static SdkDispatcher sdkDispatcher;
    /**
     * The attribution SDK named by the SW_ADSDK_NAME meta-data, null when none is set or found.
     */
    public static ActivityCallback commonAdApi;

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        GameSession.getInstance().setAttachBaseContextRunnable(new Runnable() {
            @Override
            public void run() {
                CpsManager.getInstance().attachBaseContext(SWApplication.this, base);
            }
        });
        GameSession.getInstance().invokeAttachBaseContextRunnable();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the CPS runnable runs, so CpsManager.getCps can fall back to it for calls
        // that pass no context.
        context = this;
        GameSession.getInstance().setOnCreateRunnable(new Runnable() {
            @Override
            public void run() {
                CpsManager.getInstance().onApplicationCreate(SWApplication.this);
            }
        });
        GameSession.getInstance().invokeOnCreateRunnable();
        sdkDispatcher = new SdkDispatcher(this);
        String adSdkName = ManifestMetaData.getAdSdkName(this);
        if (!TextUtils.isEmpty(adSdkName)) {
            try {
                // The class name is built from the meta-data value: a value of X loads
                // com.alrerix.clogic.in.helper.marketad.XReflect. A missing class or failed cast
                // leaves commonAdApi null, while an exception from init leaves it set but
                // uninitialised; either way only the trace is printed.
                commonAdApi = (ActivityCallback) Class.forName("com.alrerix.clogic.in.helper.marketad." + adSdkName + "Reflect").newInstance();
                commonAdApi.init(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the CPS and ad setup, so those steps cannot rely on the pay order database.
        DatabaseHolder.getInstance().initDatabase(this);
        // 主线程未捕获的异常上报后继续运行
        CrashReporter.guardMainLooper();
    }
}
