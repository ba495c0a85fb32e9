package com.alrerix.package_.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alrerix.package_.config.InitResponse;
import com.alrerix.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivateFlagHelperTest {

    @Test
    public void aSecondActivationIsNotSent() throws Exception {
        PlatformServer server = PlatformServer.start(18088);
        try {
            Context context = RuntimeEnvironment.getApplication();
            PrefsHelper.prefs = null;
            GameSession.getInstance().setAccount(new InitResponse());

            ActivateFlagHelper.activate(context);
            for (int i = 0; i < 200 && !ActivateFlagHelper.isActivated(context); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ActivateFlagHelper.isActivated(context));

            ActivateFlagHelper.activate(context);
            assertEquals(1, server.requests("system", "activate").size());
            assertEquals("1", server.requests("system", "activate").get(0).get("adid"));
        } finally {
            server.stop();
        }
    }
}
