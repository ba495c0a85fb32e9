package com.alrerix.package_.sensor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alrerix.package_.config.InitResponse;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.util.GameSession;
import com.alrerix.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorPollerTest {

    @Test
    public void onlinePointIsReportedWhenPollingStarts() throws Exception {
        PlatformServer server = PlatformServer.start(18088);
        SensorPoller.instance = null;
        SensorPoller poller = SensorPoller.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        try {
            GameSession.getInstance().setAccount(RequestManager.gson.fromJson("{\"timepoint\":\"60\"}", InitResponse.class));
            poller.startPolling();
            for (int i = 0; i < 200 && server.requests("message", "logsTimePoint").isEmpty(); i++) {
                Thread.sleep(25);
            }
            assertEquals("online", server.requests("message", "logsTimePoint").get(0).get("point"));
        } finally {
            poller.stopPolling();
            server.stop();
        }
    }
}
