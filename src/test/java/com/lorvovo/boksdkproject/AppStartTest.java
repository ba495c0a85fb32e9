package com.lorvovo.boksdkproject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.AlreRix;
import com.alrerix.clogic.out.SWApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithTheDispatcherOfTheManifestPlatform() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // SW_PLATFORM is lorvovo: no channel SDK, the platform's own AlreRix
        assertFalse(SWApplication.sdkDispatcher.isChannelSdk);
        assertTrue(SWApplication.sdkDispatcher.channelSdk instanceof AlreRix);
        assertTrue(activity.isResumed());
    }
}
