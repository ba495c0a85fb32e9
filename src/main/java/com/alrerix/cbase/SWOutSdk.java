/*
 * Singleton facade that turns the game's calls (init, login, logout, pay, role reports, UI entry
 * points and activity lifecycle events) into calls on the SdkDispatcher taken from SWApplication,
 * and for many of them also on CpsManager. Dispatcher results arrive through ICallback with a
 * Bundle on failure, and are mapped to the game's SWCallback with an SWError built from that
 * Bundle's "code" or "state" and "errorMessage" entries. Shared state lives in GameSession: the
 * logged-in user, the current role, the pay callback and the pay UI URL. Paying first looks the
 * product up on the server, rewrites the order with the server's values and only then calls the
 * dispatcher. Init may first show a device permission dialog and runs the real init only after it
 * is confirmed.
 */
package com.alrerix.cbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.internal.plugin.SdkDispatcher;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.core.channel.CpsManager;
import com.alrerix.package_.product.ProductRequest;
import com.alrerix.package_.product.ProductResponse;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.network.RequestSigner;
import com.alrerix.package_.dialog2.DevicePermissionDialog;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

import java.util.HashMap;
import java.util.Map;

public class SWOutSdk {

    /**
     * Shared object created lazily by getInstance; being public and static it can also be read or
     * replaced directly.
     */
    public static SWOutSdk instance;
    /**
     * Filled only by login in the code here, which stores the user's age under "age" each time a
     * login succeeds.
     */
    public Bundle realNameInfo = new Bundle();
    /**
     * Copied from the static SWApplication.sdkDispatcher when the singleton is built, so that
     * static must already be set before the first getInstance call; a later change to the static
     * is not seen unless this field is reassigned.
     */
    public SdkDispatcher sdkDispatcher = SWApplication.sdkDispatcher;

    /**
     * Checks for an existing instance without locking, then checks again under the class lock, so
     * concurrent first calls create only one object.
     */
    public static SWOutSdk getInstance() {
        if (null == instance) {
            synchronized (SWOutSdk.class) {
                if (null == instance) {
                    instance = new SWOutSdk();
                }
            }
        }
        return instance;
    }

    /**
     * type:1=创建角色，2=角色登录，3=角色升级
     */
    //转换成SWRole角色信息
    private SWRole getSWRole(int type, SWRoleEntity roleEntity) {
        //(1:创建角色,2:角色登录,3:角色升级)
        if (type == 1 || type == 2 || type == 3) {
            // Only report types 1, 2 and 3 also replace the session's current role. Any other
            // type, such as one parsed in sendScenarioRoleData, is converted without touching
            // GameSession.
            GameSession.getInstance().setRole(roleEntity);
        }
        // Builds a new SWRole field by field; roleLevel maps to level and vipLevel to vip, e.g. an
        // entity with roleLevel 30 and vipLevel 5 gives level 30 and vip 5.
        SWRole role = new SWRole();
        role.setReportType(type);
        role.setRoleId(roleEntity.getRoleId());
        role.setRoleName(roleEntity.getRoleName());
        role.setRoleCreateTime(roleEntity.getRoleCreateTime());
        role.setServerId(roleEntity.getServerId());
        role.setServerName(roleEntity.getServerName());
        role.setLevel(roleEntity.getRoleLevel());
        role.setVip(roleEntity.getVipLevel());
        role.setPower(roleEntity.getPower());
        role.setBalance(roleEntity.getBalance());
        role.setCurrency(roleEntity.getCurrency());
        return role;
    }

    /**
     * Gives the intent to the dispatcher first, then to CpsManager.
     */
    private void onNewIntent(Intent intent) {
        sdkDispatcher.onNewIntent(intent);
        CpsManager.getInstance().onNewIntent(intent);
    }

    //支付
    private void payInner(final Activity activity, final SWPay pay) {
        Log.i("demo-test", "payInfo --> " + pay.toString());
        String productId = pay.getProductId();
        // A null or empty product id stops here, before any request is made. The callback saved by
        // pay gets onFail.
        if (TextUtils.isEmpty(productId)) {
            ToastHelper.showToast(activity, "商品id为空，请研发检查商品id是否已传");
            GameSession.getInstance().getOrderCallback().onFail(new SWError(-1, "商品id为空"));
            return;
        }

        // When the manifest meta-data SW_CP_ID is exactly "10026", the id sent to the product
        // lookup gets a prefix, e.g. "gold60" becomes "common.pay.gold60"; for any other value it
        // is sent unchanged.
        if ("10026".equals(ManifestMetaData.readMetaDataString(activity, "SW_CP_ID"))) {
            productId = "common.pay." + productId;
        }

        // Final copy of the possibly prefixed id, so the failure toast in the anonymous callback
        // shows the id that was actually requested.
        final String requestedProductId = productId;
        RequestManager.requestWithDialog(new ProductRequest(activity, productId), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // Parses the response body with the shared Gson; a null result, for example from a
                // JSON null body, takes the else branch and ends the payment with onFail.
                ProductResponse productResponse = RequestManager.gson.fromJson(data, ProductResponse.class);
                if (productResponse != null) {
                    String price = productResponse.getPrice();
                    String remoteProductId = productResponse.getProductId();
                    String productName = productResponse.getProductName();
                    String param = productResponse.getParam();
                    // The server's product name, id and price overwrite the values the game
                    // passed, so the dispatcher pays with the server's data, not the game's.
                    pay.setProductName(productName);
                    pay.setProductId(remoteProductId);
                    pay.setPrice(price);
                    pay.setContext(activity.getApplicationContext());
                    // Parameters for the pay web view; productDesc falls back to "充值" when the
                    // game sent none, while productName, param and price come from the server
                    // response.
                    Map<String, String> map = new HashMap<>();
                    map.put("s", "PayApi.webPayViewNew");
                    map.put("productName", productName);
                    if (!TextUtils.isEmpty(pay.getProductDesc())) {
                        map.put("productDesc", pay.getProductDesc());
                    } else {
                        map.put("productDesc", "充值");
                    }

                    map.put("param", param);
                    map.put("price", price);
                    map.put("clineVersion", "v8.0");
                    try {
                        // If signing fails, the error is only printed, no UI URL is built, and
                        // pay still runs.
                        String payUrl = RequestSigner.signParams(map, true);
                        GameSession.getInstance().buildUiUrl(payUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastHelper.showToast(activity, "商品查询返回信息有误");
                    GameSession.getInstance().getOrderCallback().onFail(new SWError(-1, "商品查询返回信息有误"));
                    return;
                }
                // Reached only when the product response parsed to a non-null object, and always
                // after the attempt to build the UI URL.
                sdkDispatcher.pay(activity, pay);
            }

            @Override
            public void onNegative(Bundle data) {
                // On request failure the callback saved by pay gets onFail. The toast appears only
                // when data is non-null.
                if (data != null) {
                    // Combines the server's errorMessage with the requested id, e.g. "not found,
                    // 商品id = common.pay.gold60".
                    ToastHelper.showToast(activity, String.format("%s, 商品id = %s", data.getString("errorMessage"), requestedProductId));
                }
                GameSession.getInstance().getOrderCallback().onFail(new SWError(-1, "商品查询失败"));
            }
        });
    }

    //初始化
    private void realInit(final Activity activity, SWInitEntity data, final SWCallback<Void> callback) {
        // On success CpsManager is initialised before the game's callback runs; with a null
        // callback, CpsManager is still initialised.
        sdkDispatcher.init(activity, new ICallback<Void>() {
            @Override
            public void onPositive(Void data) {
                CpsManager.getInstance().init(activity);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (callback != null) {
                    // Reads the Bundle without a null check, so this branch expects the dispatcher
                    // to pass a Bundle with "code" and "errorMessage". The toast is shown only
                    // when a callback exists and the message is non-empty.
                    String msg = data.getString("errorMessage");
                    callback.onFail(new SWError(data.getInt("code"), msg));
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void sendRole(Activity activity, SWRole role) {
        sdkDispatcher.submitRoleData(activity, role);
    }

    public void getRealNameInfo(Activity activity, final SWCallback<Bundle> callback) {
        // Passes the dispatcher's result Bundle to the game as it is; nothing is stored in
        // realNameInfo here.
        sdkDispatcher.getRealNameInfo(activity, new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (callback != null) {
                    // Takes the error code from the "state" key, not "code" as in realInit and
                    // h5Init.
                    callback.onFail(new SWError(data.getInt("state"), data.getString("errorMessage")));
                }
            }
        });
    }

    /**
     * h5 子游戏初始化
     */
    public void h5Init(final Activity activity, SWInitEntity data, final SWCallback<Bundle> callback) {
        // Queries the real-name status, not an init step. The SWInitEntity argument is not used,
        // and the inner data parameter is the dispatcher's result Bundle.
        sdkDispatcher.getRealNameStatus(activity, new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (callback != null) {
                    callback.onFail(new SWError(data.getInt("code"), data.getString("errorMessage")));
                }
            }
        });
    }

    public void handleIntent(Intent intent, Activity context) {
        // The Activity argument is not used; only the intent is forwarded.
        onNewIntent(intent);
    }

    /**
     * 退出游戏框
     */
    public boolean hasExitGameDialog(Activity activity) {
        return sdkDispatcher.hasExitGameDialog(activity);
    }

    /**
     * 初始化
     *
     * @param callback api初始化回调
     */
    public void init(final Activity activity, final SWInitEntity data, final SWCallback<Void> callback) {
        // When the channel is already initialised, the permission dialog is skipped whatever the
        // saved confirmation flag says.
        if (sdkDispatcher.channelInitialized) {
            realInit(activity, data, callback);
        } else {
            // 尚未确认授权时，先弹出授权对话框，确认后再初始化
            if (!PrefsHelper.isFetchAndroidIdAndMacConfirmed(activity)) {
                // realInit runs only from onConfirm, so until the user confirms, the game's init
                // callback is not called in the code here. The flag is saved before init, so later
                // launches go straight to realInit.
                new DevicePermissionDialog(activity, new DevicePermissionDialog.ClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        // 标记授权已确认
                        PrefsHelper.setFetchAndroidIdAndMacConfirmed(activity);
                        realInit(activity, data, callback);
                    }
                }).show();
            } else {
                realInit(activity, data, callback);
            }
        }
    }

    /**
     * 打开q群
     */
    public void joinQQGroup(Activity activity) {
        sdkDispatcher.openQqCustomerService(activity);
    }

    /**
     * 退出登录
     */
    public void logOut(Context context, final SWCallback<Void> callback) {
        // The game's callback is called only after the dispatcher reports the result; no session
        // state is cleared here.
        sdkDispatcher.logout(context, new ICallback<Void>() {
            @Override
            public void onPositive(Void data) {
                // After logout the ad API gets setUserUniqueID(null), while a successful login passes
                // the uid.
                if (null != SWApplication.commonAdApi) {
                    SWApplication.commonAdApi.setUserUniqueID(null);
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (callback != null) {
                    if (data != null) {
                        callback.onFail(new SWError(data.getInt("state"), data.getString("errorMessage")));
                    } else {
                        // Code 0 with a generic message is used when the dispatcher fails without
                        // a Bundle.
                        callback.onFail(new SWError(0, "暂无错误信息"));
                    }
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login(final Activity activity, final SWCallback<ResponseLoginData> callback) {
        // Maps the dispatcher's SWUser into ResponseLoginData, then updates session, CPS,
        // real-name and ad state.
        sdkDispatcher.login(activity, new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser data) {
                Log.i("demo-test", "login onPositive");
                // With a null game callback the method returns at once, so the session user, CPS
                // login, realNameInfo and ad events are all skipped as well.
                if (callback == null) {
                    return;
                }
                // A null user produces neither success nor failure for the game.
                if (data != null) {

                    GameSession.getInstance().setUser(data);

                    String uid = data.getUserId();
                    String vsign = data.getSign();
                    String uName = data.getUserName();

                    ResponseLoginData loginData = new ResponseLoginData();
                    loginData.setmUid(uid);
                    loginData.setmUsername(uName);
                    loginData.setmIsNew(data.getIsNew());
                    loginData.setmAge(data.getAge());
                    loginData.setmVsign(vsign);
                    loginData.setTime(data.getTime());
                    Log.i("demo-test", "login callback.onSuccess ");
                    // The game is notified before CpsManager.login, realNameInfo and the ad calls
                    // run, so code in onSuccess cannot rely on them yet.
                    callback.onSuccess(loginData);
                    CpsManager.getInstance().login(activity);

                    // Overwrites any age saved by an earlier login.
                    realNameInfo.putInt("age", data.getAge());

                    if (null != SWApplication.commonAdApi) {
                        SWApplication.commonAdApi.setUserUniqueID(uid);
                    }

                    // getIsNew must be non-null. "1", compared case-insensitively, calls
                    // registerEvent, and any other value calls loginEvent.
                    if (data.getIsNew().equalsIgnoreCase("1")) {
                        if (null != SWApplication.commonAdApi) {
                            SWApplication.commonAdApi.registerEvent(activity);
                        }
                    } else {
                        if (null != SWApplication.commonAdApi) {
                            SWApplication.commonAdApi.loginEvent(activity);
                        }
                    }

                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (callback == null) {
                    return;
                }
                if (callback != null) {
                    if (data != null) {
                        String msg = data.getString("errorMessage");
                        callback.onFail(new SWError(data.getInt("code"), msg));
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        callback.onFail(new SWError(0, "暂无错误信息"));
                    }
                }
            }
        });
    }


    public boolean needRequirePermission() {
        // Returns the dispatcher's privacy-accepted flag unchanged.
        return sdkDispatcher.isPrivacyAccepted();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // This and the lifecycle forwarders below call the dispatcher first and CpsManager second;
        // the Activity argument is not passed on here.
        sdkDispatcher.onActivityResult(requestCode, resultCode, data);
        CpsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        sdkDispatcher.onBackPressed(activity);
        CpsManager.getInstance().onBackPressed(activity);
    }

    public void onCreate(Activity activity) {
        // Delegates with a null saved state.
        onCreate(activity, null);
    }

    public void onDestroy(Activity activity) {
        sdkDispatcher.onDestroy(activity);
        CpsManager.getInstance().onDestroy(activity);
    }

    public void onPause(Activity activity) {
        sdkDispatcher.onPause(activity);
        CpsManager.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CpsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        sdkDispatcher.onRestart(activity);
        CpsManager.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdkDispatcher.onResume(activity);
        CpsManager.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        sdkDispatcher.onStart(activity);
        CpsManager.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        sdkDispatcher.onStop(activity);
        CpsManager.getInstance().onStop(activity);
    }

    public void openCustomerService(Activity activity) {
        sdkDispatcher.openCustomerService(activity);
    }

    /**
     * 打开子游戏
     */
    public void openGame(Activity activity, SWRoleEntity data, boolean showHb, SWCallback<Bundle> callback) {
        // The game's callback goes to the dispatcher unwrapped, so the game receives the
        // dispatcher's Bundle and SWError directly.
        sdkDispatcher.openGame(activity, data, showHb, callback);
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter(Activity activity) {
        sdkDispatcher.openUserCenter(activity);
    }

    /**
     * 支付
     */
    public void pay(final Activity activity, SWPayEntity data, final SWCallback<Void> callback) {
        // Copies the game's order into an SWPay; roleLevel maps to level, vipLevel to vip and
        // gamecno becomes the order id.
        SWPay swPay = new SWPay();
        swPay.setRoleId(data.getRoleId());
        swPay.setRoleName(data.getRoleName());
        swPay.setServerId(data.getServerId());
        swPay.setServerName(data.getServerName());
        swPay.setLevel(data.getRoleLevel());
        swPay.setVip(data.getVipLevel());
        swPay.setBalance(data.getBalance());
        swPay.setCurrency(data.getCurrency());
        swPay.setProductId(data.getProductId());
        swPay.setProductName(data.getProductName());
        swPay.setProductDesc(data.getProductDesc());
        swPay.setOrderId(data.getGamecno());
        swPay.setExtraData(data.getExtraData());
        // callback is not passed to payInner. It is kept in GameSession instead, and payInner
        // reaches it only through the order callback when the product step fails.
        GameSession.getInstance().setPayCallback(callback);
        payInner(activity, swPay);
    }

    public void playAd(Activity activity, String code) {
        sdkDispatcher.playAd(activity, code);
    }

    /**
     * 创建角色
     */
    public void sendRoleCreateData(Activity activity, SWRoleEntity data) {
        // Report type 1 goes to the dispatcher, then the raw entity goes to CpsManager; level
        // updates use 3 and role login uses 2.
        sendRole(activity, getSWRole(1, data));
        CpsManager.getInstance().sendRoleCreateData(activity, data);
    }

    //角色升级
    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity data) {
        sendRole(activity, getSWRole(3, data));
        CpsManager.getInstance().sendRoleLevelUpdateData(activity, data);
    }

    /**
     * 角色登录
     */
    public void sendRoleLoginData(Activity activity, SWRoleEntity data) {
        sendRole(activity, getSWRole(2, data));
        CpsManager.getInstance().sendRoleLoginData(activity, data);
    }

    public void sendScenarioRoleData(Activity activity, SWRoleEntity data) {
        try {
            Log.i("demo-test", "sendScenarioRoleData: ..........");
            // The report type comes from the entity's type string, e.g. "4" gives reportType 4. A
            // null or non-numeric type throws inside the try, so nothing is sent, and CpsManager
            // is never told in this path.
            sendRole(activity, getSWRole(Integer.parseInt(data.getType()), data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdCallback(IAdCallback callback) {
        sdkDispatcher.setAdCallback(callback);
    }


    public void setLogoutListener(Context context, final SWCallback<Void> callback) {
        // Same failure mapping as logOut, but success does not touch the ad API.
        sdkDispatcher.setLogoutCallback(context, new ICallback<Void>() {
            @Override
            public void onPositive(Void data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (callback != null) {
                    if (data != null) {
                        callback.onFail(new SWError(data.getInt("state"), data.getString("errorMessage")));
                    } else {
                        callback.onFail(new SWError(0, "暂无错误信息"));
                    }
                }
            }
        });
    }

    public void setNeedRequirePermission(boolean needRequirePermission) {
        // Sets the dispatcher's privacy-accepted flag to the given value.
        sdkDispatcher.setPrivacyAccepted(needRequirePermission);
    }

    public void showExitGameDialog(Activity activity) {
        // Asks the dispatcher to exit; whether a dialog is used is up to the dispatcher, see
        // hasExitGameDialog.
        sdkDispatcher.exit(activity);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Dispatcher first, then CpsManager, each with the same saved state, which may be null via
        // the one-argument overload.
        sdkDispatcher.onCreate(activity, savedInstanceState);
        CpsManager.getInstance().onCreate(activity, savedInstanceState);
    }
}
