package com.alrerix.package_.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.core.http.ReportRequest;
import com.alrerix.core.intro.IntroRequest;
import com.alrerix.core.tokenlogin.TokenLoginRequest;
import com.alrerix.package_.cppkgqqq.LoadingDialog;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.standin.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private PlatformServer server;
    private Activity activity;
    private String data;
    private Bundle error;

    private final ICallback<String> callback = new ICallback<String>() {
        @Override
        public void onPositive(String d) {
            data = d;
        }

        @Override
        public void onNegative(Bundle b) {
            error = b;
        }
    };

    @Before
    public void setUp() {
        server = PlatformServer.start(18088);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && data == null && error == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void replyReachesOnPositiveWithMsgWhileTheLoadingDialogShows() throws Exception {
        RequestManager.requestWithDialog(new IntroRequest(activity), callback);
        assertTrue(RequestManager.loadingDialog.isShowing());
        await();

        JSONObject json = new JSONObject(data);
        assertEquals("ok", json.getString("msg"));
        String origin = BaseRequest.origin(ManifestMetaData.readMetaDataString(activity, "SW_BASE_URL"));
        assertTrue(json.getString("loginurl").startsWith(origin + "/h5/login?gameid=1001"));
        assertEquals("1001", server.requests("info", "intro").get(0).get("gameid"));
        assertFalse(RequestManager.loadingDialog.isShowing());
    }

    @Test
    public void overlappingRequestsEachDismissTheirOwnLoadingDialog() throws Exception {
        RequestManager.requestWithDialog(new IntroRequest(activity), callback);
        LoadingDialog first = RequestManager.loadingDialog;
        RequestManager.requestWithDialog(new TokenLoginRequest(activity, "bob", ""), callback);
        for (int i = 0; i < 200 && (data == null || error == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(data != null && error != null);
        assertFalse(first.isShowing());
        assertFalse(RequestManager.loadingDialog.isShowing());
    }

    @Test
    public void stateZeroGoesToOnNegativeWithCodeStateAndMsg() throws Exception {
        // a saved account whose token is gone: the server refuses the token login
        RequestManager.requestWithDialog(new TokenLoginRequest(activity, "bob", ""), callback, false);
        await();

        assertEquals(1, error.getInt("code"));
        assertEquals(0, error.getInt("state"));
        assertEquals("登录状态已失效，请重新登录", error.getString("errorMessage"));
    }

    @Test
    public void wrongSignGoesToOnNegative() throws Exception {
        server.route("info", "intro", new PlatformServer.Route() {
            @Override
            public Map<String, String> answer(Map<String, String> params) {
                Map<String, String> d = new HashMap<>();
                d.put("loginurl", "x");
                d.put("sign", "0123456789abcdef0123456789abcdef");
                return d;
            }
        });
        RequestManager.requestWithDialog(new IntroRequest(activity), callback, false);
        await();

        assertTrue(error.getString("errorMessage").startsWith("数据验证失败"));
    }

    @Test
    public void noServerGivesTheTranslatedMessage() throws Exception {
        server.stop();
        RequestManager.requestWithDialog(new IntroRequest(activity), callback, false);
        await();

        assertEquals(-1, error.getInt("code"));
        assertEquals("连接失败，请检查设备网络连接状态", error.getString("errorMessage"));
    }

    @Test
    public void theCpsLogReportIsTimedInSecondsOfNow() {
        long time = Long.parseLong(new ReportRequest(activity, "init", "").buildParams().get("time"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 60);
    }
}
