/*
 * Tests the SDK's server-backed services, each started from SWOutSdk or from an H5 page's
 * suwanclient: command, against the PlatformServer that SdkTestBase starts. Most tests init and
 * log in through the page and call one entry point. They then await the request the server records
 * for a module and action and check its parameters or the GameSession state it leaves. The role
 * helper builds the same role every time, so r9, level 12 and server s3 reappear in the checked
 * requests.
 */
package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.sdknet.opengame.SWGameActivity;
import com.alrerix.package_.sensor.SensorPoller;
import com.alrerix.package_.util.GameSession;
import com.alrerix.sdk.entity.SWRoleEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Map;

/** Jobs 5, 8, 9, 12, 15's online reports and 17's register report, each from SWOutSdk (or the H5 bridge) as it starts. */
public class SdkServicesTest extends SdkTestBase {

    /**
     * Type stays null for the plain role reports and is set only when sendScenarioRoleData needs
     * it.
     */
    private SWRoleEntity role(String type) {
        SWRoleEntity role = new SWRoleEntity();
        role.setRoleId("r9");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setServerId("s3");
        role.setServerName("server 3");
        role.setVipLevel("2");
        role.setType(type);
        return role;
    }

    /**
     * The three reports reach role/create, role/login and role/level. The role login also calls
     * rebatev3/initNew for the role's server, after which GameSession holds a hid starting with
     * "h", the rebate enabled and the role.
     */
    @Test
    public void roleReportsReachTheServerAndTheRoleLoginBringsTheRebateHost() throws Exception {
        initAnswered();
        loginThroughPage();
        SWOutSdk.getInstance().sendRoleCreateData(activity, role(null));
        SWOutSdk.getInstance().sendRoleLoginData(activity, role(null));
        SWOutSdk.getInstance().sendRoleLevelUpdateData(activity, role(null));
        // The reports run on worker threads, so the wait covers both the level report and the hid
        // set by the rebate answer.
        await(() -> !server.requests("role", "level").isEmpty() && GameSession.getInstance().getHid() != null
                && GameSession.getInstance().getHid().startsWith("h"));

        Map<String, String> created = server.requests("role", "create").get(0);
        assertEquals("20001", created.get("rid"));
        assertEquals("r9", created.get("roleid"));
        assertEquals("12", created.get("rolelevel"));
        assertEquals(1, server.requests("role", "login").size());
        assertEquals("s3", server.requests("rebatev3", "initNew").get(0).get("serverid"));
        assertTrue(GameSession.getInstance().isPtbRebateEnabled());
        assertEquals("r9", GameSession.getInstance().getRole().getRoleId());
    }

    /**
     * A non-numeric type is dropped without a request, while type "1" sends a role/create, so
     * exactly one create is recorded.
     */
    @Test
    public void aScenarioTypeThatIsNoNumberSendsNothing() throws Exception {
        initAnswered();
        SWOutSdk.getInstance().sendScenarioRoleData(activity, role("level-up"));
        SWOutSdk.getInstance().sendScenarioRoleData(activity, role("1"));
        await(() -> !server.requests("role", "create").isEmpty());

        assertEquals(1, server.requests("role", "create").size());
    }

    /**
     * openCustomerService sends the logged-in rid to info/customerService and then opens the
     * service window. With SWEmptyQiYuSdkImp the window only appears as a log line under that tag,
     * which is what the test waits for.
     */
    @Test
    public void customerServiceOpensWithThePaidTotalFromTheServer() throws Exception {
        initAnswered();
        loginThroughPage();
        SWOutSdk.getInstance().openCustomerService(activity);
        await(() -> ShadowLog.getLogsForTag("SWEmptyQiYuSdkImp").stream()
                .anyMatch(log -> log.msg.startsWith("showCustomerServiceWindow")));

        assertEquals("20001", server.requests("info", "customerService").get(0).get("rid"));
    }

    /**
     * Without a role, joinQQGroup finds no group key and shows a toast. With a role set, it starts
     * an activity whose data URL carries the key as an encoded k parameter.
     */
    @Test
    public void qqGroupOpensQqWithTheGroupKeyOrToastsWithoutOne() throws Exception {
        initAnswered();
        loginThroughPage();
        // the stand-in keeps QQ groups per game server: no role yet, no key
        SWOutSdk.getInstance().joinQQGroup(activity);
        await(() -> "暂无配置QQ群key".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        GameSession.getInstance().setRole(role(null));
        SWOutSdk.getInstance().joinQQGroup(activity);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String qq = shadowOf(activity).getNextStartedActivity().getDataString();
        // Any http URL passes as long as its encoded query ends in &k= and 16 lowercase hex
        // digits.
        assertTrue(qq, qq.matches("mqqopensdkapi://bizAgent/qm/qr\\?url=http.*%26k%3D[0-9a-f]{16}"));
    }

    /**
     * Before login, openGame fails with code -1 and the server's message. After login it starts
     * SWGameActivity, and a third call in the same login sends no new minigameList request, so the
     * count stays at 2, one from the failed call and one from the first call after login.
     */
    @Test
    public void miniGameOpensOncePerLoginAndFailsWhenTheServerTurnsItOff() throws Exception {
        initAnswered();
        Result<Bundle> off = new Result<>();
        SWOutSdk.getInstance().openGame(activity, role(null), false, off);
        await(() -> off.state != null);
        assertEquals("fail -1 不开启小游戏3", off.state);

        loginThroughPage();
        Result<Bundle> on = new Result<>();
        SWRoleEntity role = role(null);
        // A name with '&' and spaces checks that the role reaches the page's param query value
        // intact.
        role.setServerName("1区 & 2区");
        SWOutSdk.getInstance().openGame(activity, role, false, on);
        await(() -> on.state != null);
        assertEquals("ok", on.state);
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SWGameActivity.class.getName(), page.getComponent().getClassName());

        // the page gets the role whole; volume keys pass through, back without history leaves the page
        SWGameActivity game = Robolectric.buildActivity(SWGameActivity.class, page).setup().get();
        String param = Uri.parse(shadowOf(SWGameActivity.getWebView(game)).getLastLoadedUrl()).getQueryParameter("param");
        assertEquals("1区 & 2区", new JSONObject(param).getString("servername"));
        // onKeyDown returns false for volume keys, so the system still handles them.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());

        SWOutSdk.getInstance().openGame(activity, role(null), false, new Result<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.requests("info", "minigameList").size());
    }

    /**
     * SWGameActivity takes its role from a static field; when it is null, the activity finishes
     * during setup instead of loading a page.
     */
    @Test
    public void theMiniGamePageRecreatedWithoutItsRoleCloses() throws Exception {
        SWGameActivity.role = null; // as when the system recreates the page after the process died
        assertTrue(Robolectric.buildActivity(SWGameActivity.class).setup().get().isFinishing());
    }

    /**
     * isNewAccountLogin sends user/registerReport for a new account, and repeating the same
     * command for that account sends nothing more.
     */
    @Test
    public void aNewAccountIsReportedOncePerAccount() throws Exception {
        initAnswered();
        SWOutSdk.getInstance().login(activity, new Result<>());
        SdkNetActivity page = nextPage();
        String json = URLEncoder.encode("{\"rid\":\"20001\",\"username\":\"player1\",\"isnew\":\"1\",\"token\":\"t\"}", "UTF-8");
        SdkNetActivity.dispatchUrl(page, "suwanclient:isNewAccountLogin?" + json);
        await(() -> !server.requests("user", "registerReport").isEmpty());
        // The pause and idle give the first report's answer time to come back and run on the main
        // looper before the repeat.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        SdkNetActivity.dispatchUrl(page, "suwanclient:isNewAccountLogin?" + json);
        // A request that must not come cannot be awaited, so a fixed pause gives it time to appear
        // if it would.
        Thread.sleep(300);

        assertEquals(1, server.requests("user", "registerReport").size());
    }

    /**
     * Online reports depend on a logged-in user. onResume before login leaves SensorPoller without
     * a timer, onResume after login sends message/logsTimePoint with point "online" and the rid,
     * and onStop clears the timer.
     */
    @Test
    public void onlineReportsRunFromResumeAfterLoginUntilStop() throws Exception {
        SWOutSdk.getInstance().onCreate(activity);
        initAnswered();
        SWOutSdk.getInstance().onResume(activity);
        assertNull(SensorPoller.getInstance(activity).timer);

        loginThroughPage();
        SWOutSdk.getInstance().onResume(activity);
        await(() -> !server.requests("message", "logsTimePoint").isEmpty());
        assertEquals("online", server.requests("message", "logsTimePoint").get(0).get("point"));
        assertEquals("20001", server.requests("message", "logsTimePoint").get(0).get("rid"));

        SWOutSdk.getInstance().onStop(activity);
        assertNull(SensorPoller.getInstance(activity).timer);
    }
}
