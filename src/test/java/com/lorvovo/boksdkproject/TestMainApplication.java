package com.lorvovo.boksdkproject;

import com.alrerix.internal.plugin.CrashReporter;

/**
 * The demo app as the tests run it (robolectric.properties): CrashReporter.guardMainLooper's nested
 * Looper.loop() never returns under Robolectric's own main looper, so its queued start is taken back.
 * CrashReporterTest covers the guard's catch path.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.mainHandler.removeCallbacksAndMessages(null);
    }
}
