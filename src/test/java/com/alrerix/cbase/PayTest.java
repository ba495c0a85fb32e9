/*
 * Robolectric tests of the pay flow started by SWOutSdk.pay. Before each test, user 10001 is
 * placed in GameSession; the pay helper stores nativePay in the session extras and calls pay with
 * a product, gamecno, server and role. nativePay 1 opens the SWPxxActivity web page and 0 opens
 * the SdkNetActivity pay centre. The tests then drive the page by feeding it URLs and wait on the
 * stored pay table, the server's request log, toasts and the game's result.
 */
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
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.standin.PayRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Job 6: SWOutSdk.pay through the product request, a pay page, the pay table and the status query. */
public class PayTest extends SdkTestBase {

    /**
     * Receives the game callback; its state reads null while no result has come, and ok after a
     * paid order.
     */
    private final Result<Void> game = new Result<>();

    @Before
    public void logIn() {
        SWUser user = new SWUser();
        user.setUserId("10001");
        // Every test pays as this user.
        GameSession.getInstance().setUser(user);
    }

    private void pay(String productId, String nativePay) {
        NetParams netParams = new NetParams();
        netParams.nativePay = nativePay;
        // nativePay decides which pay page opens: 1 the native web page, 0 the pay centre.
        GameSession.getInstance().setExtraInfo(netParams);
        SWPayEntity entity = new SWPayEntity();
        entity.setProductId(productId);
        entity.setGamecno("game-1");
        entity.setServerId("s1");
        entity.setRoleId("r1");
        SWOutSdk.getInstance().pay(activity, entity, game);
    }

    private static int storedOrders() {
        // Counts orders in the pay table, so the tests can see an order being stored and then
        // removed.
        return DatabaseHolder.getInstance().getPayDao().getAll().size();
    }

    @Test
    public void payOnTheNativePageReachesTheGameWhenTheOrderIsPaid() throws Exception {
        pay("gold60", "1");
        // Polls until a started page is recorded, since the product request must finish first.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SWPxxActivity.class.getName(), page.getComponent().getClassName());
        SWPxxActivity payPage = Robolectric.buildActivity(SWPxxActivity.class, page).setup().get();
        WebView webView = SWPxxActivity.getWebView(payPage);
        // The pay page loads the UI URL held by GameSession.
        assertEquals(GameSession.getInstance().getUiUrl(), shadowOf(webView).getLastLoadedUrl());

        // the page's part: the user picks a channel, pays, and the page reports the end
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "suwanpay:alipay");
        // Choosing a channel creates the order and stores it in the pay table.
        await(() -> storedOrders() == 1);
        String cno = SWPxxActivity.getOrderNo(payPage);
        // The reloaded page URL carries the new order number as cno.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("cno=" + cno));
        // Marks the order paid in the server routes before the page reports the end.
        assertTrue(PayRoutes.markPaid(cno));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "suwanpayover:success");

        // After the end is reported the status query finds the order paid, the game gets ok and
        // the stored order is removed.
        await(() -> game.state != null, Duration.ofSeconds(1));
        assertEquals("ok", game.state);
        assertEquals(0, storedOrders());
    }

    @Test
    public void anOrderUnpaidAtBothQueriesIsDroppedFromThePayTable() throws Exception {
        // nativePay 0 opens the pay centre instead of the native page.
        pay("gold60", "0");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SdkNetActivity payCentre = nextPage();

        // the page's part: it makes the order at the server, then tells the app and closes
        String base = ManifestMetaData.readMetaDataString(activity, "SW_BASE_URL");
        InputStream in = new URL(base + "ct=pay&ac=order&productid=gold60&paytype=wx").openStream();
        JSONObject order = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        String cno = order.getString("cno");
        // The suwanclient:order message stores the order in the pay table.
        SdkNetActivity.dispatchUrl(payCentre, "suwanclient:order?{\"cno\":\"" + cno + "\",\"price\":\"6.00\",\"payType\":\"wx\"}");
        assertEquals(1, storedOrders());
        GameSession.getInstance().setPayOrder(null); // as after a restart: the stored order has no pay order
        // goPaySuccess 1 starts the status queries for this cno.
        SdkNetActivity.dispatchUrl(payCentre, "suwanclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"" + cno + "\"}");

        // asked 30 s later, again 5 minutes after the first unpaid answer, then dropped
        await(() -> server.requests("pay", "statusNew").size() == 1, Duration.ofSeconds(1));
        await(() -> server.requests("pay", "statusNew").size() == 2 && storedOrders() == 0, Duration.ofSeconds(5));
        // Dropping an unpaid order sends the game no result at all.
        assertNull(game.state);
    }

    @Test
    public void anEmptyProductIdShowsAToastAndSendsNoRequest() throws Exception {
        pay("", "1");
        // The empty id is rejected before any request, so only the main looper needs to run for
        // the toast to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("商品id为空"));
        // No product request reached the server.
        assertEquals(0, server.requests("pay", "product").size());
    }

    @Test
    public void aProductTheServerDoesNotKnowShowsItsIdAndNoPayPage() throws Exception {
        pay("nosuch", "1");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast joins a fixed message with the unknown id, here nosuch.
        assertEquals("商品不存在, 商品id = nosuch", ShadowToast.getTextOfLatestToast());
        // No pay page was started for the unknown product.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
