package com.alrerix.clogic.in.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.AlreRix;
import com.alrerix.clogic.in.helper.marketad.SWTouTiaoActionSDKReflect;
import com.alrerix.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp;
import com.alrerix.clogic.in.onekey.SwSyOneKeyImpLoader;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.ad.AdPluginLoader;
import com.alrerix.core.channel.CpsManager;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ManifestMetaData;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Jobs 13, 17 (OAID), 18, 19 and 3 (one-key): the plug-ins over their outside SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private PlatformServer server;
    private MainActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = PlatformServer.start(18088);
        SWOutSdk.instance = null;
        GameSession.instance = null;
        CpsManager.instance = null;
        AdPluginLoader.plugins.clear();
        PrefsHelper.prefs = null;
        ToastHelper.lastToastTime = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefsHelper.setNeedShowFetchAndroidIdAndMac(activity);
        PrefsHelper.putBooleanValue(activity, AlreRix.PRIVACY_KEY, true);
    }

    @After
    public void tearDown() {
        server.stop();
        // what a test here switched on must not reach the next test class
        SwSyOneKeyImpLoader.setOpenShanYan(false);
        SwSyOneKeyImpLoader.apiMap.clear();
        SWApplication.commonAdApi = null;
        CpsManager.instance = null;
        AdPluginLoader.plugins.clear();
        ManifestMetaData.cachedAdId = "";
    }

    private static void waitFor(Callable<Boolean> done, int step) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(step));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Manifest meta-data values as the build would have them (key, value, ...), then the app started again. */
    private void restartWith(String... meta) {
        for (int i = 0; i < meta.length; i += 2) {
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .applicationInfo.metaData.putString(meta[i], meta[i + 1]);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    private void init() throws Exception {
        final boolean[] done = new boolean[1];
        SWOutSdk.getInstance().onCreate(activity);
        SWOutSdk.getInstance().init(activity, new SWInitEntity(), new SWCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                done[0] = true;
            }

            @Override
            public void onFail(SWError error) {
            }
        });
        waitFor(() -> done[0], 0);
    }

    private static Map<String, String> last(List<Map<String, String>> requests) {
        return requests.get(requests.size() - 1);
    }

    @Test
    public void rewardedAdOfTheInitConfigPlaysOverTopOnToTheGame() throws Exception {
        restartWith("SW_AD_SDK", "com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp");
        init();
        SWUser user = new SWUser();
        user.setUserId("10001");
        GameSession.getInstance().setUser(user);
        SWOutSdk.getInstance().setAdCallback(new AdCallbackAdapter() {
            @Override
            public void onAdLoaded(String code) {
                events.add("loaded " + code);
            }

            @Override
            public void onAdReward(String code) {
                events.add("reward " + code);
            }

            @Override
            public void onAdClosed(String code) {
                events.add("closed " + code);
            }
        });
        String code = ManifestMetaData.getGameId(activity) + "01";
        SWOutSdk.getInstance().playAd(activity, code);
        waitFor(() -> events.size() == 3, 0);
        assertEquals("[loaded " + code + ", reward " + code + ", closed " + code + "]", events.toString());
    }

    @Test
    public void withoutAnAdSdkSettingPlayAdFallsBackToTheEmptyPlugIn() {
        SWOutSdk.getInstance().playAd(activity, "100101");
        assertEquals("配置文件未配置广告实现类，请技术检查包配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAttributionSdkOfTheManifestIsStartedAndReportsItsInit() throws Exception {
        restartWith("SW_ADSDK_NAME", "_SWTouTiaoActionSDK", "SW_TOU_TIAO_APP_ID", "_tt1");
        assertTrue(SWApplication.commonAdApi instanceof SWTouTiaoActionSDKReflect);
        // a returning user's login: the login event with the one-time init report
        SWApplication.commonAdApi.onPause(activity);
        waitFor(() -> server.requests("system", "adReport").size() == 1, 0);
        Map<String, String> report = last(server.requests("system", "adReport"));
        assertEquals("jrtt", report.get("adtype"));
        assertTrue(report.get("extend").contains("AppLog.init(context, config=InitConfig(appId=tt1"));
        assertTrue(report.get("extend").contains("ttOaid="));
    }

    @Test
    public void aCpsLoginTheCySdkRefusesIsLoggedToTheCpsLogApi() throws Exception {
        restartWith("SW_PLATFORM", "_cycps");
        assertTrue(CpsManager.getInstance().cps instanceof SWCyCpsSdkImp);
        // no user id saved yet: the CY SDK refuses the login log
        CpsManager.getInstance().login(activity);
        waitFor(() -> server.requests("/api", "").size() == 1 && server.requests("system", "adReport").size() == 1, 0);
        assertEquals("login", server.requests("/api", "").get(0).get("type"));
        assertEquals("3", server.requests("system", "adReport").get(0).get("eventtype"));
    }

    @Test
    public void oneKeyLoginHandsItsTokenToTheFlashLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        init();
        waitFor(SwSyOneKeyImpLoader::isOpenShanYan, 0);
        final ResponseLoginData[] login = new ResponseLoginData[1];
        SWOutSdk.getInstance().login(activity, new SWCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                login[0] = data;
            }

            @Override
            public void onFail(SWError error) {
            }
        });
        waitFor(() -> login[0] != null, 0);
        assertEquals(1, server.requests("user", "flashLogin").size());
        assertTrue(login[0].getUsername().startsWith("sy"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theOaidOfTheMsaSdkIsKeptAndTheDeviceActivatedOnceInitIsDone() throws Exception {
        init();
        assertFalse(PrefsHelper.getOaid(activity).isEmpty());
        waitFor(() -> server.requests("system", "activate").size() == 1, 0);
    }
}
