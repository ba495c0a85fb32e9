package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.intro.NetParams;
import com.alrerix.core.paydb.DatabaseHolder;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.standin.PayRoutes;
import com.alrerix.standin.PlatformServer;
import com.lorvovo.boksdkproject.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Job 6: SWOutSdk.pay through the product request, a pay page, the pay table and the status query. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private PlatformServer server;
    private MainActivity activity;
    private final String[] result = new String[1];

    private final SWCallback<Void> game = new SWCallback<Void>() {
        @Override
        public void onSuccess(Void v) {
            result[0] = "paid";
        }

        @Override
        public void onFail(SWError error) {
            result[0] = "fail " + error.getMessage();
        }
    };

    @Before
    public void setUp() {
        server = PlatformServer.start(18088);
        SWOutSdk.instance = null;
        GameSession.instance = null;
        ToastHelper.lastToastTime = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SWUser user = new SWUser();
        user.setUserId("10001");
        GameSession.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pay(String productId, String nativePay) {
        NetParams netParams = new NetParams();
        netParams.nativePay = nativePay;
        GameSession.getInstance().setExtraInfo(netParams);
        SWPayEntity entity = new SWPayEntity();
        entity.setProductId(productId);
        entity.setGamecno("game-1");
        entity.setServerId("s1");
        entity.setRoleId("r1");
        SWOutSdk.getInstance().pay(activity, entity, game);
    }

    /** Runs the main looper, moving its clock on by step seconds a round, until done (HTTP runs on real threads). */
    private static void waitFor(Callable<Boolean> done, int step) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(step));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static int storedOrders() {
        return DatabaseHolder.getInstance().getPayDao().getAll().size();
    }

    @Test
    public void payOnTheNativePageReachesTheGameWhenTheOrderIsPaid() throws Exception {
        pay("gold60", "1");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SWPxxActivity.class.getName(), page.getComponent().getClassName());
        SWPxxActivity payPage = Robolectric.buildActivity(SWPxxActivity.class, page).setup().get();
        WebView webView = SWPxxActivity.getWebView(payPage);
        assertEquals(GameSession.getInstance().getUiUrl(), shadowOf(webView).getLastLoadedUrl());

        // the page's part: the user picks a channel, pays, and the page reports the end
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "suwanpay:alipay");
        waitFor(() -> storedOrders() == 1, 0);
        String cno = SWPxxActivity.getPayUrl(payPage);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("cno=" + cno));
        assertTrue(PayRoutes.markPaid(cno));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "suwanpayover:success");

        waitFor(() -> result[0] != null, 1);
        assertEquals("paid", result[0]);
        assertEquals(0, storedOrders());
    }

    @Test
    public void anOrderUnpaidAtBothQueriesIsDroppedFromThePayTable() throws Exception {
        pay("gold60", "0");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 0);
        SdkNetActivity payCentre = Robolectric.buildActivity(SdkNetActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // the page's part: it makes the order at the server, then tells the app and closes
        String base = ManifestMetaData.readMetaDataString(activity, "SW_BASE_URL");
        InputStream in = new URL(base + "ct=pay&ac=order&productid=gold60&paytype=wx").openStream();
        JSONObject order = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        String cno = order.getString("cno");
        SdkNetActivity.dispatchUrl(payCentre, "suwanclient:order?{\"cno\":\"" + cno + "\",\"price\":\"6.00\",\"payType\":\"wx\"}");
        assertEquals(1, storedOrders());
        GameSession.getInstance().setPayOrder(null); // as after a restart: the stored order has no pay order
        SdkNetActivity.dispatchUrl(payCentre, "suwanclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"" + cno + "\"}");

        // asked 30 s later, again 5 minutes after the first unpaid answer, then dropped
        waitFor(() -> server.requests("pay", "statusNew").size() == 1, 1);
        waitFor(() -> server.requests("pay", "statusNew").size() == 2 && storedOrders() == 0, 5);
        assertNull(result[0]);
    }

    @Test
    public void anEmptyProductIdShowsAToastAndSendsNoRequest() throws Exception {
        pay("", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("商品id为空"));
        assertEquals(0, server.requests("pay", "product").size());
    }

    @Test
    public void aProductTheServerDoesNotKnowShowsItsIdAndNoPayPage() throws Exception {
        pay("nosuch", "1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 0);
        assertEquals("商品不存在, 商品id = nosuch", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
