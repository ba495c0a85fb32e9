/*
 * Plays rewarded video ads through the TopOn SDK, which it reaches only by reflection and dynamic
 * proxies. init configures the SDK. playAd checks the requested ad code against the session's ad
 * config, shows an already loaded ad if one is ready, and otherwise starts a load on the main
 * thread. A listener proxy forwards each SDK event to two optional IAdCallback fields. The cached
 * ad object and its class, the loading dialog and the timeout posted on mainHandler form the
 * shared state that the close, failure, timeout and retry paths reset.
 */
package com.alrerix.clogic.in.helper.plugin.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.package_.cppkgqqq.LoadingDialog;
import com.alrerix.core.adconfig.AdConfigItem;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.ad.AdPlugin;
import com.alrerix.core.message.TimePointRequest;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.util.ToastHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class SWTopOnAdImp implements AdPlugin {
    public static final String TAG = "SWTopOnAdImp";
    /**
     * Receives every forwarded ad event first, before sdkNetAdCallback gets the same event. A null
     * value simply skips that callback.
     */
    public IAdCallback adCallback;
    public IAdCallback sdkNetAdCallback;

    /**
     * Built in init and rebuilt on each playAd call. videoFailed uses it as the tag of every
     * failure report.
     */
    public String logTag;
    public String topOnVersion;
    /**
     * Non-null only while a load is in progress. dismissLoading nulls it, and the removal of
     * pending handler messages depends on it being non-null.
     */
    public LoadingDialog loadingDialog;

    /**
     * Carries the 30-second load timeout. dismissLoading removes every pending message on this
     * handler, not only the timeout.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls the static ATSDK methods in a fixed order: debug logging, version read, integration
     * check, test-device info, init with the app id and key, then setChannel. logTag is built
     * after the try block, so it is set even when any reflective step throws.
     */
    @Override
    public void init(final Context context, String appId, String appKey) {
        try {
            // Any missing TopOn class or method ends up in the catch below. topOnVersion then
            // stays null and appears as "null" in logTag.
            Class<?> atSdkClass = Class.forName("com.anythink.core.api.ATSDK");
            Method setNetworkLogDebug = atSdkClass.getDeclaredMethod("setNetworkLogDebug", boolean.class);
            setNetworkLogDebug.invoke(null, true);

            Method getSDKVersionName = atSdkClass.getDeclaredMethod("getSDKVersionName");
            topOnVersion = (String) getSDKVersionName.invoke(null);
            Log.i(TAG, "TopOn SDK version: " + topOnVersion);
            Method integrationChecking = atSdkClass.getDeclaredMethod("integrationChecking", Context.class);
            integrationChecking.invoke(null, context.getApplicationContext());
            Class<?> deviceInfoCallbackClz = Class.forName("com.anythink.core.api.DeviceInfoCallback");
            // The proxy implements DeviceInfoCallback. It logs only calls named deviceInfo,
            // printing the first argument, and returns null for every method.
            Object infoCallbackProxy = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[]{deviceInfoCallbackClz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if ("deviceInfo".equals(method.getName())) {
                                Log.i(TAG, "deviceInfo: " + args[0]);
                            }
                            return null;
                        }
                    }
            );
            Method testModeDeviceInfo = atSdkClass.getDeclaredMethod("testModeDeviceInfo", Context.class, deviceInfoCallbackClz);
            testModeDeviceInfo.invoke(null, context, infoCallbackProxy);
            Method init = atSdkClass.getDeclaredMethod("init", Context.class, String.class, String.class);
            init.invoke(null, context.getApplicationContext(), appId, appKey);
            // The channel sent to the SDK is the same manifest value that forms the second segment
            // of logTag.
            String channel = ManifestMetaData.getAdId(context);
            Method setChannel = atSdkClass.getDeclaredMethod("setChannel", String.class);
            setChannel.invoke(null, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logTag = String.format("%s_%s_topOnVersion=%s", ManifestMetaData.getGameId(context), ManifestMetaData.getAdId(context), topOnVersion);
    }

    /**
     * The checks run in order: empty code, empty config list, unknown code, blank configured
     * placement, non-rewarded type. Each failing check shows a toast and returns without calling
     * any callback. Only after all of them pass is a ready cached ad shown, then login is checked,
     * then a load starts.
     */
    @Override
    public void playAd(final Activity activity, final String advertisingCode) {
        String userId = PrefsHelper.getUserId(activity);
        // Rebuilt from the init parts on every call, with the current userId as the last segment.
        logTag = String.format("%s_%s_topOnVersion=%s_userId=%s", ManifestMetaData.getGameId(activity), ManifestMetaData.getAdId(activity), topOnVersion, userId);
        if (TextUtils.isEmpty(advertisingCode)){
            ToastHelper.showToast(activity,"传入的广告位id为空，请确认后再试");
            return;
        }
        List<AdConfigItem> itemList = GameSession.getInstance().getItemList();
        if (itemList.isEmpty()){
            ToastHelper.showToast(activity,"广告位id获取失败，请联系运营检查广告配置");
            return;
        }
        boolean isExist = false;
        String placementId = "";
        String adType = "";
        // The first item whose code matches wins, so later duplicates are ignored. getConfig
        // supplies the placement id and getPart supplies the ad type.
        for (AdConfigItem item : itemList) {
            if (advertisingCode.equals(item.getCode())) {
                placementId = item.getConfig();
                adType = item.getPart();
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            ToastHelper.showToast(activity, String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", advertisingCode));
            return;
        }

        if (TextUtils.isEmpty(placementId)) {
            ToastHelper.showToast(activity, "后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }
        // 1：激励广告
        if (!"1".equals(adType)) {
            ToastHelper.showToast(activity, String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", advertisingCode));
            return;
        }
        // A cached ad that reports ready is shown at once, and this happens before the login
        // check. If there is no ready ad, the login check and the load follow.
        if (playAdIfReady(activity)) return;
        if (GameSession.getInstance().getUser() == null) {
            ToastHelper.showToast(activity, "请登录后再调用广告播放接口");
            return;
        }
        loadAd(activity, placementId, advertisingCode);
    }

    /**
     * Decides by thread name: any thread not named "main" posts the work through runOnUiThread.
     * The dialog, the ad construction and the timeout post therefore all happen on the UI thread.
     */
    private void loadAd(final Activity activity, final String placementId, final String advertisingCode) {
        String name = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + name);
        if (!"main".equals(name)) {
            // 使用主线程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toLoadAndPlay( activity, placementId, advertisingCode);
                }
            });
        }else{
            toLoadAndPlay( activity, placementId, advertisingCode);
        }
    }
    private void toLoadAndPlay(final Activity activity, String placementId, final String advertisingCode) {
        // Read once per load and captured by the listener, so failure reports carry the user id
        // from when the load started.
        final String userId = PrefsHelper.getUserId(activity.getApplicationContext());
        // A new ad object is built and loaded only when none is cached. With an instance already
        // present (a load still running), nothing new is started and no second dialog is shown. A
        // load that timed out or an ad that was still not ready at the retry is dropped, so the
        // next call loads again.
        if (rewardVideoAd == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            try {
                // Kept in a field because playAdIfReady and the timeout and close paths use the
                // class together with the instance.
                rewardVideoAdClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
                Constructor<?> constructor = rewardVideoAdClz.getConstructor(
                        Context.class,
                        String.class
                );
                rewardVideoAd = constructor.newInstance(activity, placementId);
                // 监听接口
                Class<?> listenerClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");

                // Each event is matched by method name. The captured activity and advertisingCode
                // belong to this load even if later playAd calls pass other codes.
                Object listenerProxy = Proxy.newProxyInstance(activity.getClassLoader(),
                        new Class[]{listenerClz},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                String mName = method.getName();
                                if ("onRewardedVideoAdLoaded".equals(mName)) {
                                    videoLoaded(activity, advertisingCode);
                                } else if ("onRewardedVideoAdFailed".equals(mName)) {
                                    // For both failure events the first argument is an AdError.
                                    // Its getFullErrorInfo text goes to videoFailed along with the
                                    // event name.
                                    Class<?> errorClz = Class.forName("com.anythink.core.api.AdError");
                                    Object error = args[0];
                                    Method getFullErrorInfo = errorClz.getMethod("getFullErrorInfo");
                                    String fullErrorInfo = (String) getFullErrorInfo.invoke(error);
                                    videoFailed(activity, "onRewardedVideoAdFailed", fullErrorInfo, advertisingCode, userId);
                                } else if ("onRewardedVideoAdPlayFailed".equals(mName)) {
                                    Class<?> errorClz = Class.forName("com.anythink.core.api.AdError");
                                    Object error = args[0];
                                    Method getFullErrorInfo = errorClz.getMethod("getFullErrorInfo");
                                    String fullErrorInfo = (String) getFullErrorInfo.invoke(error);
                                    videoFailed(activity, "onRewardedVideoAdPlayFailed", fullErrorInfo, advertisingCode, userId);
                                } else if ("onRewardedVideoAdPlayStart".equals(mName)) {
                                    Log.e(TAG, "onRewardedVideoAdPlayStart");
                                    if (adCallback != null) {
                                        adCallback.onAdPlayStart(advertisingCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdPlayStart(advertisingCode);
                                    }
                                    // Besides closing the dialog, this removes the pending
                                    // 30-second timeout, provided the dialog was still showing.
                                    dismissLoading();
                                } else if ("onRewardedVideoAdPlayEnd".equals(mName)) {
                                    Log.e(TAG, "onRewardedVideoAdPlayEnd");
                                    if (adCallback != null) {
                                        adCallback.onAdPlayEnd(advertisingCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdPlayEnd(advertisingCode);
                                    }
                                    dismissLoading();
                                } else if ("onRewardedVideoAdClosed".equals(mName)) {
                                    // Clearing both fields before notifying means the next playAd
                                    // finds no cached ad and loads a fresh one.
                                    rewardVideoAd = null;
                                    rewardVideoAdClz = null;
                                    if (adCallback != null) {
                                        adCallback.onAdClosed(advertisingCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdClosed(advertisingCode);
                                    }
                                    dismissLoading();
                                } else if ("onRewardedVideoAdPlayClicked".equals(mName)) {
                                    Log.e(TAG, "onRewardedVideoAdPlayClicked");
                                    if (adCallback != null) {
                                        adCallback.onAdClicked(advertisingCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdClicked(advertisingCode);
                                    }
                                    dismissLoading();
                                } else if ("onReward".equals(mName)) {
                                    Log.e(TAG, "onReward");
                                    if (adCallback != null) {
                                        adCallback.onAdReward(advertisingCode);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdReward(advertisingCode);
                                    }
                                    dismissLoading();
                                }
                                return null;
                            }
                        }
                );

                // The listener is attached before load is invoked, so the load result reaches the
                // proxy.
                Method setAdListener = rewardVideoAdClz.getMethod("setAdListener", listenerClz);
                setAdListener.invoke(rewardVideoAd, listenerProxy);
                Method loadMethod = rewardVideoAdClz.getMethod("load");
                loadMethod.invoke(rewardVideoAd);

                // If no callback has dismissed the dialog within 30000 ms, this shows a timeout
                // toast and drops the ad object. Any dismissLoading call before then removes this
                // post.
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        ToastHelper.showToast(activity, "广告拉取超时");
                        Logger.logDebug("广告拉取超时");
                        dismissLoading();
                        rewardVideoAdClz = null;
                        rewardVideoAd = null;
                    }
                }, 30000);

            } catch (Exception e) {
                // Dismissing here closes the dialog opened at the start of this method.
                e.printStackTrace();
                dismissLoading();
            }
        }
    }
    /**
     * The cached ad instance and its class. Both are non-null while a load is running or an ad is
     * waiting to be shown. Close, failure, timeout and a missed retry each set both back to null.
     */
    public Object rewardVideoAd;
    public Class rewardVideoAdClz;

    /**
     * Notifies both callbacks, sends a TimePointRequest, shows a toast, dismisses the dialog and
     * drops the cached ad. For example, code "A1" with user "42" produces
     * "onRewardedVideoAdFailed:userId=42, placementId=A1, fullErrorInfo=…"; the placementId label
     * holds the ad code, not the configured placement.
     */
    private void videoFailed(final Activity activity, String eventType, String fullErrorInfo, String advertisingCode, String userId) {
        Log.e(TAG, eventType + ":" + fullErrorInfo);
        if (adCallback != null) {
            adCallback.onAdFailed(advertisingCode, fullErrorInfo);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdFailed(advertisingCode, fullErrorInfo);
        }
        String format = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s", eventType, userId, advertisingCode, fullErrorInfo);
        // Each failure is reported under logTag with the event type and the error text.
        RequestManager.requestWithDialog(new TimePointRequest(activity, logTag, format), null, false);
        // A specific substring in the SDK error text selects a dedicated toast about a
        // package-name mismatch. Any other error shows the raw text.
        if (fullErrorInfo.contains("包名不一致")) {
            ToastHelper.showToast(activity, "广告加载失败:媒体在平台上录入的包名与项目里的包名不一致");
        } else {
            ToastHelper.showToast(activity, "广告加载失败:" + fullErrorInfo);
        }
        dismissLoading();
        rewardVideoAdClz = null;
        rewardVideoAd = null;
    }

    /**
     * Notifies both callbacks, then tries to show the ad at once. If it is not ready, one retry
     * runs 2000 ms later on a new Handler, and dismissLoading cannot cancel that retry.
     */
    private void videoLoaded(final Activity activity, final String advertisingCode) {
        Log.e(TAG, "onRewardedVideoAdLoaded");
        if (adCallback != null) {
            adCallback.onAdLoaded(advertisingCode);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdLoaded(advertisingCode);
        }

        if (playAdIfReady(activity)) return;

        // Example: a load completes at time t but isReady is false. The dialog is dismissed at t
        // and the retry runs at t+2000 ms; if the ad is still not ready then, a toast appears and
        // the cached ad is dropped.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!playAdIfReady(activity)) {
                    ToastHelper.showToast(activity, "广告未能成功播放，请重试");
                    rewardVideoAdClz = null;
                    rewardVideoAd = null;
                }
            }
        }, 2000L);
        // Runs right after the retry is posted, or not at all when the ad was shown at once. It
        // closes the dialog and cancels the 30-second timeout.
        dismissLoading();
    }
    /**
     * Returns true only when a cached ad reports isAdReady and show was invoked without throwing.
     * A missing ad, an ad that is not ready, or any reflection exception gives false.
     */
    private boolean playAdIfReady(Activity activity) {
        boolean ret = false;
        try {
            if (rewardVideoAd != null && rewardVideoAdClz!=null) {
                Method isAdReady = rewardVideoAdClz.getMethod("isAdReady");
                boolean ready = (boolean) isAdReady.invoke(rewardVideoAd);
                if (ready) {
                    Method show = rewardVideoAdClz.getMethod("show", Activity.class);
                    show.invoke(rewardVideoAd, activity);
                    ret = true;
                }
            }
        }catch (Exception ignore){
        }
        return ret;
    }
    @Override
    public void setAdCallback(IAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * This callback receives the same events as adCallback, always second.
     */
    public void setSdkNetActivityAdCallback(IAdCallback sdkNetAdCallback) {
        this.sdkNetAdCallback = sdkNetAdCallback;
    }

    /**
     * The second and later calls do nothing, because loadingDialog is already null. In that case
     * mainHandler's pending messages are left untouched.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Returns only adCallback; sdkNetAdCallback is not exposed here.
     */
    public IAdCallback getCurrentAdCallback() {
        return adCallback;
    }
}
