package com.alrerix.internal.plugin;

import static org.junit.Assert.assertTrue;

import com.alrerix.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    // Robolectric's Looper.loop() keeps main-thread exceptions to itself, so the guard's nested loop
    // is not run here: this is what its catch does with an uncaught exception.
    @Test
    public void uncaughtExceptionIsReportedWithTheDeviceInfo() throws Exception {
        PlatformServer server = PlatformServer.start(18088);
        try {
            CrashReporter.handleException(new IllegalStateException("boom"));
            for (int i = 0; i < 200 && server.requests("system", "crash").isEmpty(); i++) {
                Thread.sleep(25);
            }
            String message = server.requests("system", "crash").get(0).get("message");
            assertTrue(message.contains("包名 = com.lorvovo.boksdkproject"));
            assertTrue(message.contains("java.lang.IllegalStateException: boom"));
        } finally {
            server.stop();
        }
    }
}
