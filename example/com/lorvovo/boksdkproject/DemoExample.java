/*
 * Drives the demo app under Robolectric in two runs, each against a PlatformServer on port 18088
 * that is stopped in a finally block. `run` goes through SWOutSdk's init, login and role-login
 * calls, and `channelPlugin` goes through JyslSDK and the two proxy plug-ins for init, login,
 * entering the game and pay. The player's dialog taps are simulated by clicking the dialogs'
 * views. The H5 login page's answer is simulated by dispatching a loginCallback URL into a built
 * SdkNetActivity. Callbacks append lines to the shared `events` buffer, the helpers idle the main
 * looper until an expected line or started activity appears, and the buffer is printed at the end.
 */
package com.lorvovo.boksdkproject;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.dialog2.DevicePermissionDialog;
import com.alrerix.package_.dialog2.PrivacyLayout;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.standin.PlatformServer;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.lorvovo.plugin.ProxyPayPlugin;
import com.prilelor.lorvovo.plugin.ProxyUserPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Starts the demo app under Robolectric (Android's part) and plays the game's part through SWOutSdk,
 * then the aggregator framework's part with the channel plug-in, against the platform-server stand-in on
 * 127.0.0.1 (the port of SW_BASE_URL in the manifest). The player's taps and the H5 pages' answers are
 * played here too. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoExample {

    /**
     * JUnit makes a new instance for each test method, so each run starts with an empty log;
     * helpers search it with indexOf and both tests print it at the end.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * The returned callback writes "job: ok" or "job: failed <error>"; only a ResponseLoginData
     * payload adds uid, name and isNew, so "init: ok" carries no detail.
     */
    private <T> SWCallback<T> print(final String job) {
        return new SWCallback<T>() {
            @Override
            public void onSuccess(T t) {
                String detail = "";
                if (t instanceof ResponseLoginData) {
                    ResponseLoginData data = (ResponseLoginData) t;
                    detail = " uid=" + data.getUid() + " name=" + data.getUsername() + " isNew=" + data.getIsNew();
                }
                events.append(job).append(": ok").append(detail).append('\n');
            }

            @Override
            public void onFail(SWError error) {
                events.append(job).append(": failed ").append(error).append('\n');
            }
        };
    }

    /**
     * Each round runs the main looper's queued tasks and then sleeps 20 ms so work outside the
     * looper can post results, up to 500 rounds (about 10 s). A timeout returns silently and the
     * test carries on. Because "init:" matches both "init: ok" and "init: failed", callers wait
     * for either outcome.
     */
    private void idleUntil(String text) throws InterruptedException {
        for (int i = 0; i < 500 && events.indexOf(text) < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void idleUntilStarted(MainActivity activity) throws InterruptedException {
        // peekNextStartedActivity does not consume the intent, so the caller can still take it
        // with getNextStartedActivity afterwards; same 500 × 20 ms bound as idleUntil.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Each run is a new start of the app: the SDK's singletons start empty too. */
    @Before
    public void newProcess() {
        // Static fields outlive a test method in the same JVM; without clearing them the second
        // test would reuse the first one's SDK instance, session and prefs.
        SWOutSdk.instance = null;
        GameSession.instance = null;
        PrefsHelper.prefs = null;
    }

    /** The player confirms the device-permission and privacy dialogs of the first run. */
    private void confirmFirstRunDialogs() {
        // The idle lets init put its permission dialog on screen before getLatestDialog is read;
        // the idle after the confirm click lets the privacy dialog appear in its place.
        shadowOf(Looper.getMainLooper()).idle();
        ((DevicePermissionDialog) ShadowDialog.getLatestDialog()).promptView.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The privacy dialog's content root holds the PrivacyLayout as its first child.
        android.view.ViewGroup privacy = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((PrivacyLayout) privacy.getChildAt(0)).agreeButton.performClick();
    }

    @Test
    public void run() throws Exception {
        // The port has to match the one in the manifest's SW_BASE_URL, which the app and the
        // framework both send their requests to.
        PlatformServer server = PlatformServer.start(18088);
        try {
            // Android: MainApplication (an SWApplication), then the launcher activity
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Prints whether the application is MainApplication, which platform SDK class the
            // dispatcher created, and whether the activity reached resumed.
            System.out.println("app started: MainApplication " + (activity.getApplication() instanceof MainApplication)
                    + ", platform SDK " + SWApplication.sdkDispatcher.channelSdk.getClass().getName()
                    + ", activity resumed " + activity.isResumed());

            // the game: init; the player confirms the device-permission and privacy dialogs
            SWOutSdk sdk = SWOutSdk.getInstance();
            // onCreate is given the activity before init, matching the order a game uses.
            sdk.onCreate(activity);
            sdk.init(activity, new SWInitEntity(), print("init"));
            shadowOf(Looper.getMainLooper()).idle();
            confirmFirstRunDialogs();
            idleUntil("init:");

            // the game: login; the H5 login page answers through its bridge
            sdk.login(activity, print("login"));
            // login opened the H5 login page by starting SdkNetActivity; that intent is built into
            // a live activity so dispatchUrl has a page to answer through.
            Intent page = shadowOf(activity).getNextStartedActivity();
            SdkNetActivity loginPage = Robolectric.buildActivity(SdkNetActivity.class, page).setup().get();
            // The keys match what AlreRix.requestUser reads (rid, username, token, time, isnew,
            // vsign, age); time is whole epoch seconds, e.g. 5999 ms gives "5".
            String answer = "{\"rid\":\"30001\",\"username\":\"demo\",\"token\":\"demo-token\",\"time\":\""
                    + System.currentTimeMillis() / 1000 + "\",\"isnew\":\"1\",\"vsign\":\"demo\",\"age\":\"25\"}";
            // The JSON is URL-encoded into the query after "suwanclient:loginCallback?" so its
            // quotes and braces survive inside the URL.
            SdkNetActivity.dispatchUrl(loginPage, "suwanclient:loginCallback?" + URLEncoder.encode(answer, "UTF-8"));
            idleUntil("login:");

            // the game: its role logs in
            SWRoleEntity role = new SWRoleEntity();
            role.setRoleId("r1");
            role.setRoleName("hero");
            role.setRoleLevel("1");
            role.setServerId("s1");
            role.setServerName("server 1");
            sdk.sendRoleLoginData(activity, role);
            // Waits up to 100 × 20 ms for the server to record a role/login request, without
            // idling the looper; a count of 0 is still printed if none arrives.
            for (int i = 0; i < 100 && server.requests("role", "login").isEmpty(); i++) {
                Thread.sleep(20);
            }
            events.append("role login reported: ").append(server.requests("role", "login").size()).append('\n');

            System.out.print(events);
            System.out.println("session user: " + GameSession.getInstance().getUser().getUserName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void channelPlugin() throws Exception {
        PlatformServer server = PlatformServer.start(18088);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            // the aggregator framework: its settings, then it loads the two plug-ins and hands them the activity
            String serverUrl = ManifestMetaData.readMetaDataString(activity, "SW_BASE_URL");
            // Both settings go into PlatformConfig before the plug-ins are created and
            // initialised.
            PlatformConfig.getInstance().setData("DC_SERVER_URL", serverUrl);
            PlatformConfig.getInstance().setData("JYSL_GAMEID", "77");
            // The plug-ins are created by class name through reflection, which needs a public
            // no-argument constructor in each.
            ProxyUserPlugin user = (ProxyUserPlugin) Class.forName("com.prilelor.lorvovo.plugin.ProxyUserPlugin").newInstance();
            ProxyPayPlugin pay = (ProxyPayPlugin) Class.forName("com.prilelor.lorvovo.plugin.ProxyPayPlugin").newInstance();
            // Every init result becomes a "framework result <code> <data>" line; the wait below
            // looks for a line with code 1.
            JyslSDK.getInstance().init(activity, user,
                    (code, data) -> events.append("framework result ").append(code).append(' ').append(data).append('\n'));
            user.onCreate(null);
            user.IninSDK();
            confirmFirstRunDialogs();
            idleUntil("framework result 1");

            // login: the H5 login page signs the player in at the server and answers through its bridge
            user.login();
            idleUntilStarted(activity);
            Intent page = shadowOf(activity).getNextStartedActivity();
            SdkNetActivity loginPage = Robolectric.buildActivity(SdkNetActivity.class, page).setup().get();
            // Fetches the account straight from the server; the "\\A" delimiter makes next()
            // return the whole response body.
            String account = new Scanner(new URL(serverUrl + "ct=user&ac=tokenLogin&username=demo&token=demo-token")
                    .openStream(), "UTF-8").useDelimiter("\\A").next();
            // Takes everything after "\"data\":" up to the last '}', so data must be the last
            // field. For {"code":1,"data":{"rid":"5"}} the index of "\"data\":" is 10, plus 7
            // gives 17, and the result is {"rid":"5"}.
            String data = account.substring(account.indexOf("\"data\":") + 7, account.lastIndexOf('}'));
            SdkNetActivity.dispatchUrl(loginPage, "suwanclient:loginCallback?" + URLEncoder.encode(data, "UTF-8"));
            // Login finishes asynchronously; this polls PrileLorConfig for up to 500 × 20 ms while
            // idling the main looper.
            for (int i = 0; i < 500 && !PrileLorConfig.getInstance().isLogin(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            events.append("framework user: ").append(PrileLorConfig.sUid).append('\n');

            // the role enters the game, then a pay opens the pay centre with an aggregator order id
            DcRoleParam role = new DcRoleParam();
            role.setRoleId("r1");
            role.setRoleName("hero");
            role.setRoleLevel(1);
            role.setServerId("s1");
            role.setServerName("server 1");
            // enterGame takes no arguments, so the role has to be placed in this static field
            // before the call.
            PrileLorConfig.onEnterRoleInfo = role;
            user.enterGame();
            DcPayParam payParam = new DcPayParam();
            payParam.setProductId("gold60");
            payParam.setProductName("60元宝");
            payParam.setPrice(6);
            payParam.setRoleId("r1");
            payParam.setServerId("s1");
            payParam.setCpBill("cp-1");
            pay.pay(payParam);
            // The wait ends when pay has started its pay page, or after about 10 s.
            idleUntilStarted(activity);
            // AlreRix.pay stores the order in GameSession before it starts a page, so the order id
            // can be read here once the page is up.
            events.append("pay page for order ").append(GameSession.getInstance().getPayOrder().getOrderId()).append('\n');

            System.out.print(events);
        } finally {
            server.stop();
        }
    }
}
