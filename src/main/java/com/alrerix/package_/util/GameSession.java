/*
 * Holds process-wide SDK state in one lazily created singleton: user, role, pay order, account,
 * callbacks, lifecycle runnables and the request parameter map. setAccount wakes a pending
 * account-ready listener, and setUser(null) resets login state and turns off auto-login for saved
 * accounts. buildParamsJson fills the shared params map from this state, manifest metadata and
 * preferences, then serializes it to JSON. When an order is created, every stored order is queried
 * again on the main-thread handler. An incomplete order is retried once, five minutes later. A
 * completed order triggers delayed pay reports and a CPS report, is removed from the database, and
 * is reported to payCallback.
 */
package com.alrerix.package_.util;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSession {

    public String getHid() {
        return hid;
    }

    public com.alrerix.core.intro.NetParams getExtraInfo() {
        return extraInfo;
    }

    public boolean isPtbRebateEnabled() {
        return ptbRebateEnabled;
    }

    /**
     * Uses double-checked locking: the lock is taken only while the instance is still null, and
     * the second check stops two threads from both creating one.
     */
    public static GameSession getInstance() {
        if (instance == null) {
            synchronized (GameSession.class) {
                if (instance == null) {
                    instance = new GameSession();
                }
            }
        }
        return instance;
    }

    /**
     * volatile is what lets the unlocked first check in getInstance see a fully constructed
     * object.
     */
    public static volatile GameSession instance;
    public String hid;
    public SWUser user;

    public ICallback<SWUser> loginCallback;
    public ICallback<Void> logoutCallback;
    public SWCallback<Void> payCallback;
    /**
     * Never returns null: without a stored callback it returns a new no-op instance on each call.
     */
    public ICallback<SWUser> getLoginCallback() {
        if (loginCallback != null) return loginCallback;
        return new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser data) {
                // 保留空实现，可由调用方覆盖
            }

            @Override
            public void onNegative(Bundle extra) {
                // 保留空实现
            }
        };
    }

    /**
     * Set to true by setAdult and cleared by setUser(null).
     */
    public boolean loginFinished;
    public boolean adult;
    /**
     * While true, a completed order is still cleaned up but payCallback.onSuccess is not called.
     */
    public boolean loggedOut = false;
    public boolean allowCancel;

    public Runnable loginRunnable;
    public Runnable attachBaseContextRunnable;
    public Runnable onCreateRunnable;

    public SWRoleEntity role;
    /**
     * setRole uses postValue, so observers receive the role on the main thread later, even when it
     * is set from another thread.
     */
    public final MutableLiveData<SWRoleEntity> roleLiveData = new MutableLiveData<>();


    public SWUser getUser() {
        return user;
    }


    public SWPay payOrder;

    public String uiUrl;

    /**
     * Set through setAccount, which also fires accountReadyListener.
     */
    public com.alrerix.package_.config.InitResponse account;

    public com.alrerix.core.intro.NetParams extraInfo;

    /**
     * A single pending slot: setting a new listener drops the old one.
     */
    public View.OnClickListener accountReadyListener;

    /**
     * The invoke methods run the stored runnable without clearing it, so calling them again runs
     * it again.
     */
    public void invokeLoginRunnable() {
        Log.i("sdk-debug", "invokeCallback: ");
        if (loginRunnable != null) {
            Log.i("sdk-debug", "invokeCallback: mRunnable.run()");
            loginRunnable.run();
        }
    }

    public void invokeAttachBaseContextRunnable() {
        Log.i("sdk-debug", "invokeCpsAttachBaseContextCallback: ");
        if (attachBaseContextRunnable != null) {
            Log.i("sdk-debug", "invokeCpsAttachBaseContextCallback:mCpsAttachBaseContext.run()");
            attachBaseContextRunnable.run();
        }
    }

    public void invokeOnCreateRunnable() {
        Log.i("sdk-debug", "invokeCpsOnCreateCallback: ");
        if (onCreateRunnable != null) {
            Log.i("sdk-debug", "invokeCpsOnCreateCallback: mCpsOnCreateRunnable.run();");
            onCreateRunnable.run();
        }
    }

    public List<com.alrerix.core.adconfig.AdConfigItem> itemList;

    public boolean ptbRebateEnabled = false;

    public boolean isAdult() {
        return adult;
    }

    public boolean isLoginFinished() {
        return loginFinished;
    }

    public SWPay getPayOrder() {
        return payOrder;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public ICallback<Void> getLogoutCallback() {
        if (logoutCallback != null) return logoutCallback;
        return new ICallback<Void>() {
            @Override
            public void onPositive(Void data) {
                // 空实现，交由调用方或后续流程处理
            }

            @Override
            public void onNegative(Bundle extra) {
                // 空实现
            }
        };
    }

    // 统一主线程 Handler
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public boolean isAllowCancel() {
        return allowCancel;
    }

    /**
     * param is appended unencoded after a fixed base address ending in "?", so "a=1" produces that
     * base followed by "a=1".
     */
    public void buildUiUrl(String param) {
        uiUrl = String.format("%s%s", "https://api.sdk.example/?", param);
    }

    public String extraParam;

    public String getUiUrl() {
        com.alrerix.package_.util.Logger.logDebug("getPxxUiUrl: " + uiUrl);
        return uiUrl;
    }

    public String sdkUrl;

    public String getSdkUrl() {
        return sdkUrl;
    }


    /**
     * The shared params map is mutated in place and created if missing, so keys added here stay
     * for later calls. sign and time are removed on every call. Role fields are written first and
     * then overwritten by pay-order fields. platform, gameid and adid are filled only when the
     * caller left them empty.
     */
    public String buildParamsJson() {

        if (params == null) params = new HashMap<>();

        params.remove("sign");
        params.remove("time");

        if (getInstance().isPtbRebateEnabled()) {
            params.put("ptbRebate", "true");
        }
        else {
            params.put("ptbRebate", "false");
        }

        // The boolean from preferences is stored as the string "true" or "false".
        params.put("okNeedShowFetchAndroidIdAndMac", PrefsHelper.isFetchAndroidIdAndMacConfirmed(SWApplication.context) + "");

        String companyUrlType = ManifestMetaData.readMetaDataString(SWApplication.context, "SW_CompanyUrlType");

        if (TextUtils.isEmpty(companyUrlType)) {
            // "6" is the default used when the SW_CompanyUrlType metadata is missing or empty.
            params.put("companyUrlType", "6");
        } else {
            params.put("companyUrlType", companyUrlType);
        }

        String qyAppKey = ManifestMetaData.readMetaDataString(SWApplication.context, "SW_QY_APPKEY");

        // serviceOn and rebatev2 are only ever added. Nothing in this method removes them, so once
        // set they remain in later calls on the same map.
        if (!TextUtils.isEmpty(qyAppKey)) {
            params.put("serviceOn", "true");
        }

        String rebate = ManifestMetaData.readMetaDataString(SWApplication.context, "SW_REBATE_V2");

        if ("true".equalsIgnoreCase(rebate)) {
            params.put("rebatev2", "true");
        }

        String oldUname = PrefsHelper.getUsername(SWApplication.context);
        if (!TextUtils.isEmpty(oldUname)) {
            params.put("username", oldUname);
        }

        String savedAccounts = PrefsHelper.getString(SWApplication.context, "SW_saving_accounts");

        if (!TextUtils.isEmpty(savedAccounts)) {
            params.put("savingAccounts", savedAccounts);
        }

        // getRealSize reports the full display size, including areas taken by system bars.
        Display display = ((WindowManager) SWApplication.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);

        params.put("screenHeight", "" + point.y);
        params.put("screenWidth", "" + point.x);

        // Empty or null role fields become "", so the JSON always has these keys while a role is
        // set.
        if (this.role != null) {
            params.put("serverid", TextUtils.isEmpty(role.getServerId())? "": this.role.getServerId());
            params.put("servername", TextUtils.isEmpty(role.getServerName())? "": this.role.getServerName());
            params.put("roleid", TextUtils.isEmpty(role.getRoleId())? "": this.role.getRoleId());
            params.put("rolename", TextUtils.isEmpty(role.getRoleName())? "": this.role.getRoleName());
            params.put("rolelevel", TextUtils.isEmpty(role.getRoleLevel())? "": this.role.getRoleLevel());
        }

        // These values replace the role-based serverid, servername, roleid, rolename and rolelevel
        // written just above.
        if (this.payOrder != null) {
            params.put("gamecno", TextUtils.isEmpty(this.payOrder.getOrderId())? "": this.payOrder.getOrderId());
            params.put("productid", TextUtils.isEmpty(this.payOrder.getProductId())? "": this.payOrder.getProductId());
            params.put("extradata", TextUtils.isEmpty(this.payOrder.getExtraData())? "": this.payOrder.getExtraData());
            params.put("productname", TextUtils.isEmpty(this.payOrder.getProductName())? "": this.payOrder.getProductName());

            params.put("serverid", TextUtils.isEmpty(this.payOrder.getServerId())? "": this.payOrder.getServerId());
            params.put("servername", TextUtils.isEmpty(this.payOrder.getServerName())? "": this.payOrder.getServerName());
            params.put("roleid", TextUtils.isEmpty(this.payOrder.getRoleId())? "": this.payOrder.getRoleId());
            params.put("rolename", TextUtils.isEmpty(this.payOrder.getRoleName())? "": this.payOrder.getRoleName());
            params.put("rolelevel", TextUtils.isEmpty(this.payOrder.getLevel())? "": this.payOrder.getLevel());
        }

        String fullScreen = ManifestMetaData.readMetaDataString(SWApplication.context, "SW_FULL_SCREEN");

        // Only the exact, case-sensitive "true" is kept. "TRUE" becomes "false", unlike the
        // case-insensitive rebate check above.
        if (!"true".equals(fullScreen)) {
            fullScreen = "false";
        }

        params.put("fullScreen", fullScreen);

        params.put("gamename", ResourceUtil.getStringValue(SWApplication.context, "app_name"));
        params.put("sdkVersion", "v8.0");
        params.put("osPlatform", "android");

        if (TextUtils.isEmpty(params.get("platform"))) {
            params.put("platform", ManifestMetaData.getPlatform(SWApplication.context));
        }

        if (TextUtils.isEmpty(params.get("gameid"))) {
            params.put("gameid", ManifestMetaData.getGameId(SWApplication.context));
        }

        if (TextUtils.isEmpty(params.get("adid"))) {
            params.put("adid", ManifestMetaData.getAdId(SWApplication.context));
        }

        params.put("swClipboardText", clipboardText);

        return new JSONObject(params).toString();
    }

    public String clipboardText = "";

    /**
     * hid reaches params only if the map already exists. A map created later by buildParamsJson
     * starts without hid.
     */
    public void setHid(String hid) {
        this.hid = hid;
        if (this.params != null) {
            this.params.put("hid", hid);
        }
    }

    public HashMap<String, String> params;

    public String packageName = "";

    /**
     * On success with an id, this schedules a status query for every order stored in the database,
     * not just the returned one. An empty id is reported to payCallback as error -1.
     */
    public final SWCallback<String> orderCallback = new SWCallback<String>() {
        @Override
        public void onSuccess(String orderId) {
            if (!TextUtils.isEmpty(orderId)) {
                java.util.List<com.alrerix.core.paydb.PayEntity> list = com.alrerix.core.paydb.DatabaseHolder.getInstance().getPayDao().getAll();
                if (list != null && !list.isEmpty()) {
                    // The first query runs 30 s after success, and each next one 2 s later than
                    // the previous. Three stored orders are queried at 30 s, 32 s and 34 s. Each
                    // query starts with isRetry false, so each order can be retried once.
                    int delay = 0;
                    int step = 2000;
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        final String oid = list.get(i).getOrderId();
                        mainHandler.postDelayed(() -> queryOrderStatus(oid, false), delay + 30000);
                        delay += step;
                    }
                }
            } else {
                if (payCallback != null) {
                    SWError error = new SWError(-1, "没有返回订单");
                    payCallback.onFail(error);
                }
            }
        }

        @Override
        public void onFail(SWError error) {
            // Order-creation errors are passed on to payCallback unchanged when one is set.
            if (payCallback != null) {
                payCallback.onFail(error);
            }
        }
    };

    public SWCallback<String> getOrderCallback() {
        return orderCallback;
    }

    public SWRoleEntity getRole() {
        return role;
    }

    public com.alrerix.package_.config.InitResponse getAccount() {
        return account;
    }

    public void setLogoutCallback(ICallback<Void> logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setOnCreateRunnable(Runnable onCreateRunnable) {
        this.onCreateRunnable = onCreateRunnable;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
        loginFinished = true;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public void setAccountReadyListener(View.OnClickListener accountReadyListener) {
        this.accountReadyListener = accountReadyListener;
    }

    public void setClipboardText(String clipboardText) {
        this.clipboardText = clipboardText;
    }

    public void setAccount(com.alrerix.package_.config.InitResponse account) {
        this.account = account;
        View.OnClickListener listener = this.accountReadyListener;
        // 账号信息就绪后通知等待中的流程
        if (listener != null) {
            listener.onClick(null);
        }
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setLoginCallback(ICallback<SWUser> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setAttachBaseContextRunnable(Runnable attachBaseContextRunnable) {
        this.attachBaseContextRunnable = attachBaseContextRunnable;
    }

    public void setPayCallback(SWCallback<Void> payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * The request context comes from payOrder, or from SWApplication when no payOrder is kept (an
     * order stored before a restart). The callback carries the id and whether this is the final attempt.
     */
    public final void queryOrderStatus(String orderId, boolean isRetry) {
        com.alrerix.package_.network.RequestManager.requestWithDialog(new com.alrerix.package_.paystatus.StatusRequest(payOrder != null ? payOrder.getContext() : SWApplication.context, orderId),
                new OrderQueryCallback(orderId, isRetry), false);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Does nothing when no record matches, so deleting the same order twice, as onPositive can do,
     * has no effect.
     */
    public final void deleteOrderFromDb(String orderId) {
        com.alrerix.core.paydb.PayEntity record = com.alrerix.core.paydb.DatabaseHolder.getInstance().getPayDao().findByOrderId(orderId);
        if (record != null) {
            Log.i("sdk-debug", "deleteOrderFromDb: " + record.toString());
            com.alrerix.core.paydb.DatabaseHolder.getInstance().getPayDao().delete(record);
        }
    }

    /**
     * A null user means logout: loggedOut becomes true, and the saved flash-login name and token,
     * the adult flag, the login-finished flag, the hid and the role are all reset. Any other user
     * only clears loggedOut.
     */
    public void setUser(SWUser user) {
        this.user = user;
        if (user == null) {
            loggedOut = true;
            PrefsHelper.putStringValue(SWApplication.context, "SwFlashLoginName", "");
            PrefsHelper.putStringValue(SWApplication.context, "SwFlashLoginToken", "");
            adult = false;
            loginFinished = false;
            hid = "";
            // Goes through setRole, so roleLiveData observers also receive null.
            setRole(null);
            // The saved-account rewrite only runs when a params map exists. Without one, the
            // stored accounts keep their autoLogin values.
            if (params != null) {
                String savedAccounts = PrefsHelper.getString(SWApplication.context, "SW_saving_accounts");
                if (!TextUtils.isEmpty(savedAccounts)) {
                    // 退出登录后关闭所有已保存账号的自动登录
                    try {
                        JSONArray array = new JSONArray(savedAccounts);
                        JSONArray updated = new JSONArray();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is expected to be a JSON object. The catch below
                            // only covers JSONException.
                            JSONObject object = (JSONObject) array.get(i);
                            object.put("autoLogin", "false");
                            updated.put(object);
                        }
                        savedAccounts = updated.toString();
                        PrefsHelper.putStringValue(SWApplication.context, "SW_saving_accounts", savedAccounts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("savingAccounts", savedAccounts);
                }
            }
        } else {
            loggedOut = false;
        }
    }

    public void setRole(SWRoleEntity role) {
        this.role = role;
        roleLiveData.postValue(role);
    }

    public void setPayOrder(SWPay payOrder) {
        this.payOrder = payOrder;
    }

    /**
     * Only the value 1 enables the rebate. 0, 2 or -1 all disable it.
     */
    public void setPtbRebate(int value) {
        ptbRebateEnabled = value == 1;
    }

    public void setLoginRunnable(Runnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public List<com.alrerix.core.adconfig.AdConfigItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<com.alrerix.core.adconfig.AdConfigItem> itemList) {
        this.itemList = itemList;
    }

    public void setExtraInfo(com.alrerix.core.intro.NetParams extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setEnabled(boolean enabled) {}

    /**
     * Carries the queried order id and whether this query is the second and final attempt.
     */
    public class OrderQueryCallback implements ICallback<String> {
        public final String orderId;
        public final boolean isRetry;

        public OrderQueryCallback(String orderId, boolean isRetry) {
            this.orderId = orderId;
            this.isRetry = isRetry;
        }

        @Override
        public void onPositive(String result) {
            // An unparsable result becomes null and is ignored. Nothing is retried or deleted, so
            // the record waits for the next full re-query.
            com.alrerix.package_.paystatus.StatusResponse response = com.alrerix.package_.network.RequestManager.gson.fromJson(result,
                    com.alrerix.package_.paystatus.StatusResponse.class);
            if (response == null) {
                return;
            }
            // 状态 2 表示订单已完成
            if (response.getStatus() == 2) {
                // If the record is already gone, the reports and the CPS call are skipped, but the
                // order still counts as completed for payCallback.
                com.alrerix.core.paydb.PayEntity record = com.alrerix.core.paydb.DatabaseHolder.getInstance().getPayDao()
                        .findByOrderId(orderId);
                if (record != null) {
                    // The price from the response is preferred. When it is empty, the price stored
                    // with the record is used.
                    String amount = response.getPrice();
                    List<com.alrerix.package_.paystatus.ReportDelay> reports = response.getReportList();
                    if (reports != null && reports.size() > 0) {
                        for (int i = 0; i < reports.size(); i++) {
                            final com.alrerix.package_.paystatus.ReportDelay report = reports.get(i);
                            if (report != null) {
                                // Each report is sent after its own delay in seconds, truncated at
                                // the decimal point: "12.50" is reported as "12". getMoney must
                                // not be null.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String value = report.getMoney();
                                        if (value.contains(".")) {
                                            value = value.substring(0, value.indexOf("."));
                                        }
                                        com.alrerix.package_.jsonrequest.ActivityCallback commonAdApi = SWApplication.commonAdApi;
                                        if (commonAdApi != null) {
                                            commonAdApi.payEvent(value);
                                        }
                                    }
                                }, report.getDelay() * 1000L);
                            }
                        }
                    } else {
                        Log.i("sdk-debug", "report is empty");
                        com.alrerix.package_.util.Logger.logDebug("report is empty");
                    }
                    deleteOrderFromDb(orderId);
                    // The pay order takes the channel from the response's pay type before the CPS
                    // report uses it.
                    if (payOrder != null) payOrder.setChannel(response.getPayType());
                    String payType = response.getPayType();
                    if (TextUtils.isEmpty(amount)) {
                        amount = record.getPrice();
                    }
                    // Truncates at the decimal point without rounding: "6.99" becomes "6". amount
                    // must be non-null here.
                    String integerAmount = amount.contains(".") ? amount.substring(0, amount.indexOf(".")) : amount;
                    // The CPS report needs a kept payOrder, so orders restored after a restart are
                    // not reported here.
                    if (payOrder != null) com.alrerix.core.channel.CpsManager.getInstance()
                            .pay(payOrder.getContext(), payOrder, orderId, integerAmount, payType);
                }
                // Runs even when the record was missing above. After the delete at the earlier
                // step it finds nothing and does nothing.
                deleteOrderFromDb(orderId);
                if (loggedOut) {
                    return;
                }
                if (payCallback != null) {
                    payCallback.onSuccess(null);
                }
                return;
            }
            // The retry is scheduled with isRetry true, so if the order is still incomplete then,
            // its record is deleted below.
            if (!isRetry) {
                // 未完成时五分钟后再查询一次
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryOrderStatus(orderId, true);
                    }
                }, 300000L);
                return;
            }
            // After the second incomplete result the order is dropped from the database without
            // notifying payCallback.
            deleteOrderFromDb(orderId);
        }

        @Override
        public void onNegative(Bundle bundle) {
            // A request failure only shows a toast, and only when a pay order with a context is
            // kept. The record stays in the database, so a later successful order re-queries it.
            if (payOrder != null && payOrder.getContext() != null && bundle != null) {
                ToastHelper.showToast(payOrder.getContext(), bundle.getString("errorMessage"));
            }
        }
    }
}
