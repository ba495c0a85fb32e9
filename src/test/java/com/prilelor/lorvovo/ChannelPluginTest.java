package com.prilelor.lorvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrerix.cbase.SdkTestBase;
import com.alrerix.clogic.in.AlreRix;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.package_.base.AutoLoginDialog;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.standin.PayRoutes;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.lorvovo.plugin.ProxyPayPlugin;
import com.prilelor.lorvovo.plugin.ProxyUserPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Job 20: the channel plug-in, driven as the aggregator framework (its stand-in) drives it. */
public class ChannelPluginTest extends SdkTestBase {

    private String base;
    private final ProxyUserPlugin user = new ProxyUserPlugin();
    private final ProxyPayPlugin payPlugin = new ProxyPayPlugin();
    private final List<String> results = new ArrayList<>();

    @Before
    public void startFramework() throws Exception {
        // the first-run permission and privacy dialogs were confirmed before
        PrefsHelper.setFetchAndroidIdAndMacConfirmed(activity);
        PrefsHelper.putBooleanValue(activity, AlreRix.PRIVACY_KEY, true);
        base = ManifestMetaData.readMetaDataString(activity, "SW_BASE_URL");
        PlatformConfig.getInstance().setData("DC_SERVER_URL", base);
        PlatformConfig.getInstance().setData("JYSL_GAMEID", "77");
        PrileLorConfig.getInstance().setIsInit(false);
        PrileLorConfig.sUid = null;
        JyslSDK.getInstance().init(activity, user, (code, data) -> results.add(code + " " + data));
        user.onCreate(null);
    }

    private JSONObject get(String query) throws Exception {
        InputStream in = new URL(base + query).openStream();
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
    }

    private void init() throws Exception {
        user.IninSDK();
        await(() -> !results.isEmpty());
    }

    /** Login up to the H5 login page, whose part the test plays with a sign-in at the server. */
    private SdkNetActivity loginPage() throws Exception {
        user.login();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextPage();
    }

    private void login() throws Exception {
        JSONObject account = get("ct=user&ac=tokenLogin&username=player1&token=t1");
        SdkNetActivity.dispatchUrl(loginPage(), "suwanclient:loginCallback?" + account);
        await(() -> PrileLorConfig.sUid != null);
    }

    private DcPayParam payParam() {
        DcPayParam param = new DcPayParam();
        param.setProductId("gold60");
        param.setProductName("60元宝");
        param.setPrice(6);
        param.setRoleId("r1");
        param.setServerId("s1");
        param.setCpBill("cp-1");
        return param;
    }

    @Test
    public void initAnswersCodeOneWithTheFrameworkIdsAndASecondInitIsIgnored() throws Exception {
        init();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("1 "));
        assertEquals("77", new JSONObject(results.get(0).substring(2)).getString("game_id"));

        user.IninSDK();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(1, server.requests("system", "init").size() + server.requests("system", "fusionInit").size());
    }

    @Test
    public void loginIsCheckedByTheAggregatorServerAndKeptAsTheFrameworkUser() throws Exception {
        init();
        login();
        String rid = server.requests("dcproxy", "authLogin").get(0).get("mUid");
        assertEquals("dc" + rid, PrileLorConfig.sUid);
        assertTrue(PrileLorConfig.getInstance().isLogin());
    }

    @Test
    public void aRefusedTokenCheckOpensTheLoginAgain() throws Exception {
        init();
        JSONObject account = get("ct=user&ac=tokenLogin&username=player1&token=t1");
        account.put("vsign", "forged");
        SdkNetActivity.dispatchUrl(loginPage(), "suwanclient:loginCallback?" + account);
        // the login starts again: the page kept the account, so it is offered for auto login
        await(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        assertEquals(1, server.requests("dcproxy", "authLogin").size());
        assertNull(PrileLorConfig.sUid);
    }

    @Test
    public void aFailedSdkLoginOpensTheLoginAgain() throws Exception {
        init();
        get("ct=user&ac=tokenLogin&username=player1&token=t1");
        PrefsHelper.putStringValue(activity, "SW_saving_accounts",
                "[{\"username\":\"player1\",\"token\":\"stale\",\"autoLogin\":\"true\"}]");
        user.login();
        // the saved token is refused: the login starts again and offers the account once more
        await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AutoLoginDialog).count() == 2);
        assertNull(PrileLorConfig.sUid);
    }

    @Test
    public void payGetsAnAggregatorOrderAndAnswersCodeNineWhenPaid() throws Exception {
        init();
        login();
        results.clear();
        payPlugin.pay(payParam());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SdkNetActivity payCentre = nextPage();
        assertTrue(GameSession.getInstance().getPayOrder().getOrderId().startsWith("DC"));

        // the pay centre page's part: it makes the order, the user pays, the page tells the app
        String cno = get("ct=pay&ac=order&productid=gold60&paytype=wx").getString("cno");
        assertTrue(PayRoutes.markPaid(cno));
        SdkNetActivity.dispatchUrl(payCentre, "suwanclient:order?{\"cno\":\"" + cno + "\",\"price\":\"6.00\",\"payType\":\"wx\"}");
        SdkNetActivity.dispatchUrl(payCentre, "suwanclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"" + cno + "\"}");
        await(() -> !results.isEmpty(), Duration.ofSeconds(1));
        assertTrue(results.get(0).startsWith("9 "));
    }

    @Test
    public void anOrderIdRefusedByTheAggregatorAnswersCodeEleven() throws Exception {
        init();
        results.clear();
        // no login at this aggregator server: it does not know the uid the plug-in sends
        payPlugin.pay(payParam());
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("11 "));
        assertEquals(1, server.requests("dcproxy", "orderId").size());
    }
}
