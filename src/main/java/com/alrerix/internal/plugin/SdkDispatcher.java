/*
 * Routes a game's SDK calls, lifecycle events and account actions to one of two ActivityPlugin
 * instances created by reflection. One is the "lorvovo" AlreRix instance; the other is a channel
 * instance picked by the manifest platform id. Instances are cached per id in sdkInstances, and
 * isChannelSdk, fixed in the constructor, decides which one gets most forwarded calls. init and
 * getRealNameStatus run the SDK inits in sequence, init may first show a one-time video, and on
 * success both release a login held in pendingLogin. A successful login is saved to preferences
 * and turns on sensor polling on resume; a mini-game check and a customer service lookup run
 * through RequestManager.
 */
package com.alrerix.internal.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alrerix.clogic.in.onekey.SwSyOneKeyImpLoader;
import com.alrerix.clogic.in.sdknet.opengame.SWGameActivity;
import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.ad.AdPluginLoader;
import com.alrerix.core.minigame.MiniGameData;
import com.alrerix.core.minigame.MiniGameRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.reflect.SdkReflectHelper;
import com.alrerix.package_.sensor.SensorPoller;
import com.alrerix.package_.service.CustomerServiceRequest;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Is itself an ActivityPlugin, so the host can call it like a single SDK. onCreate must run before
 * showVideoThenCallback, onResume or a successful login, because those read the activity field it
 * sets.
 */
public class SdkDispatcher implements ActivityPlugin {
    /**
     * Set in onCreate. Used to launch the video screen, save login data and get the sensor poller,
     * instead of the activity passed to each call.
     */
    public Activity activity;
    /**
     * Cache of reflected SDK instances keyed by platform id, filled on demand by getOrCreateSdk; a
     * failed creation is stored as null.
     */
    public final Map<String, ActivityPlugin> sdkInstances;
    /**
     * A login waiting for init or real-name status to succeed; notifyVoidResult or notifyBundle
     * runs it and clears it. Only one can wait, because a second deferred login replaces the
     * first.
     */
    public View.OnClickListener pendingLogin;
    /**
     * Init callback held while the video screen is open; onActivityResult answers it when request
     * code 1028 comes back.
     */
    public ICallback<Void> videoCallback;
    /**
     * Becomes true once the video screen has returned, so later inits skip the video.
     */
    public boolean videoWatched;
    /**
     * Maps each of the five built-in platform ids to its implementation class name; all five name
     * the same class.
     */
    public final Map<String, String> sdkClassNames;
    /**
     * Instance created in the constructor for the manifest platform id; pay goes here in every
     * build.
     */
    public ActivityPlugin channelSdk;

    /**
     * Set by a successful login through UserLoginCallback and not cleared in this class; onResume
     * reads it to decide on sensor polling.
     */
    public boolean loggedIn;

    /**
     * Fixed in the constructor: true when the platform id is none of the five built-in ids.
     */
    public boolean isChannelSdk;
    /**
     * True once the channel SDK's init succeeds; from then on login goes straight to the channel
     * SDK.
     */
    public boolean channelInitialized;





    // 分发器构造函数：
    // 1.先注册所有SDK类名映射（sdkClassNames）
    // 2.根据渠道ID，设定对应渠道为channelSdk
    public SdkDispatcher(Context context) {

        // The flags start false, so only a successful channel init can set channelInitialized and
        // only a returned video screen can set videoWatched.
        channelSdk = null;
        isChannelSdk = false;
        channelInitialized = false;
        videoWatched = false;

        Log.i("xqx-test", "SdkDispatcher: constructor");

        // Both maps exist before the lookup below, which reads sdkClassNames and writes
        // sdkInstances.
        this.sdkInstances = new HashMap<>();
        this.sdkClassNames = new HashMap<>();
        String lorvovo = "lorvovo";
        sdkClassNames.put(lorvovo, "com.alrerix.clogic.in.AlreRix");
        String cycps = "cycps";
        sdkClassNames.put(cycps, "com.alrerix.clogic.in.AlreRix");
        String hnaw = "hnaw";
        sdkClassNames.put(hnaw, "com.alrerix.clogic.in.AlreRix");
        String taptap = "taptap";
        sdkClassNames.put(taptap, "com.alrerix.clogic.in.AlreRix");
        String hykb = "hykb";
        sdkClassNames.put(hykb, "com.alrerix.clogic.in.AlreRix");


        // The platform id comes from the manifest meta-data, and equalsIgnoreCase is called on it
        // below, so it must not be null.
        String channelId = ManifestMetaData.getPlatform(context);
        // Any platform id other than the five listed ones, compared ignoring case, routes
        // lifecycle and account calls to the channel SDK instead of the lorvovo SDK.
        isChannelSdk = !channelId.equalsIgnoreCase(lorvovo) && !channelId.equalsIgnoreCase(cycps)
                && !channelId.equalsIgnoreCase(taptap)
                && !channelId.equalsIgnoreCase(hykb)
                && !channelId.equalsIgnoreCase(hnaw);
        // The lookup uses the exact platform string. Each of the five built-in ids gets its own
        // AlreRix instance, and only "lorvovo" shares the instance returned by getLorvovoSdk.
        channelSdk = getOrCreateSdk(channelId, sdkClassNames.get(channelId));
    }



    @Override
    public void openCustomerService(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openCustomerService");
        // The forwarding pattern used by most methods: the lorvovo instance in a built-in build,
        // channelSdk otherwise.
        if (!isChannelSdk)
            getLorvovoSdk().openCustomerService(activity);
        else
            channelSdk.openCustomerService(activity);
    }

    //  触发栈顶Activity的OnStart
    @Override
    public void onStart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStart");
        if (!isChannelSdk)
            getLorvovoSdk().onStart(activity);
        else
            channelSdk.onStart(activity);
    }

    /**
     * Fetches the customer service settings and opens the QQ group named by the returned key; each
     * missing piece ends in a toast instead. A null activity returns at once.
     */
    public void openQqCustomerService(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The request is started through runOnUiThread, so the method itself can be called from
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestManager.requestWithDialog(new CustomerServiceRequest(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String returnData) {
                        // An empty response, an empty info or an empty QQGroupKey each stop with
                        // their own toast; for example {"info":""} stops at the info check.
                        if (TextUtils.isEmpty(returnData)) {
                            ToastHelper.showToast(activity,"暂无客服信息");
                            return;
                        }
//客服接口返回信息
                        Logger.logDebug("客服接口返回信息 ==》 " + returnData);
                        String QQGroupKey = "";
                        try {
                            JSONObject jsonObject = new JSONObject(returnData);
                            // info is itself a JSON string, so it is parsed a second time before
                            // the key is read.
                            String info = jsonObject.optString("info");
                            if (TextUtils.isEmpty(info)) {
                                ToastHelper.showToast(activity,"暂无配置客服info信息");
                                return;
                            }
//QQGroupKey
                            JSONObject QQObject = new JSONObject(info);
                            QQGroupKey = QQObject.optString("QQGroupKey");
                            if (TextUtils.isEmpty(QQGroupKey)) {
                                ToastHelper.showToast(activity, "暂无配置QQ群key");
                                return;
                            }
//跳转客服QQ群
                            Intent intent = new Intent();
                            // The key is appended, unescaped, to the end of a fixed deep-link URI.
                            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + QQGroupKey));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // Any exception here, whether a JSON parse error or no app handling
                            // the intent, ends in the same install-QQ toast.
                            e.printStackTrace();
                            ToastHelper.showToast(activity, "请先安装手机QQ");
                        }
                    }

                    @Override
                    public void onNegative(Bundle errorBundle) {
                        // A failure shows the bundle's errorMessage string; a null bundle shows
                        // nothing.
                        if (errorBundle != null) {
                            ToastHelper.showToast(activity,errorBundle.getString("errorMessage"));
                        }

                    }
                }, false);
            }
        });
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openUserCenter");
        if (!isChannelSdk)
            getLorvovoSdk().openUserCenter(activity);
        else
            channelSdk.openUserCenter(activity);
    }

    //  活动的返回键按钮监听
    @Override
    public void onBackPressed(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onBackPressed");
        if (!isChannelSdk)
            getLorvovoSdk().onBackPressed(activity);
        else
            channelSdk.onBackPressed(activity);

    }


    @Override
    public void exit(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: exit");
        if (!isChannelSdk)
            getLorvovoSdk().exit(activity);
        else
            channelSdk.exit(activity);

    }

    //  触发栈顶Activity的OnStop，并停止轮询
    @Override
    public void onStop(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStop");
        // Polling stops before the SDK sees onStop; onResume restarts it when its conditions hold.
        SensorPoller.getInstance(activity).stopPolling();
        if (!isChannelSdk)
            getLorvovoSdk().onStop(activity);
        else
            channelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onDestroy");
        SensorPoller.getInstance(activity).stopPolling();
        if (!isChannelSdk)
            getLorvovoSdk().onDestroy(activity);
        else
            channelSdk.onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        Log.i("xqx-test", "SdkDispatcher: onRequestPermissionsResult");


        if (!isChannelSdk) {
            getLorvovoSdk().onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        } else {
            channelSdk.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        }
    }


    //  判断是否要有退出对话框
    @Override
    public boolean hasExitGameDialog(Activity activity) {

        Log.i("xqx-test", "SdkDispatcher: hasExitGameDialog");
        if (!isChannelSdk)
            return getLorvovoSdk().hasExitGameDialog(activity);
        else
            return channelSdk.hasExitGameDialog(activity);
    }

    //  触发栈顶Activity的OnRestart
    @Override
    public void onRestart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onRestart");
        if (!isChannelSdk)
            getLorvovoSdk().onRestart(activity);
        else
            channelSdk.onRestart(activity);
    }


    /**
     * Creates the lorvovo instance on first use and afterwards returns whatever is cached under
     * "lorvovo".
     */
    public final ActivityPlugin getLorvovoSdk() {

        return getOrCreateSdk("lorvovo", sdkClassNames.get("lorvovo"));
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onResume");
        // Polling restarts only after a login in this process, while the session is not logged out
        // and the platform id is not the one excluded by name. It uses the activity stored by
        // onCreate, not the parameter.
        if (loggedIn && !GameSession.getInstance().isLoggedOut() && !"oppo".equals(ManifestMetaData.getPlatform(activity))) {
            SensorPoller.getInstance(this.activity).startPolling();
        }
        if (!isChannelSdk)
            getLorvovoSdk().onResume(activity);
        else
            channelSdk.onResume(activity);
    }

    /**
     * Looks up sdkId first; only on a miss is className loaded and built with its no-argument
     * constructor. Any exception, including a null className, is printed and the null result is
     * cached, so later calls for that id return null without trying again.
     */
    @SuppressWarnings("unchecked")
    public final <T extends ActivityPlugin> T getOrCreateSdk(String sdkId, String className) {
        T sdk = (T) sdkInstances.get(sdkId);
        if (sdk == null) {
            try {
                sdk = (T) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdkInstances.put(sdkId, sdk);
        }
        return sdk;
    }


    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        Log.i("xqx-test", "SdkDispatcher: login , isChannelSdk = " + isChannelSdk);
        // Clearing openStatus on every login lets openGame open the mini game once more for this
        // login.
        PrefsHelper.putBooleanValue(activity,"openStatus",false);
        if (!isChannelSdk) {
            // With no account in the session the lorvovo login waits for init or real-name status;
            // with one it starts now.
            if (GameSession.getInstance().getAccount() == null) {
                // The deferred login is kept in pendingLogin and only runs when
                // notifyVoidResult or notifyBundle fires after a successful init or real-name
                // check. The notify call clears the listener, so this login starts once.
                setPendingLogin(new View.OnClickListener() {
                    @Override
                    public void onClick(View value) {
                        getLorvovoSdk().login(activity, new UserLoginCallback(callback));
                    }
                });
            } else {
                getLorvovoSdk().login(activity, new UserLoginCallback(callback));
            }
        } else {
            // channelInitialized is set only by a successful channel init, from init or
            // getRealNameStatus. Until then the channel login waits in pendingLogin.
            if (channelInitialized) {
                channelSdk.login(activity, new UserLoginCallback(callback));
            } else {
                setPendingLogin(new View.OnClickListener() {
                    @Override
                    public void onClick(View value) {
                        channelSdk.login(activity, new UserLoginCallback(callback));
                    }
                });
            }
        }
    }

    /**
     * Replaces any login already waiting.
     */
    public void setPendingLogin(View.OnClickListener login) {
        pendingLogin = login;
    }

    /**
     * Ad calls bypass the SDK instances and go to the plugin returned by AdPluginLoader, which is
     * looked up again on each call.
     */
    public void setAdCallback(IAdCallback callback) {
        AdPluginLoader.loadConfiguredPlugin().setAdCallback(callback);

    }

    public void playAd(Activity activity, String posId) {
        AdPluginLoader.loadConfiguredPlugin().playAd(activity, posId);
    }

    @Override
    public void pay(Activity activity, SWPay payTO) {
        Log.i("xqx-test", "SdkDispatcher: pay");
        // Pay always goes to channelSdk. In a non-channel build that is the AlreRix instance cached
        // under the platform id.
        channelSdk.pay(activity, payTO);
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> listener) {
        Log.i("xqx-test", "SdkDispatcher: setLogoutCallback");

        if (!isChannelSdk)
            getLorvovoSdk().setLogoutCallback(context, listener);
        else
            channelSdk.setLogoutCallback(context, listener);
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: logout");
        if (!isChannelSdk)
            getLorvovoSdk().logout(context, callback);
        else
            channelSdk.logout(context, callback);
    }

    @Override
    public void submitRoleData(Activity activity, SWRole roleTO) {
        // A null roleTO throws here, before either SDK is called.
        int reportType = roleTO.getReportType();
        // Report types 4 and 5 skip the lorvovo SDK. The channel SDK still gets every type, so in a
        // non-channel build these two types go nowhere.
        if(4 == reportType || 5 == reportType){

        }else{
            getLorvovoSdk().submitRoleData(activity, roleTO);
        }
        if (isChannelSdk)
            channelSdk.submitRoleData(activity, roleTO);
    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        Log.i("xqx-test", "SdkDispatcher: getRealNameInfo");

        if (!isChannelSdk)
            getLorvovoSdk().getRealNameInfo(activity, callback);
        else
            channelSdk.getRealNameInfo(activity, callback);
    }

    @Override
    public void getRealNameStatus(Activity activity, final ICallback<Bundle> callback) {
        // A null callback fails at once, before any SDK call, because every path below answers
        // through it.
        if (callback == null) throw new RuntimeException("初始化需要传入ICallback对象");

        // Order matters here: the lorvovo status comes first, then channel init, then the result. A
        // channel init failure is reported through the same onNegative as a status failure.
        getLorvovoSdk().getRealNameStatus(activity, new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle loginSdkStatus) {
                if (isChannelSdk) {
                    channelSdk.init(activity, new ICallback<Void>() {
                        @Override
                        public void onPositive(Void value) {
                            // Set before notifyBundle, so a login the caller starts from
                            // onPositive goes straight to the channel SDK instead of waiting.
                            channelInitialized = true;
                            notifyBundle(loginSdkStatus, callback);
                        }

                        @Override
                        public void onNegative(Bundle errorBundle) {
                            callback.onNegative(errorBundle);
                        }
                    });
                } else {
                    notifyBundle(loginSdkStatus, callback);
                }
            }

            @Override
            public void onNegative(Bundle errorBundle) {
                callback.onNegative(errorBundle);
            }
        });
    }

    /**
     * The caller hears of success first; then the waiting login, if there is one, runs once and is
     * cleared.
     */
    public final void notifyVoidResult(Void result, ICallback<Void> callback) {
        callback.onPositive(result);
        if (pendingLogin != null) {
            // onClick gets null because the deferred logins never read their view argument.
            pendingLogin.onClick(null);
            pendingLogin = null;
        }
    }

    /**
     * Used by getRealNameStatus; a login requested before the status arrived starts right after
     * the caller's onPositive returns.
     */
    public final void notifyBundle(Bundle bundle, ICallback<Bundle> callback) {
        callback.onPositive(bundle);
        if (pendingLogin != null) {
            pendingLogin.onClick(null);
            pendingLogin = null;
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        Log.i("xqx-test", "SdkDispatcher: onCreate");

        // This must be set before init succeeds, because showVideoThenCallback launches the video
        // screen from it.
        this.activity = activity;

        // The one-key loader is only initialised for the built-in AlreRix platforms.
        if (!isChannelSdk) {
            SwSyOneKeyImpLoader.getTargetSdk().init(activity);
        }
        // Every platform except "btwl" starts the reflected mdid SDK when one exists; a null from
        // getMdidSdk skips it.
        if (!ManifestMetaData.getPlatform(activity).equals("btwl")){
            if(SdkReflectHelper.getMdidSdk()!=null) {
                SdkReflectHelper.getMdidSdk().InitSdk(activity);
            }
        }


        if (!isChannelSdk)
            getLorvovoSdk().onCreate(activity, savedInstanceState);
        else
            channelSdk.onCreate(activity, savedInstanceState);


    }


    @Override
    public void onPause(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onPause");
        if (!isChannelSdk)
            getLorvovoSdk().onPause(activity);
        else
            channelSdk.onPause(activity);
    }



    /**
     * Either launches SWVideoActivity with request code 1028 and holds the callback until
     * onActivityResult, or answers at once. Example: a video path is configured and videoWatched
     * is false, so the screen opens and the waiting login waits for its return; on a later init
     * videoWatched is true and the callback fires directly.
     */
    public final void showVideoThenCallback(final Void result, ICallback<Void> callback) {

        if (ManifestMetaData.hasVideoPath(SWApplication.context) && !videoWatched) {
            videoCallback = callback;

            Intent intent = new Intent(activity, SWVideoActivity.class);

            activity.startActivityForResult(intent, 1028);
        } else {
            notifyVoidResult(result, callback);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("xqx-test", "SdkDispatcher: onNewIntent");
        if (!isChannelSdk)
            getLorvovoSdk().onNewIntent(intent);
        else
            channelSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("xqx-test", "SdkDispatcher: onActivityResult");
        // The held init callback is answered whatever resultCode the video screen returns; with
        // no callback held there is nothing to answer. The request code is still forwarded to the
        // SDK below.
        if (requestCode == 1028 && videoCallback != null) {
            // notifyVoidResult also starts any waiting login, so login follows the video.
            notifyVoidResult(null, videoCallback);
            videoWatched = true;
        }
        if (!isChannelSdk)
            getLorvovoSdk().onActivityResult(requestCode, resultCode, data);
        else
            channelSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(final Activity activity, final ICallback<Void> initiateCallback) {
        Log.i("xqx-test", "SdkDispatcher: init");

        if (initiateCallback == null) throw new RuntimeException("初始化需要传入ICallback对象");

        // In a channel build, the channel SDK initialises first and the lorvovo SDK only after
        // channel success. Either failure goes to the same onNegative.
        if (isChannelSdk) {

            channelSdk.init(activity, new ICallback<Void>() {
                @Override
                public void onPositive(Void value) {
                    // This is set before the lorvovo init finishes, so a login call made now goes
                    // straight to the channel SDK without waiting for that second init.
                    channelInitialized = true;
                   getLorvovoSdk().init(activity, new ICallback<Void>() {
                        @Override
                        public void onPositive(Void value) {
                            Log.i("xqx-test", "SdkDispatcher: init  onPositive");
                            // Success reaches the caller only through showVideoThenCallback, after
                            // both inits have succeeded.
                            showVideoThenCallback(value, initiateCallback);
                        }

                        @Override
                        public void onNegative(Bundle errorBundle) {
                            Log.i("xqx-test", "SdkDispatcher: init  onNegative");
                            initiateCallback.onNegative(errorBundle);
                        }
                    });
                }

                @Override
                public void onNegative(Bundle errorBundle) {
                    initiateCallback.onNegative(errorBundle);
                }
            });
        } else {
            // A built-in build inits only the lorvovo SDK and never sets channelInitialized, which
            // only channel logins read.
            getLorvovoSdk().init(activity, new ICallback<Void>() {
                @Override
                public void onPositive(Void value) {
                    Log.i("xqx-test", "SdkDispatcher: init  onPositive");
                    showVideoThenCallback(value, initiateCallback);
                }

                @Override
                public void onNegative(Bundle errorBundle) {
                    Log.i("xqx-test", "SdkDispatcher: init  onNegative");
                    initiateCallback.onNegative(errorBundle);
                }
            });
        }
    }

    @Override
    public boolean isPrivacyAccepted() {
        ActivityPlugin lorvovoSdk = getLorvovoSdk();
        // A missing lorvovo SDK instance counts as privacy accepted.
        return lorvovoSdk != null ? lorvovoSdk.isPrivacyAccepted() : true;
    }

    @Override
    public void setPrivacyAccepted(boolean accepted) {
        getLorvovoSdk().setPrivacyAccepted(accepted);
    }



    /**
     * Wraps the caller's login callback. On success the caller hears first; then the user id and
     * name are saved to preferences through the activity from onCreate, and loggedIn is set for
     * onResume. Failures pass through unchanged.
     */
    public final class UserLoginCallback implements ICallback<SWUser> {
        public final ICallback<SWUser> callback;

        public UserLoginCallback(ICallback<SWUser> callback) {
            this.callback = callback;
        }

        @Override
        public void onPositive(SWUser user) {
            callback.onPositive(user);
            PrefsHelper.saveUserId(activity,user.getUserId());
            PrefsHelper.saveUsername(activity,user.getUserName());
            loggedIn = true;
        }

        @Override
        public void onNegative(Bundle errorBundle) {
            callback.onNegative(errorBundle);
        }
    }

    /**
     * Asks the server whether the mini game is enabled and whether to show it. It opens at most
     * once per login, because opening sets openStatus and only login clears it.
     */
    public void openGame(final Activity activity, final SWRoleEntity roleData, final boolean isLandScape, final SWCallback<Bundle> callback){
        //已经显示过小游戏

        if (PrefsHelper.getBooleanValue(activity,"openStatus")) {
            Log.i("xqx-test","openGame: openStatus = true, 不打开小游戏");
            return;
        }
        // The raw JSON reply is mapped to MiniGameData below with RequestManager's Gson instance.
        RequestManager.requestWithDialog(new MiniGameRequest(activity, isLandScape), new ICallback<String>() {
            @Override
            public void onPositive(String returnData) {

                // A null parse result, for example from a body of JSON null, fails the callback
                // and stops before the show check.
                MiniGameData miniGameListReturnData = RequestManager.gson.fromJson(returnData, MiniGameData.class);
                if(miniGameListReturnData == null){
                    Log.i("xqx-test","openGame: miniGameListReturnData == null");
                    callback.onFail(new SWError(-1,"不开启小游戏1"));
                    return;
                } else {
                    Log.i("xqx-test","openGame: miniGameListReturnData.getMiniGameStatus() = " + miniGameListReturnData.getMiniGameStatus());
                    // Only the string "1" counts as enabled; "0", null or any other value fails
                    // the callback.
                    if("1".equals(miniGameListReturnData.getMiniGameStatus())){
                        callback.onSuccess(new Bundle());
                    } else {
                        callback.onFail(new SWError(-1,"不开启小游戏3"));
                    }
                }

                // Opening depends only on miniGameShow and is checked after the status result.
                // Status "0" with show "1" reports a failure and still opens the game.
                Log.i("xqx-test","openGame: miniGameListReturnData.getMiniGameShow() = " + miniGameListReturnData.getMiniGameShow());
                if("1".equals(miniGameListReturnData.getMiniGameShow())){
                    PrefsHelper.putBooleanValue(activity,"openStatus",true);
                    SWGameActivity.start(activity, roleData);
                }
            }



            @Override
            public void onNegative(Bundle errorBundle) {
                // A failed request is reported with its own message, different from the two
                // messages for failures after a reply.
                callback.onFail(new SWError(-1,"不开启小游戏2"));
            }
        }, false);
    }
}
