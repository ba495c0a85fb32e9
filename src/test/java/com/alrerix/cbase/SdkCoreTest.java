/*
 * Drives the SDK's core flows through the SWOutSdk singleton the way a game would, using the
 * PlatformServer and MainActivity that SdkTestBase builds before each test. Each test calls an
 * SWOutSdk entry point and then plays the user's or the H5 page's part. It does this by clicking
 * dialog buttons or by passing suwanclient: URLs to SdkNetActivity.dispatchUrl, and it pumps the
 * main looper with await until a Result callback is filled. Outcomes are read from the callback,
 * from GameSession and PrefsHelper, and from the requests the server recorded per module and
 * action.
 */
package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.base.AutoLoginDialog;
import com.alrerix.package_.base.ExitDialog;
import com.alrerix.package_.base.LoginView;
import com.alrerix.package_.dialog2.DevicePermissionDialog;
import com.alrerix.package_.dialog2.PrivacyDialog;
import com.alrerix.package_.dialog2.PrivacyLayout;
import com.alrerix.package_.realname.RealNameDialog;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 2, 3, 4, 7, 10, 11, 14 and 17's activation login: the SDK's core through SWOutSdk as a game calls it. */
public class SdkCoreTest extends SdkTestBase {

    /**
     * On a fresh install no first-run answer is stored, so init shows the DevicePermissionDialog
     * first and the PrivacyDialog after its confirm. Init reports to its callback once both are
     * accepted and the server's init answer has arrived.
     */
    @Test
    public void initAsksBothFirstRunQuestionsThenKeepsWhatTheServerSent() throws Exception {
        Result<Void> init = new Result<>();
        SWOutSdk.getInstance().init(activity, new SWInitEntity(), init);
        // Runs the posted work so the permission dialog is showing before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((DevicePermissionDialog) ShadowDialog.getLatestDialog()).promptView.confirmButton.performClick();
        // Idling again lets the confirm's follow-up show the privacy dialog, which then becomes
        // the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        findPrivacyLayout(privacy).agreeButton.performClick();
        // The init answer comes over HTTP on a real thread, so the looper is pumped until the
        // callback is filled rather than checked once.
        await(() -> init.state != null);

        // Accepting both prompts sets the permission flag and the stored confirmation. The
        // remaining checks read what the server's init answer put into GameSession: the time
        // point, the centre URL, two items and the gameid param.
        assertEquals("ok", init.state);
        assertTrue(SWOutSdk.getInstance().needRequirePermission());
        assertTrue(PrefsHelper.isFetchAndroidIdAndMacConfirmed(activity));
        assertEquals("60", GameSession.getInstance().getAccount().getTimePoint());
        assertTrue(GameSession.getInstance().getExtraInfo().getCenterUrl().contains("/h5/center"));
        assertEquals(2, GameSession.getInstance().getItemList().size());
        assertEquals("1001", GameSession.getInstance().params.get("gameid"));
    }

    /**
     * The dialog's content view holds the PrivacyLayout as its first child; the cast fails if that
     * layout changes.
     */
    private static PrivacyLayout findPrivacyLayout(Dialog dialog) {
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        return (PrivacyLayout) content.getChildAt(0);
    }

    /**
     * With SW_VIDEO_PATH in the meta-data, init starts SWVideoActivity for a result before it
     * reports. The init callback is called only after onActivityResult hands request code 1028
     * back to the SDK, and a second init does not start the video again.
     */
    @Test
    public void withAVideoPathInitPlaysTheVideoOnceBeforeTheGameHearsOfIt() throws Exception {
        // The meta-data is written into Robolectric's package info first, and onCreate follows so
        // the SDK sees the setting.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("SW_VIDEO_PATH", "splash.mp4");
        SWOutSdk.getInstance().onCreate(activity);
        // Both first-run questions are marked answered, so no dialog stands between init and the
        // video.
        PrefsHelper.setFetchAndroidIdAndMacConfirmed(activity);
        SWOutSdk.getInstance().setNeedRequirePermission(true);
        Result<Void> init = new Result<>();
        SWOutSdk.getInstance().init(activity, new SWInitEntity(), init);
        // The video activity is started asynchronously, so the test waits for it instead of
        // checking at once.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1028, video.requestCode);
        // Null shows the game has not been told of init while the video is pending.
        assertNull(init.state);

        // The captured intent is run in a real SWVideoActivity so its skip button can be clicked.
        SWVideoActivity screen = Robolectric.buildActivity(SWVideoActivity.class, video.intent).setup().get();
        screen.splashLayout.skipButton.performClick();
        assertTrue(screen.isFinishing());
        // Robolectric does not deliver the result back on its own, so the test passes the video
        // screen's result code to SWOutSdk as the host activity would.
        SWOutSdk.getInstance().onActivityResult(1028, shadowOf(screen).getResultCode(), null, activity);
        assertEquals("ok", init.state);

        // The second init still succeeds but starts no activity, so the video plays only once.
        Result<Void> again = new Result<>();
        SWOutSdk.getInstance().init(activity, new SWInitEntity(), again);
        await(() -> again.state != null);
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    /**
     * When the server's init handler throws, the SDK calls onFail with code 1 and the handler's
     * message, shows that same message as a toast, and leaves no account in GameSession.
     */
    @Test
    public void initRefusedByTheServerReachesOnFailWithItsMessage() throws Exception {
        // server.route replaces the system/init answer, and the thrown exception's text becomes
        // the error message the SDK receives.
        server.route("system", "init", p -> {
            throw new Exception("游戏维护中");
        });
        PrefsHelper.setFetchAndroidIdAndMacConfirmed(activity);
        SWOutSdk.getInstance().setNeedRequirePermission(true);
        Result<Void> init = new Result<>();
        SWOutSdk.getInstance().init(activity, new SWInitEntity(), init);
        await(() -> init.state != null);

        // The string follows Result.onFail: the word fail, then the code, then the message.
        assertEquals("fail 1 游戏维护中", init.state);
        assertEquals("游戏维护中", ShadowToast.getTextOfLatestToast());
        assertNull(GameSession.getInstance().getAccount());
    }

    /**
     * After init, the page's loginCallback JSON reaches the game as ResponseLoginData and the user
     * is stored in GameSession. The SDK also sends system/activateLogin in the background and
     * saves the account in SW_saving_accounts.
     */
    @Test
    public void loginThroughTheH5PageGivesTheGameItsLoginData() throws Exception {
        initAnswered();
        Result<ResponseLoginData> login = loginThroughPage();

        assertEquals("ok", login.state);
        assertEquals("20001", login.value.getUid());
        assertEquals("player1", login.value.getUsername());
        assertEquals("1", login.value.getIsNew());
        // The page sends age as the string "20"; the game receives the int 20.
        assertEquals(20, login.value.getAge());
        assertEquals("vs1", login.value.getVsign());
        assertEquals("1700000000", login.value.getTime());
        assertEquals("20001", GameSession.getInstance().getUser().getUserId());
        // activateLogin is sent after the callback, so it is awaited rather than asserted at once.
        await(() -> !server.requests("system", "activateLogin").isEmpty());
        assertTrue(PrefsHelper.getString(activity, "SW_saving_accounts").contains("\"username\":\"player1\""));
    }

    /**
     * An empty age string in the page's payload reaches the game as age 0, and the login still
     * succeeds.
     */
    @Test
    public void aLoginWithoutAnAgeGivesTheGameAgeZero() throws Exception {
        initAnswered();
        Result<ResponseLoginData> login = new Result<>();
        SWOutSdk.getInstance().login(activity, login);
        String json = "{\"rid\":\"20001\",\"username\":\"player1\",\"token\":\"tk1\",\"time\":\"1700000000\",\"isnew\":\"0\",\"vsign\":\"vs1\",\"age\":\"\"}";
        // The payload follows the '?' URL-encoded, in the same form loginCallback receives
        // everywhere in these tests.
        SdkNetActivity.dispatchUrl(nextPage(), "suwanclient:loginCallback?" + URLEncoder.encode(json, "UTF-8"));
        await(() -> login.state != null);

        assertEquals("ok", login.state);
        assertEquals(0, login.value.getAge());
    }

    /**
     * loginCallback with nothing after the '?' only shows a toast; the game's callback is never
     * called, so its state stays null.
     */
    @Test
    public void anEmptyLoginPayloadFromThePageOnlyToasts() throws Exception {
        initAnswered();
        Result<ResponseLoginData> login = new Result<>();
        SWOutSdk.getInstance().login(activity, login);
        SdkNetActivity.dispatchUrl(nextPage(), "suwanclient:loginCallback?");
        // Idle lets the posted toast run before its text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录信息没有返回", ShadowToast.getTextOfLatestToast());
        assertNull(login.state);
    }

    /**
     * A login requested before init starts no page. It is held, and the login page opens when init
     * completes, only once, because a second init opens nothing.
     */
    @Test
    public void loginAskedBeforeInitOpensTheLoginPageOnceInitIsDone() throws Exception {
        Result<ResponseLoginData> login = new Result<>();
        SWOutSdk.getInstance().login(activity, login);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        initAnswered();
        // nextPage consumes the started intent, so the later null check sees only what the second
        // init started.
        assertNotNull(nextPage());

        // a later init does not start that login again
        initAnswered();
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * A saved account with autoLogin true makes login show AutoLoginDialog instead of the page. It
     * then logs in by token with exactly one user/tokenLogin request, and the game gets data the
     * server's isLoginSign accepts.
     */
    @Test
    public void autoLoginWithASavedAccountLogsInByToken() throws Exception {
        initAnswered();
        PrefsHelper.putStringValue(activity, "SW_saving_accounts",
                "[{\"username\":\"saved1\",\"token\":\"tok-saved\",\"autoLogin\":\"true\"}]");
        Result<ResponseLoginData> login = new Result<>();
        SWOutSdk.getInstance().login(activity, login);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        await(() -> login.state != null);

        assertEquals("ok", login.state);
        assertEquals("saved1", login.value.getUsername());
        assertTrue(server.isLoginSign(login.value.getUid(), login.value.getTime(), login.value.getVsign()));
        assertEquals(1, server.requests("user", "tokenLogin").size());
    }

    /**
     * AutoLoginDialog's timer runs on its own executor but must call onPositive on the main
     * thread. If the switch button is pressed after the timer fired but before the main thread
     * runs the confirm, only onNegative is called.
     */
    @Test
    public void autoLoginConfirmsOnTheMainThreadAndASwitchPressedAfterTheTimerWinsAlone() throws Exception {
        final List<String> calls = new ArrayList<>();
        ICallback<Void> callback = new ICallback<Void>() {
            @Override
            public void onPositive(Void data) {
                // Records whether the callback ran on the main looper.
                calls.add("positive on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onNegative(Bundle data) {
                calls.add("negative");
            }
        };
        new AutoLoginDialog(activity, "saved1", callback).show();
        // await both pumps the main looper and gives the dialog's timer thread real time to fire.
        await(() -> !calls.isEmpty());
        assertEquals("[positive on main true]", calls.toString());

        // the two seconds are up, and the switch is pressed before the main thread runs the confirm
        calls.clear();
        AutoLoginDialog dialog = new AutoLoginDialog(activity, "saved1", callback);
        dialog.show();
        // Once this returns, the timer task has run, while its posted confirm still waits in the
        // main queue because the looper has not been idled.
        dialog.executor.awaitTermination(10, TimeUnit.SECONDS);
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        ((LoginView) content.getChildAt(0)).switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only "negative" shows the late confirm was dropped.
        assertEquals("[negative]", calls.toString());
    }

    /**
     * logOut clears the GameSession user and sets autoLogin false for the saved account, without
     * firing the logout listener. The listener fires only when the user-centre page sends its
     * logout command, and a later login sends no second system/activateLogin.
     */
    @Test
    public void logoutClearsTheUserThePageFiresTheLogoutListenerAndLoginWorksAgain() throws Exception {
        initAnswered();
        loginThroughPage();
        Result<Void> listener = new Result<>();
        SWOutSdk.getInstance().setLogoutListener(activity, listener);
        Result<Void> logout = new Result<>();
        SWOutSdk.getInstance().logOut(activity, logout);

        assertEquals("ok", logout.state);
        assertNull(GameSession.getInstance().getUser());
        assertTrue(PrefsHelper.getString(activity, "SW_saving_accounts").contains("\"autoLogin\":\"false\""));
        assertNull(listener.state);

        SWOutSdk.getInstance().openUserCenter(activity);
        // The logout command comes from the user-centre page, so that page is opened to have
        // something to dispatch it to.
        SdkNetActivity.dispatchUrl(nextPage(), "suwanclient:logout?{}");
        assertEquals("ok", listener.state);

        // logging in again: the activation login of the first login is not sent twice
        assertEquals("ok", loginThroughPage().state);
        // One request across both logins.
        assertEquals(1, server.requests("system", "activateLogin").size());
    }

    /**
     * openUserCenter loads getNormalCenterUrl from the init answer with "&param=" and URL-encoded
     * JSON appended, where %7B is an encoded '{'. The web view forbids mixed content.
     */
    @Test
    public void userCentreOpensTheUrlFromIntroAndItsCloseCommandClosesIt() throws Exception {
        initAnswered();
        SWOutSdk.getInstance().openUserCenter(activity);
        SdkNetActivity page = nextPage();

        WebView webView = SdkNetActivity.getWebView(page);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(GameSession.getInstance().getExtraInfo().getNormalCenterUrl() + "&param=%7B"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // the page's own close command is handled by the app, not loaded in the web view
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "suwanclient:close?{}"));
        // The page's finish is posted to the main looper, so idle is needed before isFinishing
        // turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * hasExitGameDialog is true even without init. When the exit page reports an HTTP error for
     * the main frame, ExitDialog shows a native confirm, and its button finishes the activity and
     * calls System.exit with status 0.
     */
    @Test
    public void exitConfirmedOnTheFallbackDialogEndsTheApp() throws Exception {
        assertTrue(SWOutSdk.getInstance().hasExitGameDialog(activity));
        SWOutSdk.getInstance().showExitGameDialog(activity);
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        // the exit page fails to load: the native confirm takes its place
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()));
        dialog.webClient.onReceivedHttpError(dialog.webView, page, null);
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        // This manager allows every permission but turns System.exit into a SecurityException
        // after recording the status, which keeps the test JVM running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.confirmButton.performClick();
        } finally {
            System.setSecurityManager(previous);
        }

        // The status stays -1 if exit was never reached.
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
    }

    /**
     * The exit page's suwanclient:cancel command is caught by the web client; it closes the dialog
     * and leaves the activity running.
     */
    @Test
    public void theExitPagesCancelCommandClosesTheDialogAndIsNotLoadedAsAPage() {
        SWOutSdk.getInstance().showExitGameDialog(activity);
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.webClient.shouldOverrideUrlLoading(dialog.webView, "suwanclient:cancel?{}"));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /**
     * After login, h5Init asks user/realNameState and shows RealNameDialog. An empty submit only
     * shows a toast, while a filled name and ID verify with the server, close the dialog and
     * report state 1, after which getRealNameInfo gives an age of at least 30.
     */
    @Test
    public void realNameChecksItsFieldsThenVerifiesWithTheServer() throws Exception {
        initAnswered();
        loginThroughPage();
        Result<Bundle> status = new Result<>();
        SWOutSdk.getInstance().h5Init(activity, new SWInitEntity(), status);
        await(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();

        dialog.contentView.submitButton.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // The single request is the realNameState call from h5Init, so the empty submit reached no
        // server.
        assertEquals(1, server.requests("user", "realNameState").size());

        dialog.contentView.nameInput.setText("张三");
        dialog.contentView.idInput.setText("110101199001011234");
        dialog.contentView.submitButton.performClick();
        await(() -> status.state != null);

        assertEquals("ok", status.state);
        assertEquals(1, status.value.getInt("state"));
        assertFalse(dialog.isShowing());
        Result<Bundle> info = new Result<>();
        SWOutSdk.getInstance().getRealNameInfo(activity, info);
        await(() -> info.state != null);
        assertTrue(info.value.getInt("age") >= 30);
    }
}
