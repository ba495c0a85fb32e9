/*
 * Implements the platform side of ActivityPlugin: init, login, logout, pay, role reporting,
 * real-name checks, user centre, customer service and exit. Most operations send a request through
 * RequestManager.requestWithDialog and answer the caller's ICallback with onPositive, or
 * onNegative with a Bundle like errorBundle's. Init runs after privacy consent as a chain of init,
 * intro, gameExtends and adParams requests. The chain leaves the account and NetParams in
 * GameSession, where openLoginPage, pay and getRealNameStatus read them later. Login picks a saved
 * auto-login account, one-key login or the H5 page. The page answers through the login callback
 * kept in GameSession.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.in.h5.UserCenterCustomerServiceCallback;
import com.alrerix.clogic.in.onekey.IOneKeyLogin;
import com.alrerix.clogic.in.onekey.SwSyOneKeyImpLoader;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.ad.AdPluginLoader;
import com.alrerix.core.adconfig.AdParamsRequest;
import com.alrerix.core.adconfig.SdkInitResponse;
import com.alrerix.core.intro.IntroRequest;
import com.alrerix.core.intro.NetParams;
import com.alrerix.core.login.FlashLoginRequest;
import com.alrerix.core.rebate.RebateInitData;
import com.alrerix.core.rebate.RebateInitRequest;
import com.alrerix.core.role.RoleReportRequest;
import com.alrerix.core.tokenlogin.TokenLoginRequest;
import com.alrerix.internal.plugin.ActivityPlugin;
import com.alrerix.internal.plugin.ActivityTask;
import com.alrerix.package_.base.AutoLoginDialog;
import com.alrerix.package_.base.ConfirmDialog;
import com.alrerix.package_.base.ExitDialog;
import com.alrerix.package_.config.InitRequest;
import com.alrerix.package_.config.InitResponse;
import com.alrerix.package_.dialog2.PrivacyDialog;
import com.alrerix.package_.gameextends.GameExtendsRequest;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.realname.RealNameDialog;
import com.alrerix.package_.sensor.SensorPoller;
import com.alrerix.package_.service.CustomerServiceRequest;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.AppProcessKiller;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.PermissionUtil;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.verify.AgeVerifyData;
import com.alrerix.package_.verify.RealNameStateRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台 SDK 的实现，由 SdkDispatcher 按平台 id 反射创建。可能同时存在两个实例（支付走另一个），
 * 所以状态都放在 GameSession 和偏好设置里。
 */
public class AlreRix implements ActivityPlugin {

    /**
     * Preference key for privacy consent; once it holds true, init skips the privacy dialog on
     * every later start.
     */
    public static final String PRIVACY_KEY = "SW_privacy_accepted";

    // ---------------- 初始化 ----------------

    @Override
    public void init(final Activity activity, final ICallback<Void> callback) {
        // With consent already stored the dialog is skipped; agreeing stores true before
        // requesting, so the dialog appears only until the first agreement.
        if (isPrivacyAccepted()) {
            requestInit(activity, callback);
            return;
        }
        new PrivacyDialog(activity, new PrivacyDialog.AgreementListener() {
            @Override
            public void onAgree(View v) {
                setPrivacyAccepted(true);
                requestInit(activity, callback);
            }

            @Override
            public void onDisagree(View v) {
                // Declining sends no request and ends init with code 0.
                callback.onNegative(errorBundle(0, "未同意隐私政策"));
            }
        }).show();
    }

    /**
     * init → intro → gameExtends → advParams, then the callback. Only the init reply can stop it.
     */
    public final void requestInit(final Activity activity, final ICallback<Void> callback) {
        RequestManager.requestWithDialog(new InitRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                InitResponse response = RequestManager.gson.fromJson(data, InitResponse.class);
                // initstatus 0: the server refuses this game for now, with initstatusmsg as the reason
                if ("0".equals(response.getInitStatus())) {
                    // The dialog's confirm does nothing; onNegative below fires right away, not
                    // after the tap.
                    new ConfirmDialog(activity, response.getInitStatusMsg(), "确定", new ConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm(View v) {
                        }
                    }).show();
                    callback.onNegative(errorBundle(0, response.getInitStatusMsg()));
                    return;
                }
                // The InitResponse becomes the session account; openLoginPage reads its H5 login
                // link and getRealNameStatus its anti-addiction flag.
                GameSession.getInstance().setAccount(response);
                requestIntro(activity, callback);
            }

            @Override
            public void onNegative(Bundle data) {
                // A failed init request ends the whole chain through the caller's onNegative.
                callback.onNegative(data);
            }
        });
    }

    public final void requestIntro(final Activity activity, final ICallback<Void> callback) {
        RequestManager.requestWithDialog(new IntroRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // NetParams supplies openLoginPage's fallback login URL and pay's nativePay flag
                // and pay URL.
                GameSession.getInstance().setExtraInfo(RequestManager.gson.fromJson(data, NetParams.class));
                requestGameExtends(activity, callback);
            }

            @Override
            public void onNegative(Bundle data) {
                // An intro failure still continues the chain and leaves ExtraInfo unset, so each
                // reader checks it for null.
                requestGameExtends(activity, callback);
            }
        }, false);
    }

    public final void requestGameExtends(final Activity activity, final ICallback<Void> callback) {
        // GameExtendsRequest hands its params to GameSession by itself
        RequestManager.requestWithDialog(new GameExtendsRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // gameExtends has no bearing on the outcome: both replies move on to adParams.
                requestAdParams(activity, callback);
            }

            @Override
            public void onNegative(Bundle data) {
                requestAdParams(activity, callback);
            }
        }, false);
    }

    public final void requestAdParams(final Activity activity, final ICallback<Void> callback) {
        RequestManager.requestWithDialog(new AdParamsRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // The item list is stored and the configured ad plugin is initialised with the
                // reply's app id and key.
                SdkInitResponse response = RequestManager.gson.fromJson(data, SdkInitResponse.class);
                GameSession.getInstance().setItemList(response.parseList());
                AdPluginLoader.loadConfiguredPlugin().init(activity.getApplicationContext(), response.getAppId(), response.getAppKey());
                callback.onPositive(null);
            }

            @Override
            public void onNegative(Bundle data) {
                // An adParams failure still reports init success; only the init reply can make
                // init fail.
                callback.onPositive(null);
            }
        }, false);
    }

    @Override
    public boolean isPrivacyAccepted() {
        // Uses the application context, so every instance reads the same stored consent.
        return PrefsHelper.getBooleanValue(SWApplication.context, PRIVACY_KEY);
    }

    @Override
    public void setPrivacyAccepted(boolean accepted) {
        PrefsHelper.putBooleanValue(SWApplication.context, PRIVACY_KEY, accepted);
    }

    // ---------------- 登录 ----------------

    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        // Wraps the caller's callback so every successful login route also runs the activation
        // step.
        final ICallback<SWUser> loginCallback = new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser user) {
                callback.onPositive(user);
                // the activation login goes out until it has succeeded once for this game and ad id
                String activated = ManifestMetaData.getGameId(activity) + ManifestMetaData.getAdId(activity);
                if (!activated.equals(ActivateLoginFlagUtil.getActivateLoginFlag(activity))) {
                    new ActivityTask(null, activity).run();
                }
            }

            @Override
            public void onNegative(Bundle data) {
                callback.onNegative(data);
            }
        };
        // The H5 login page answers through this callback
        GameSession.getInstance().setLoginCallback(loginCallback);
        // Route order: a saved auto-login account first, then one-key login when enabled,
        // otherwise the H5 login page.
        final JSONObject account = findAutoLoginAccount(activity);
        if (account != null) {
            new AutoLoginDialog(activity, account.optString("username"), new ICallback<Void>() {
                @Override
                public void onPositive(Void data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestUser(activity, new TokenLoginRequest(activity, account.optString("username"), account.optString("token")), loginCallback);
                        }
                    });
                }

                @Override
                public void onNegative(Bundle data) {
                    // Declining the auto-login dialog falls back to the H5 page.
                    openLoginPage(activity);
                }
            }).show();
        } else if (SwSyOneKeyImpLoader.isOpenShanYan()) {
            SwSyOneKeyImpLoader.getTargetSdk().login(activity, new IOneKeyLogin() {
                @Override
                public void showSdkLogin() {
                    // One-key login reports itself unavailable, so the H5 page takes over.
                    openLoginPage(activity);
                }

                @Override
                public void success(String token) {
                    // The one-key UI is closed with quit(false) before its token is exchanged for
                    // the user.
                    SwSyOneKeyImpLoader.getTargetSdk().quit(false);
                    requestUser(activity, new FlashLoginRequest(activity, token), loginCallback);
                }
            });
        } else {
            openLoginPage(activity);
        }
    }

    /**
     * The saved account (pref SW_saving_accounts, written by the login page) marked autoLogin, if any.
     */
    public final JSONObject findAutoLoginAccount(Context context) {
        // The pref holds a JSON array of accounts. optString turns a boolean true into "true", so
        // both forms match, and the first matching entry wins. For
        // [{"username":"a"},{"username":"b","autoLogin":true}] the result is b.
        String accounts = PrefsHelper.getString(context, "SW_saving_accounts");
        if (TextUtils.isEmpty(accounts)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(accounts);
            for (int i = 0; i < array.length(); i++) {
                JSONObject account = array.getJSONObject(i);
                if ("true".equals(account.optString("autoLogin"))) {
                    return account;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; returning null sends login to the one-key or page
            // route.
            e.printStackTrace();
        }
        return null;
    }

    public final void openLoginPage(Activity activity) {
        // Type 0 opens the login page, 1 the user centre and 2 the pay centre. Without a URL the
        // bundle stays null and SdkNetActivity chooses its own page.
        Bundle bundle = null;
        InitResponse account = GameSession.getInstance().getAccount();
        NetParams netParams = GameSession.getInstance().getExtraInfo();
        // The InitResponse's H5 login link wins; NetParams' login URL is used only when that link
        // is empty.
        String loginUrl = account != null ? account.getH5LoginLink() : null;
        if (TextUtils.isEmpty(loginUrl) && netParams != null) {
            loginUrl = netParams.getLoginUrl();
        }
        if (!TextUtils.isEmpty(loginUrl)) {
            bundle = new Bundle();
            bundle.putString("LoginUrl", loginUrl);
        }
        SdkNetActivity.start(activity, 0, bundle);
    }

    /**
     * Token and flash logins answer with the same user fields as the login page's loginCallback.
     */
    public final void requestUser(Activity activity, BaseRequest request, final ICallback<SWUser> callback) {
        RequestManager.requestWithDialog(request, new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    SWUser user = new SWUser();
                    user.setUserId(json.optString("rid"));
                    user.setUserName(json.optString("username"));
                    user.setToken(json.optString("token"));
                    // Missing fields default: time to "0", age and adult to 0, the rest to empty
                    // strings.
                    user.setTime(json.optString("time", "0"));
                    user.setIsNew(json.optString("isnew"));
                    user.setSign(json.optString("vsign"));
                    user.setAge(json.optInt("age", 0));
                    user.setAdult(json.optInt("adult", 0));
                    callback.onPositive(user);
                } catch (JSONException e) {
                    // A reply that is not JSON fails with code -1 and the parser's message.
                    callback.onNegative(errorBundle(-1, e.getMessage()));
                }
            }

            @Override
            public void onNegative(Bundle data) {
                callback.onNegative(data);
            }
        });
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        // The callback is only stored here; logout below answers the callback passed to it
        // instead.
        GameSession.getInstance().setLogoutCallback(callback);
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        // Logout clears the session user without a server request. Sensor polling stops only when
        // the context is an Activity, and the result is always positive.
        GameSession.getInstance().setUser(null);
        if (context instanceof Activity) {
            SensorPoller.getInstance((Activity) context).stopPolling();
        }
        callback.onPositive(null);
    }

    // ---------------- 支付 ----------------

    @Override
    public void pay(Activity activity, SWPay payParam) {
        // The order is stored first, so it is in GameSession whichever pay page opens.
        GameSession.getInstance().setPayOrder(payParam);
        NetParams netParams = GameSession.getInstance().getExtraInfo();
        // nativePay 1: the in-app pay page over the signed UI url; otherwise the H5 pay centre
        if (netParams != null && "1".equals(netParams.getNativePay())) {
            SWPxxActivity.start(activity);
            return;
        }
        // The pay centre URL is passed only when NetParams has a non-empty one; otherwise the page
        // gets a null bundle.
        Bundle bundle = null;
        if (netParams != null && !TextUtils.isEmpty(netParams.getPayUrl())) {
            bundle = new Bundle();
            bundle.putString("PayCenterUrl", netParams.getPayUrl());
        }
        SdkNetActivity.start(activity, 2, bundle);
    }

    // ---------------- 角色 ----------------

    @Override
    public void submitRoleData(final Activity activity, SWRole role) {
        // The role report is sent with no callback, so its result is ignored.
        RequestManager.requestWithDialog(new RoleReportRequest(activity, role), null, false);
        // Report type 2 also refreshes rebate state using the current hid and the role's server
        // id.
        if (role.getReportType() == 2) {
            RequestManager.requestWithDialog(new RebateInitRequest(activity, GameSession.getInstance().getHid(), role.getServerId()), new ICallback<String>() {
                @Override
                public void onPositive(String data) {
                    RebateInitData rebate = RequestManager.gson.fromJson(data, RebateInitData.class);
                    GameSession.getInstance().setHid(rebate.getHid());
                    // Rebate status "1" maps to 1 and anything else to 0. A failed request leaves
                    // hid and rebate unchanged.
                    GameSession.getInstance().setPtbRebate("1".equals(rebate.getRebateStatus()) ? 1 : 0);
                }

                @Override
                public void onNegative(Bundle data) {
                }
            }, false);
        }
    }

    // ---------------- 实名 ----------------

    @Override
    public void getRealNameStatus(final Activity activity, final ICallback<Bundle> callback) {
        requestRealName(activity, new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle data) {
                // State 1 passes straight through. Any other state shows the verification dialog,
                // and after verifying the caller gets a fresh status without a second prompt.
                if (data.getInt("state") == 1) {
                    callback.onPositive(data);
                    return;
                }
                InitResponse account = GameSession.getInstance().getAccount();
                // With no account stored, the dialog opens with adult mode off.
                boolean adultMode = account != null && "1".equals(account.getIsAntiAddiction());
                new RealNameDialog(activity, adultMode, new RealNameDialog.VerifyListener() {
                    @Override
                    public void onVerified() {
                        requestRealName(activity, callback);
                    }
                }).show();
            }

            @Override
            public void onNegative(Bundle data) {
                callback.onNegative(data);
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        // Unlike getRealNameStatus, this returns the current state without ever showing a dialog.
        requestRealName(activity, callback);
    }

    /**
     * The account's real-name state as a Bundle: state (1 verified), adult and age.
     */
    public final void requestRealName(Activity activity, final ICallback<Bundle> callback) {
        RequestManager.requestWithDialog(new RealNameStateRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                AgeVerifyData verifyData = RequestManager.gson.fromJson(data, AgeVerifyData.class);
                Bundle bundle = new Bundle();
                bundle.putInt("state", verifyData.getState());
                bundle.putInt("adult", verifyData.getAdult());
                bundle.putInt("age", verifyData.getAge());
                callback.onPositive(bundle);
            }

            @Override
            public void onNegative(Bundle data) {
                callback.onNegative(data);
            }
        }, false);
    }

    // ---------------- 用户中心、客服、退出 ----------------

    @Override
    public void openUserCenter(Activity activity) {
        // SdkNetActivity takes the user-centre url from the intro params (NetParams)
        SdkNetActivity.start(activity, 1, null);
    }

    @Override
    public void openCustomerService(Activity activity) {
        // UserCenterCustomerServiceCallback handles the reply and any failure.
        RequestManager.requestWithDialog(new CustomerServiceRequest(activity), new UserCenterCustomerServiceCallback(activity));
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        // Always true, because exit shows this plugin's own ExitDialog.
        return true;
    }

    @Override
    public void exit(final Activity activity) {
        new ExitDialog(activity, new ExitDialog.ExitListener() {
            @Override
            public void onConfirm(View view) {
                // Confirming kills the app's processes; the game receives no callback first.
                AppProcessKiller.killAppProcesses(activity);
            }
        }).show();
    }

    /**
     * state is always 0 here, the same key requestRealName sets to 1 for a verified account.
     */
    public static Bundle errorBundle(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putInt("state", 0);
        bundle.putString("errorMessage", message);
        return bundle;
    }

    // ---------------- 生命周期 ----------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to PermissionUtil unchanged.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This and the remaining lifecycle hooks are empty; the plugin keeps no per-activity state.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
