package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.core.http.HttpRequestExecutor;
import com.alrerix.package_.base.AutoLoginDialog;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.sensor.SensorPoller;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;
import com.alrerix.standin.PlatformServer;
import com.lorvovo.boksdkproject.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Plays the game (and the H5 page) for the SDK tests: the stand-in server, the demo app, init and login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected PlatformServer server;
    protected MainActivity activity;

    /** What a game callback received: "ok", "fail <code> <message>", or null while waiting. */
    public static class Result<T> implements SWCallback<T> {
        public String state;
        public T value;

        @Override
        public void onSuccess(T t) {
            value = t;
            state = "ok";
        }

        @Override
        public void onFail(SWError error) {
            state = "fail " + error.getCode() + " " + error.getMessage();
        }
    }

    @Before
    public void setUp() {
        server = PlatformServer.start(18088);
        SWOutSdk.instance = null;
        GameSession.instance = null;
        ToastHelper.lastToastTime = 0;
        PrefsHelper.prefs = null;
        SensorPoller.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * What the test started must not reach the next test: the auto-login timers and the online reports
     * stop, and the requests under way finish here (answers they post to the main looper die with it).
     */
    @After
    public void tearDown() throws Exception {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ScheduledExecutorService timer = dialog instanceof AutoLoginDialog ? ((AutoLoginDialog) dialog).executor : null;
            if (timer != null) {
                timer.shutdownNow();
                timer.awaitTermination(10, TimeUnit.SECONDS);
            }
        }
        SensorPoller.getInstance(activity).stopPolling();
        ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) RequestManager.fixedThreadPool,
                (ThreadPoolExecutor) RequestManager.cachedThreadPool, (ThreadPoolExecutor) HttpRequestExecutor.executor};
        for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
            Thread.sleep(10);
            boolean idle = true;
            for (ThreadPoolExecutor pool : pools) {
                idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
            quiet = idle ? quiet + 1 : 0;
        }
        server.stop();
    }

    protected static void await(Callable<Boolean> done) throws Exception {
        await(done, Duration.ZERO);
    }

    /** Runs the main looper, moving its clock on by step a round, until done (HTTP runs on real threads). */
    protected static void await(Callable<Boolean> done, Duration step) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Init with both first-run questions already answered (the permission flag, job 14). */
    protected void initAnswered() throws Exception {
        PrefsHelper.setFetchAndroidIdAndMacConfirmed(activity);
        SWOutSdk.getInstance().setNeedRequirePermission(true);
        final Result<Void> init = new Result<>();
        SWOutSdk.getInstance().init(activity, new SWInitEntity(), init);
        await(() -> init.state != null);
        assertEquals("ok", init.state);
    }

    protected SdkNetActivity nextPage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkNetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SdkNetActivity.class, intent).setup().get();
    }

    protected Result<ResponseLoginData> loginThroughPage() throws Exception {
        return loginThroughPage("1");
    }

    /** Login on the H5 page of a new ("1") or returning ("0") user. */
    protected Result<ResponseLoginData> loginThroughPage(String isNew) throws Exception {
        Result<ResponseLoginData> login = new Result<>();
        SWOutSdk.getInstance().login(activity, login);
        SdkNetActivity page = nextPage();
        String json = "{\"rid\":\"20001\",\"username\":\"player1\",\"token\":\"tk1\",\"time\":\"1700000000\","
                + "\"isnew\":\"" + isNew + "\",\"vsign\":\"vs1\",\"age\":\"20\",\"adult\":1,\"loginType\":\"1\",\"password\":\"pw\"}";
        SdkNetActivity.dispatchUrl(page, "suwanclient:loginCallback?" + URLEncoder.encode(json, "UTF-8"));
        await(() -> login.state != null);
        return login;
    }
}
