/*
 * Tests the SDK's plug-ins, each chosen by manifest meta-data or a granted permission and driven
 * through SWOutSdk against SdkTestBase's PlatformServer. The outside SDK classes include
 * ATRewardVideoAd, whose slowNetwork switch the tests set. restartWith writes the meta-data and
 * reruns the application's onCreate so the plug-in is picked, and init then runs the game
 * activity's onCreate and initAnswered. Static plug-in state is reset before and after each test
 * so a choice made here reaches no other test.
 */
package com.alrerix.clogic.in.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.cbase.SdkTestBase;
import com.alrerix.clogic.in.helper.marketad.SWTouTiaoActionSDKReflect;
import com.alrerix.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp;
import com.alrerix.clogic.in.onekey.SwSyOneKeyImpLoader;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.ad.AdPluginLoader;
import com.alrerix.core.channel.CpsManager;
import com.alrerix.package_.util.ActivateFlagHelper;
import com.alrerix.package_.util.FileStorage;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.sdk.entity.response.ResponseLoginData;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 13, 17 (OAID), 18, 19 and 3 (one-key): the plug-ins over their outside SDKs' stand-ins. */
public class PluginsTest extends SdkTestBase {

    /**
     * Ad callback calls in arrival order, compared as one string.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void resetPlugins() {
        // Nulling the instance makes the next getInstance build a new CpsManager from this test's
        // meta-data.
        CpsManager.instance = null;
        AdPluginLoader.plugins.clear();
    }

    @After
    public void switchOffPlugins() {
        // what a test here switched on must not reach the next test class
        SwSyOneKeyImpLoader.setOpenShanYan(false);
        SwSyOneKeyImpLoader.apiMap.clear();
        SWApplication.commonAdApi = null;
        CpsManager.instance = null;
        AdPluginLoader.plugins.clear();
        // Reset to empty so an ad id cached from this class's meta-data is not reused.
        ManifestMetaData.cachedAdId = "";
        ATRewardVideoAd.slowNetwork = false;
    }

    /** Manifest meta-data values as the build would have them (key, value, ...), then the app started again. */
    private void restartWith(String... meta) {
        // meta holds key/value pairs, so an odd count throws on meta[i + 1].
        for (int i = 0; i < meta.length; i += 2) {
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .applicationInfo.metaData.putString(meta[i], meta[i + 1]);
        }
        // Calling the application's onCreate again makes it read the changed meta-data, as a new
        // app start would.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The game's start: its activity's onCreate, then init. */
    private void init() throws Exception {
        SWOutSdk.getInstance().onCreate(activity);
        initAnswered();
    }

    /**
     * The newest recorded request; an empty list throws.
     */
    private static Map<String, String> last(List<Map<String, String>> requests) {
        return requests.get(requests.size() - 1);
    }

    /**
     * With SWTopOnAdImp chosen, two playAd taps on a slow network time out after the plug-in's
     * wait, show a toast and leave no dialog showing. A later playAd on a good network loads again
     * and reports loaded, reward and closed with the same code, once each.
     */
    @Test
    public void rewardedAdOfTheInitConfigPlaysOverTopOnToTheGameAlsoAfterALoadTimedOut() throws Exception {
        restartWith("SW_AD_SDK", "com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp");
        init();
        SWUser user = new SWUser();
        user.setUserId("10001");
        // The user is put straight into GameSession instead of going through the login page.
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
        // The ad code is the manifest game id followed by "01".
        String code = ManifestMetaData.getGameId(activity) + "01";
        // the ad network answers later than the plug-in waits; the player taps twice meanwhile
        ATRewardVideoAd.slowNetwork = true;
        SWOutSdk.getInstance().playAd(activity, code);
        SWOutSdk.getInstance().playAd(activity, code);
        // Moving the looper clock on 30 seconds passes the load timeout without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("广告拉取超时", ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // the player tries again on a good network: the ad loads anew and plays
        ATRewardVideoAd.slowNetwork = false;
        SWOutSdk.getInstance().playAd(activity, code);
        // Exactly three events in this order also shows the two timed-out taps added none.
        await(() -> events.size() == 3);
        assertEquals("[loaded " + code + ", reward " + code + ", closed " + code + "]", events.toString());
    }

    /**
     * Without SW_AD_SDK meta-data, playAd uses the empty plug-in, which only shows a toast.
     */
    @Test
    public void withoutAnAdSdkSettingPlayAdFallsBackToTheEmptyPlugIn() {
        SWOutSdk.getInstance().playAd(activity, "100101");
        assertEquals("配置文件未配置广告实现类，请技术检查包配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAttributionSdkOfTheManifestIsStartedAndReportsItsInit() throws Exception {
        // The meta-data values start with '_', and the appId=tt1 checked below shows the plug-in
        // drops it before use.
        restartWith("SW_ADSDK_NAME", "_SWTouTiaoActionSDK", "SW_TOU_TIAO_APP_ID", "_tt1");
        assertTrue(SWApplication.commonAdApi instanceof SWTouTiaoActionSDKReflect);
        // a returning user's login: the login event with the one-time init report
        initAnswered();
        loginThroughPage("0");
        // Waits for exactly one system/adReport, the one carrying the attribution SDK's init call
        // in extend.
        await(() -> server.requests("system", "adReport").size() == 1);
        Map<String, String> report = last(server.requests("system", "adReport"));
        assertEquals("jrtt", report.get("adtype"));
        assertTrue(report.get("extend").contains("AppLog.init(context, config=InitConfig(appId=tt1"));
        assertTrue(report.get("extend").contains("ttOaid="));
    }

    @Test
    public void aCpsLoginTheCySdkRefusesIsLoggedToTheCpsLogApi() throws Exception {
        // "_cycps" selects SWCyCpsSdkImp as the CPS implementation.
        restartWith("SW_PLATFORM", "_cycps");
        assertTrue(CpsManager.getInstance().cps instanceof SWCyCpsSdkImp);
        // a first login: the user id is saved only after the game heard of it, so the CY SDK refuses the login log
        initAnswered();
        loginThroughPage();
        // The refusal shows up as one request to the server's /api path with type login, alongside
        // one adReport with eventtype 3.
        await(() -> server.requests("/api", "").size() == 1 && server.requests("system", "adReport").size() == 1);
        assertEquals("login", server.requests("/api", "").get(0).get("type"));
        assertEquals("3", server.requests("system", "adReport").get(0).get("eventtype"));
    }

    /**
     * With READ_PHONE_STATE granted, init turns the one-key login on. Login then sends
     * user/flashLogin instead of opening the H5 page, and the server's username starts with "sy".
     */
    @Test
    public void oneKeyLoginHandsItsTokenToTheFlashLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        init();
        // The one-key switch turns on asynchronously, so it is awaited before login.
        await(SwSyOneKeyImpLoader::isOpenShanYan);
        Result<ResponseLoginData> login = new Result<>();
        SWOutSdk.getInstance().login(activity, login);
        await(() -> login.value != null);
        assertEquals(1, server.requests("user", "flashLogin").size());
        assertTrue(login.value.getUsername().startsWith("sy"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * init stores a non-empty OAID and sends system/activate once. Later inits do not activate
     * again, even after the preferences are cleared, and the preference keyed by the ad id is
     * written back.
     */
    @Test
    public void theOaidOfTheMsaSdkIsKeptAndTheDeviceActivatedOnceInitIsDone() throws Exception {
        init();
        assertFalse(PrefsHelper.getOaid(activity).isEmpty());
        await(() -> server.requests("system", "activate").size() == 1);

        // the next start of the game does not activate the device again
        await(() -> ActivateFlagHelper.isActivated(activity));
        init();
        assertEquals(1, server.requests("system", "activate").size());

        // nor once the app's preferences are cleared: the flag file tells it, and the preference is written again
        PrefsHelper.prefs.edit().clear().commit();
        init();
        // Waits for the preference keyed by the manifest ad id to be filled again while activate
        // stays at one request.
        await(() -> !PrefsHelper.getString(activity, ManifestMetaData.getAdId(activity)).isEmpty());
        assertEquals(1, server.requests("system", "activate").size());
    }

    /**
     * One ASCII byte followed by 300 three-byte UTF-8 characters gives 901 bytes. A chunk boundary
     * at byte n falls inside a character unless n - 1 is a multiple of 3, so the read must join
     * the bytes before decoding them.
     */
    @Test
    public void aStoredFileReadsBackWholeWhenACharacterCrossesTheReadChunks() {
        // new char[300] holds 300 '\0' characters, and replace turns each one into the same CJK
        // character.
        String text = "a" + new String(new char[300]).replace('\0', '激');
        assertTrue(FileStorage.writeFile(activity, "note", text));
        assertEquals(text, FileStorage.readFile(activity, "note"));
    }
}
