/*
 * Hosts one of three web pages in a full-screen WebView (login, user center or pay center) and
 * turns special navigations from that page into native actions. start() stores the page type and
 * optional base URLs in static fields before launching, and onCreate → initWebView reads them to
 * build and load the page URL. When the page navigates to a URL containing a bridge marker,
 * webViewClient checks that the page shares the origin of loadedUrl and passes the URL to
 * handleJsCall. handleJsCall picks an action by name: saving accounts to preferences, reporting
 * login or payment through GameSession callbacks, opening other apps or playing ads. Ad events go
 * back to the page by loading a javascript: URL, and most flows end in fadeOutAndFinish, which
 * finishes the activity once a short fade completes.
 */
package com.alrerix.clogic.in.sdknet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.h5.LoginCustomerServiceCallback;
import com.alrerix.clogic.in.h5.UserCenterCustomerServiceCallback;
import com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.PermissionUtil;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.util.ToastHelper;
import com.alrerix.core.ad.AdPlugin;
import com.alrerix.core.ad.AdPluginLoader;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.channel.CpsManager;
import com.alrerix.core.paydb.DatabaseHolder;
import com.alrerix.core.paydb.PayEntity;
import com.alrerix.core.intro.NetParams;
import com.alrerix.core.register.RegisterReportRequest;
import com.alrerix.package_.service.CustomerServiceRequest;
import com.alrerix.package_.web.WebPageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkNetActivity extends Activity {
    /**
     * Shared by every instance and set only by start(). When non-null, its "LoginUrl",
     * "PayCenterUrl" or "UserCenterUrl" string replaces the built-in base URL, and "&param=" is
     * appended to it, so each base is expected to already contain a query string.
     */
    public static Bundle extras;
    /**
     * 0 selects the login page and 1 the user center. Any other value takes the pay-center branch
     * in initWebView. openService also reads it to choose its callback.
     */
    public static int pageType;
    /**
     * Holds the placement of the last playAd request from the page.
     */
    public String placementId;
    /**
     * Static bridge so the anonymous WebViewClient below can forward a bridge URL to this
     * activity's parser.
     */
    public static void dispatchUrl(SdkNetActivity activity, String url) {
        activity.handleJsCall(url);
    }

    public static WebView getWebView(SdkNetActivity activity) {
        return activity.webView;
    }

    /**
     * Taken from containerView in onCreate, so it is null until then. initWebView and the ad
     * notifications rely on it being set first.
     */
    public WebView webView;
    /**
     * Final URL written by initWebView after any debug rewrite. isOwnPage compares every bridge
     * call against it.
     */
    public String loadedUrl;

    /**
     * Identity hook. All three load paths in initWebView pass their URL through it before loading.
     */
    public final String processUrl(String url) { return url; }

    /** Bridge calls are honoured only from a page of the origin this screen loaded (scheme, host and port). */
    public final boolean isOwnPage(WebView view) {
        Uri page = Uri.parse(String.valueOf(view.getUrl())), own = Uri.parse(String.valueOf(loadedUrl));
        return own.getAuthority() != null && TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getAuthority(), own.getAuthority());
    }

    /**
     * Must run after webView is assigned. It configures settings, installs both clients, builds
     * the URL for pageType and loads it, then records loadedUrl.
     */
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true); //启用JS脚本
        // Replaces the whole default user-agent string rather than appending to it.
        settings.setUserAgentString("h5-swgame"); //设置用户代理

        settings.setSupportZoom(false); //是否可以缩放，默认true
        settings.setBuiltInZoomControls(false); //是否显示缩放按钮，默认false
        settings.setMediaPlaybackRequiresUserGesture(false); //支持自动播放

        settings.setUseWideViewPort(true); // 启用WebView自适应设备宽度
        settings.setLoadWithOverviewMode(true); // 启用自适应屏幕

        settings.setDomStorageEnabled(true);

        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setDatabaseEnabled(true);

        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 确保支持HTML5的本地存储（关键参数）
        webView.getSettings().setDomStorageEnabled(true); // 启用DOM Storage

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 不允许HTTPS页面加载HTTP资源
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW
            );
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // With LOAD_NO_CACHE, each opening fetches the page fresh instead of reusing a cached
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置内置缓存模式,不使用缓存

        // The field initializer has already run by the time onCreate calls this, so webViewClient
        // is non-null here.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves alert dialogs to the WebView's default handling.
                return false;
            }
        });
        // Session data as JSON, passed to the page as the "param" query value.
        String parseData = GameSession.getInstance().buildParamsJson();
        String url = null;
        if (pageType == 0) {
            // Login and user center percent-encode the JSON with Uri.encode.
            url = String.format("https://h5.sdk.example/lorvovo/index.html?type=swLogin&param=%s", Uri.encode(parseData));
            if (extras != null) {
                url = String.format("%s&param=%s",extras.getString("LoginUrl"), Uri.encode(parseData));
            }
        } else if (pageType == 1) {
            url = buildUserCenterUrl(Uri.encode(parseData));
        } else {
            // The pay center starts fully transparent so that fadeIn can reveal it after loading.
            containerView.setAlpha(0);
            // This unencoded URL is rebuilt with URLEncoder in the pageType == 2 branch below.
            url = String.format("https://h5.sdk.example/lorvovo/index.html?type=swPayCenter&param=%s", parseData);
            if (extras != null) {
                url = String.format("%s&param=%s",extras.getString("PayCenterUrl"),parseData);
            }
        }
        // Debug builds, as flagged in the manifest, get "/test/" inserted after every "/lorvovo/"
        // segment of the URL.
        if (ManifestMetaData.isDebug(this)) {
            url = url.replace("/lorvovo/", "/lorvovo/test/");
        }

        // URLEncoder uses form encoding, so spaces become '+' here, whereas Uri.encode in the
        // other pages gives %20.
        if(pageType == 2){//打开支付传递参数修改
            try {
                String encode = URLEncoder.encode(parseData, "UTF-8");
                String payUrl = String.format("https://h5.sdk.example/lorvovo/index.html?type=swPayCenter&param=%s", encode);
                if (extras != null) {
                    payUrl = String.format("%s&param=%s",extras.getString("PayCenterUrl"), encode);
                }

                if (ManifestMetaData.isDebug(this)) {
                    payUrl = payUrl.replace("/lorvovo/", "/lorvovo/test/");
                }

                url = processUrl(payUrl);
                webView.loadUrl(url);
                Logger.logDebug("open url -> " + url);
                fadeIn();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                String payUrl = String.format("https://h5.sdk.example/lorvovo/index.html?type=swPayCenter&param=%s", parseData);
                if (extras != null) {
                    payUrl = String.format("%s&param=%s",extras.getString("PayCenterUrl"), parseData);
                }

                if (ManifestMetaData.isDebug(this)) {
                    payUrl = payUrl.replace("/lorvovo/", "/lorvovo/test/");
                }

                url = processUrl(payUrl);
                webView.loadUrl(url);
                Logger.logDebug("open url -> " + url);
                fadeIn();
            }
        } else {
            // Login and user-center pages load without the fade, since their container was never
            // made transparent.
            url = processUrl(url);
            webView.loadUrl(url);
            Logger.logDebug("open url -> " + url);
        }
        // Stores the URL actually loaded, including the debug rewrite, so the origin check matches
        // what the page is served from.
        loadedUrl = url;
    }

    /**
     * Picks the user-center base in rising priority: the built-in URL, then extras, then a URL
     * from the session's NetParams. A NetParams URL is used only if it is non-empty and starts
     * with "http", which also matches "https". Otherwise the previous choice stands. param arrives
     * already encoded.
     */
    public final String buildUserCenterUrl(String param) {
        String url = String.format( "https://h5.sdk.example/lorvovo/index.html?type=swUserCenter&param=%s", param);
        if (extras != null) {
            url = String.format("%s&param=%s",extras.getString("UserCenterUrl"), param);
        }
        NetParams netParamsReturnData = GameSession.getInstance().getExtraInfo();
        if (netParamsReturnData != null) {
            Logger.logDebug("netParamsReturnData != null");
            Logger.logDebug("netParamsReturnData = " + netParamsReturnData.toString());
            // Logged out uses the normal center URL. Logged in uses the center URL when
            // isAllowCancel is true and the normal one otherwise.
            if (GameSession.getInstance().getRole() == null) { //未登录
                Logger.logDebug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() == null");

                if (!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl()) && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                    url = String.format("%s&param=%s", netParamsReturnData.getNormalCenterUrl(), param);
                }
            } else { //已登录
                Logger.logDebug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() != null");
                Logger.logDebug("RuntimeCacheHelper.getInstance().isRebateStatus() = " + GameSession.getInstance().isPtbRebateEnabled());
                if (GameSession.getInstance().isAllowCancel()) {
                    if (!TextUtils.isEmpty(netParamsReturnData.getCenterUrl()) && netParamsReturnData.getCenterUrl().startsWith("http")) {
                        url = String.format("%s&param=%s", netParamsReturnData.getCenterUrl(), param);
                    }
                } else {
                    if (!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl()) && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                        url = String.format("%s&param=%s", netParamsReturnData.getNormalCenterUrl(), param);
                    }
                }
            }
        }
        return url;
    }

    /**
     * The type and data are stored in statics before the launch because the new instance reads
     * them in onCreate rather than from the Intent. A later call overwrites them.
     */
    public static void start(Activity activity, int type, Bundle data) {
        extras = data;
        pageType = type;
        Intent intent = new Intent(activity, SdkNetActivity.class);
        activity.startActivity(intent);
        // The enter animation is looked up by resource name. An exit value of 0 means the calling
        // screen gets no exit animation.
        activity.overridePendingTransition(ResourceUtil.getAnimatorId(activity, "sw_alpha_show_enter"), 0);
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Both branches let the WebView fetch the resource normally; returning null means no
            // replacement response.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("dev-test","shouldOverrideUrlLoading: " + url);

            // Links in these app schemes are handed to the system as ACTION_VIEW intents.
            // Returning true stops the WebView from trying to load them itself.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("dev-test","调起支付宝: " );
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(SdkNetActivity.this, "请下载支付宝");
                }

                return true;
            }

            if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("dev-test","调起微信: " );
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    ToastHelper.showToast(SdkNetActivity.this, "请下载微信");
                }
                return true;
            }

            // Bridge URLs are spotted by a marker anywhere in the string. They are always
            // consumed, but run only when the current page shares loadedUrl's origin.
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                if (isOwnPage(view)) {
                    dispatchUrl(SdkNetActivity.this, url);
                }
                return true;
            }
            // Every other URL is loaded in this same WebView, so links never leave the screen.
            getWebView(SdkNetActivity.this).loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//是否在WebView中加载页面
            Log.i("dev-test","shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                if (isOwnPage(view)) {
                    dispatchUrl(SdkNetActivity.this, url);
                }
                return true;
            }
            getWebView(SdkNetActivity.this).loadUrl(url);
            return true;
        }
    };

    /**
     * 设置回退
     * 覆盖 Activity 类的 onKeyDown(int keyCoder,KeyEvent event) 方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first. On the first page the key is still reported as
        // handled, so Back never closes this screen; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //后退
            return true; //已处理
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public WebPageView containerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        containerView = new WebPageView(this);
        setContentView(containerView);
        // initWebView reads webView, so this assignment must precede the call.
        webView = containerView.webView;
        initWebView();

        // Ad events are wired only when the manifest names this exact ad class. A loaded plugin is
        // cast to SWTopOnAdImp and given adCallback. When the loader returns null, the callback is
        // registered on SWOutSdk instead.
        String adSdkName = ManifestMetaData.readMetaDataString(this, "SW_AD_SDK");
        if (!TextUtils.isEmpty(adSdkName) && "com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp".equals(adSdkName)) {
            AdPlugin adPlugin = AdPluginLoader.loadConfiguredPlugin();
            if (adPlugin != null) {
                ((SWTopOnAdImp)adPlugin).setSdkNetActivityAdCallback(adCallback);
            } else {
                SWOutSdk.getInstance().setAdCallback(adCallback);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on so that permission requests made through PermissionUtil from this
        // activity get their outcome.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Each event passes a flag as the second argument: "1" for loaded, reward and play end, "0"
     * for failed, play start, closed and clicked. The page therefore sees the flag under
     * "addisplay" and the callback's string argument under "placementId".
     */
    public IAdCallback adCallback = new AdCallbackAdapter() {

        @Override
        public void onAdFailed(String addisplay, String placementId) {
            SdkNetActivity.this.notifyAdCallback("onAdFailed", "0", addisplay);
        }

        @Override
        public void onAdLoaded(String addisplay) {
            SdkNetActivity.this.notifyAdCallback("onAdLoaded", "1", addisplay);
        }

        @Override
        public void onAdPlayStart(String addisplay) {
            SdkNetActivity.this.notifyAdCallback("onAdPlayStart", "0", addisplay);
        }

        @Override
        public void onAdClosed(String placementId) {
            SdkNetActivity.this.notifyAdCallback("onAdClosed", "0", placementId);
        }

        @Override
        public void onAdReward(String addisplay) {
            SdkNetActivity.this.notifyAdCallback("onAdReward", "1", addisplay);
        }

        @Override
        public void onAdClicked(String placementId) {
            SdkNetActivity.this.notifyAdCallback("onAdClicked", "0", placementId);
        }

        @Override
        public void onAdPlayEnd(String addisplay) {
            SdkNetActivity.this.notifyAdCallback("onAdPlayEnd", "1", addisplay);
        }

    };

    /**
     * Builds the payload by string concatenation and runs it as a javascript: URL, calling the
     * page's adCallback function. Example: onAdReward("p1") produces
     * javascript:adCallback({"type":"onAdReward","addisplay":"1","placementId":"p1"}). It does
     * nothing while webView is null.
     */
    public void notifyAdCallback(String eventType, String addisplay, String placementId) {
        if (webView != null) {
            String jsonData = "{\"type\":\""+eventType+"\",\"addisplay\":\""+addisplay+"\",\"placementId\":\""+placementId+"\"}";
            String script = "javascript:adCallback("+jsonData+")";

            webView.loadUrl(script);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A payload that already contains the "url": key is returned as is. Anything else is
     * URL-decoded as UTF-8, which also turns '+' into a space. Example: %7B%22a%22%3A1%7D becomes
     * {"a":1}.
     */
    public final String decodeUrl(String jsonStr) {
        try {
            // 检查是否包含标识字段
            if (jsonStr.contains("\"url\":")) {
                return jsonStr; // 已经是标准JSON格式
            }
            jsonStr = URLDecoder.decode(jsonStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return jsonStr;
    }

    /**
     * The method name is the text between the first ':' and the first '?', and the payload is
     * everything after that '?'. Example: "x:order?{...}" yields the name "order" and the JSON
     * payload. Input without both characters is ignored.
     */
    public final void handleJsCall(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.contains(":") || !url.contains("?")) {
            return;
        }
        int methodStartIndex = url.indexOf(":") + 1;
        int methodEndIndex = url.indexOf("?");
        String methodName = url.substring(methodStartIndex, methodEndIndex);
        String jsonStr;
        switch (methodName) {
            // Missing "content" or "toastMsg" keys become empty strings through optString.
            case "copyClick":
                jsonStr = url.substring(methodEndIndex + 1);
                jsonStr = decodeUrl(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: copyClick = " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String content = jsonObject.optString("content");
                    String toastMsg = jsonObject.optString("toastMsg");
                    copyToClipboard(content, toastMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // cno, price and payType are required: getString throws when any is missing, which
            // skips the whole case. The price is cut at the decimal point, so "6.00" becomes "6".
            // CPS is notified even when no pending SWPay exists, but the local pay record is
            // written only when a user is known.
            case "order":
                jsonStr = url.substring(methodEndIndex + 1);
                jsonStr = decodeUrl(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: order = " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String cno = jsonObject.getString("cno");
                    String price = jsonObject.getString("price");
                    String payType = jsonObject.getString("payType");
                    if (price.contains(".")) {
                        price = price.substring(0, price.indexOf("."));
                    }

                    SWPay swPay = GameSession.getInstance().getPayOrder();
                    if (swPay != null) {
                        swPay.setChannel(payType);
                    }

                    CpsManager.getInstance().onPay(this, swPay, cno, price, "");
                    PayEntity payEntity = new PayEntity();
                    SWUser userInfo = GameSession.getInstance().getUser();
                    if (userInfo != null) {
                        payEntity.setUserId(userInfo.getUserId());
                        payEntity.setOrderId(cno);
                        payEntity.setPrice(price);
                        payEntity.setPayType(payType);
                        DatabaseHolder.getInstance().getPayDao().insert(payEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A missing or empty "goPaySuccess" closes the screen without a callback. Otherwise
            // "cno" is required and goes to the order callback before the fade.
            case "closePayCenter":
                jsonStr = url.substring(methodEndIndex + 1);
                jsonStr = decodeUrl(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: closePayCenter = " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // 未支付成功时直接关闭
                    if (TextUtils.isEmpty(jsonObject.optString("goPaySuccess"))) {
                        fadeOutAndFinish();
                        return;
                    }
                    String cno = jsonObject.getString("cno");
                    GameSession.getInstance().getOrderCallback().onSuccess(cno);
                    fadeOutAndFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "isNewAccountLogin":
                handleNewAccountLogin(url,methodEndIndex);
                break;
            // The screen closes and the callback fires only when a logout callback is registered.
            // The fade starts first, and finish() waits for the animation's end.
            case "logout":
                ICallback<Void> logoutCallback = GameSession.getInstance().getLogoutCallback();
                if (logoutCallback != null) {
                    fadeOutAndFinish();
                    logoutCallback.onPositive(null);
                }
                break;
            // An empty payload shows a toast and stops. Otherwise an SWUser is filled with
            // defaults of 0 for adult and age and "0" for time. With loginType "2", the phoneCode
            // rather than the password becomes the credential stored by saveAccount. The account
            // is saved, the login callback fires, then the screen fades out.
            case "loginCallback":
                jsonStr = url.substring(methodEndIndex + 1);
                if (TextUtils.isEmpty(jsonStr)) {
                    ToastHelper.showToast(this, "登录信息没有返回");
                    return;
                }
                jsonStr = decodeUrl(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: loginCallback");
                try {
                    SWUser loginResult = new SWUser();
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    loginResult.setAdult(jsonObject.optInt("adult", 0));
                    loginResult.setAge(jsonObject.optInt("age", 0));
                    String rid = jsonObject.optString("rid");
                    loginResult.setUserId(rid);
                    String username = jsonObject.optString("username");
                    loginResult.setUserName(username);
                    String token = jsonObject.optString("token");
                    loginResult.setToken(token);
                    loginResult.setTime(jsonObject.optString("time", "0"));
                    loginResult.setIsNew(jsonObject.optString("isnew"));
                    loginResult.setSign(jsonObject.optString("vsign"));

                    String loginType = jsonObject.optString("loginType", "0");
                    String password = jsonObject.optString("password");

                    String phoneCode = password;
                    if ("2".equals(loginType)) {
                        phoneCode = jsonObject.optString("phoneCode");
                    }

                    saveAccount(username, token, loginType, phoneCode);
                    GameSession.getInstance().getLoginCallback().onPositive(loginResult);

                    fadeOutAndFinish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.showToast(this, "登录失败:" + e.getMessage());
                }
                break;
            case "sdkFinish":
                break;
            case "close":
                fadeOutAndFinish();
                break;
            // Handled exactly like loginCallback: same fields, same account save, same callback
            // and close.
            case "registerLoginCallback": {
                jsonStr = url.substring(methodEndIndex + 1);
                if (TextUtils.isEmpty(jsonStr)) {
                    ToastHelper.showToast(this, "登录信息没有返回");
                    return;
                }
                jsonStr = decodeUrl(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: loginCallback");
                try {
                    SWUser loginResult = new SWUser();
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    loginResult.setAdult(jsonObject.optInt("adult", 0));
                    loginResult.setAge(jsonObject.optInt("age", 0));
                    String rid = jsonObject.optString("rid");
                    loginResult.setUserId(rid);
                    String username = jsonObject.optString("username");
                    loginResult.setUserName(username);
                    String token = jsonObject.optString("token");
                    loginResult.setToken(token);
                    loginResult.setTime(jsonObject.optString("time", "0"));
                    loginResult.setIsNew(jsonObject.optString("isnew"));
                    loginResult.setSign(jsonObject.optString("vsign"));

                    String loginType = jsonObject.optString("loginType", "0");
                    String password = jsonObject.optString("password");

                    String phoneCode = password;
                    if ("2".equals(loginType)) {
                        phoneCode = jsonObject.optString("phoneCode");
                    }

                    saveAccount(username, token, loginType, phoneCode);
                    GameSession.getInstance().getLoginCallback().onPositive(loginResult);

                    fadeOutAndFinish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.showToast(this, "登录失败:" + e.getMessage());
                }
                break;
            }
            case "qiyuUrl":
                jsonStr = url.substring(methodEndIndex + 1);
                // unwrapParams returns its input unchanged, so this payload must be raw JSON.
                // Unlike the decodeUrl cases, it is not URL-decoded.
                jsonStr = unwrapParams(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: qiyuUrl = " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String qiyuUrl = jsonObject.optString("qiyuUrl");
                    if (TextUtils.isEmpty(qiyuUrl)) {
                        return;
                    }
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(qiyuUrl));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "openService":
                openService();
                break;
            // The payload must be raw JSON, with no URL decoding. When no app handles the URL, a
            // toast appears only for "alipays:" links; any other failure is silent.
            case "openUrl":
                jsonStr = url.substring(methodEndIndex + 1);
                jsonStr = unwrapParams(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: openUrl = " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String openUrl = jsonObject.optString("url");
                    if (TextUtils.isEmpty(openUrl)) {
                        Log.i("dev-test", "parseMethodForUrl: openUrl的url没有值");
                        return;
                    }
                    Logger.logDebug(openUrl);
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(openUrl)));
                    } catch (ActivityNotFoundException e) {
                        if (openUrl.startsWith("alipays:")) {
                            ToastHelper.showToast(this, "请检查设备是否安装了支付宝应用");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The decoded JSON is parsed, while the log line shows the raw payload. A missing
            // handler is reported only for URLs containing "mqqwpa".
            case "openQQ":
                jsonStr = url.substring(methodEndIndex + 1);
                String decodedJsonStr = decodeUrl(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: openQQ = " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(decodedJsonStr);
                    String qqUrl = jsonObject.optString("qqUrl");
                    if (TextUtils.isEmpty(qqUrl)) {
                        return;
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                    } catch (ActivityNotFoundException e) {
                        if (qqUrl.contains("mqqwpa")) {
                            ToastHelper.showToast(this, "请检查设备是否安装了手机QQ");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The decoded payload is parsed first. If it has "parse":"noParse", it is re-parsed
            // from the raw text, so its "url" keeps any percent escapes. Type "wenjuan" sets the
            // per-user "<userId>_questionnaireCache" preference to true. Both setData branches
            // start an ACTION_VIEW for the URL, and a missing handler is ignored.
            case "openUrlWithType":
                jsonStr = url.substring(methodEndIndex + 1);
                decodedJsonStr = decodeUrl(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: openUrlWithType = " + decodedJsonStr);
                String openUrl;
                try {
                    JSONObject jsonObject = new JSONObject(decodedJsonStr);
                    if ("noParse".equals(jsonObject.optString("parse"))) {
                        jsonObject = new JSONObject(unwrapParams(jsonStr));
                    }
                    openUrl = jsonObject.optString("url");
                    if (TextUtils.isEmpty(openUrl)) {
                        Log.i("dev-test", "parseMethodForUrl: openUrl的url没有值");
                        return;
                    }
                    if ("wenjuan".equals(jsonObject.optString("type"))) {
                        // 允许显示小红点
                        String cachedKey = PrefsHelper.getUserId(this) + "_questionnaireCache";
                        PrefsHelper.putBooleanValue(this, cachedKey, true);
                    }
                    Logger.logDebug(openUrl);
                    final Intent intent = new Intent(Intent.ACTION_VIEW);

                    try {
                        if ("true".equals(jsonObject.optString("setData"))) {
                            intent.setData(Uri.parse(openUrl));
                            startActivity(intent);
                        } else {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(openUrl)));
                        }
                    } catch (ActivityNotFoundException e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The placement is kept in the field before playing. Results reach the page later
            // through adCallback.
            case "playAd":
                jsonStr = url.substring(methodEndIndex + 1);
                jsonStr = unwrapParams(jsonStr);
                Log.i("dev-test", "parseMethodForUrl: playAd = " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    placementId = jsonObject.optString("placementId");
                    if (TextUtils.isEmpty(placementId)) {
                        Log.i("dev-test", "parseMethodForUrl: playAd 的 placementId 没有值");
                        ToastHelper.showToast(this, "广告位id没有值，请联系技术确认");
                        return;
                    }

                    SWOutSdk.getInstance().playAd(this, placementId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Sets the per-user "<userId>_qqGroupKeyCache" preference to true before the
            // dispatcher opens the customer-service page.
            case "joinQQGroup":
                PrefsHelper.putBooleanValue(this, PrefsHelper.getUserId(SdkNetActivity.this) + "_qqGroupKeyCache", true);
                SWApplication.sdkDispatcher.openQqCustomerService(this);
                //开启讨论组
                break;
            // Unknown method names are only logged.
            default:
                Log.e("调用无效的方法名=", methodName);
        }
    }

    /**
     * The login page (pageType 0) gets the login-flavoured callback; every other page type gets
     * the user-center one.
     */
    public final void openService() {
        RequestManager.requestWithDialog(new CustomerServiceRequest(this), pageType == 0
                ? new LoginCustomerServiceCallback(this) : new UserCenterCustomerServiceCallback(this));
    }

    /**
     * Local time in the default time zone, 24-hour clock, to the second. saveAccount stores it as
     * the account's "time" field.
     */
    public final String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Prefers the application-wide context and falls back to the activity's application context;
     * returns quietly if neither exists. Skips accounts already reported. A success stores the
     * flag so later calls skip; a failure is only logged, so the next call retries.
     */
    public final void registerReport(Activity activity) {
        Context context = SWApplication.context;
        if (context == null) {
            if (activity == null) {
                return;
            } else {
                context = activity.getApplicationContext();
            }
        }

        Logger.logDebug("registerReport is called");
        Log.d("dev-test", "registerReport is called");
        if (isAccountRegistered(context)) {
            Logger.logDebug("this account had registerReport");
            Log.d("dev-test", "this account had registerReport");
            return;
        }

        // context is reassigned above, so it can't be captured by the anonymous callback; this
        // final copy can.
        Context finalContext = context;
        RequestManager.requestWithDialog(new RegisterReportRequest(context), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                Logger.logDebug("registerReport successfully");
                Log.d("dev-test", "registerReport successfully");
                ActivateLoginFlagUtil.saveRegisterReportFlag(finalContext);
            }

            @Override
            public void onNegative(Bundle bundle) {
                Logger.logDebug("registerReport failed:" + bundle.toString());
                Log.d("dev-test", "registerReport failed:" + bundle.toString());
            }
        }, false);
    }

    /**
     * 账号是否已上报
     */
    public final boolean isAccountRegistered(Context context) {
        // The key is game id, ad id and stored user id joined with no separator. Example: "g1",
        // "a2" and "u3" give "g1a2u3", and the account counts as reported only if the saved flag
        // equals that exact string.
        String regRep = ActivateLoginFlagUtil.getRegisterReportFlag(context);//注册
        String loginAccount = String.format("%s%s%s", ManifestMetaData.getGameId(context), ManifestMetaData.getAdId(context), PrefsHelper.getUserId(context));

        if (loginAccount == null || "".equals(loginAccount.trim().toString())) {
            return false;
        }
        if (loginAccount.equals(regRep)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Keeps a JSON array of accounts under "SW_saving_accounts". The entry whose username matches
     * gets autoLogin "true", a new token and time, and the credential. Every other entry gets
     * "false", so afterwards only this username can carry autoLogin "true". A stored string that
     * fails to parse is left untouched, because the exception skips the save.
     */
    public final void saveAccount(String username, String token, String loginType, String password) {
        // 验证本地是否存在这个用户, 已存在就更新 autoLogin
        // 合并旧用户列表

        String oldAccountList = PrefsHelper.getString(SdkNetActivity.this, "SW_saving_accounts");
        if (!TextUtils.isEmpty(oldAccountList)) {
            try {
                JSONArray oldArray = new JSONArray(oldAccountList);
                JSONArray newArray = new JSONArray();
                boolean found = false;
                for (int i = 0; i < oldArray.length(); i++) {
                    JSONObject temp = (JSONObject) oldArray.get(i);
                    if (temp.optString("username").equals(username)) { //找到已存在的账号
                        found = true;
                        temp.put("autoLogin", "true");
                        temp.put("token", token);
                        temp.put("time", getCurrentTime());
                        // loginType "2" stores the credential as phoneCode and any other type as
                        // password. An existing entry keeps its original loginType.
                        if ("2".equals(loginType)) {
                            temp.put("phoneCode", password);
                        } else {
                            temp.put("password", password);
                        }
                    } else {
                        temp.put("autoLogin", "false");
                    }
                    newArray.put(temp);
                }

                if (!found) {
                    // A new account is appended with both password and phoneCode set to the same
                    // credential. JSONObject.quote escapes and wraps each string value, and the
                    // time needs no escaping.
                    String current = String.format("{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}", JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(loginType), getCurrentTime(), JSONObject.quote(password), JSONObject.quote(password));
                    newArray.put(new JSONObject(current));
                }

                PrefsHelper.putStringValue(SdkNetActivity.this, "SW_saving_accounts", newArray.toString());
                Logger.logDebug("=================================================================");
                Logger.logDebug("saved accounts: " + newArray.length());
                Logger.logDebug("=================================================================");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored list yet, a one-element array is written directly.
            String newAccountList = String.format("[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}]", JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(loginType), getCurrentTime(), JSONObject.quote(password), JSONObject.quote(password));
            PrefsHelper.putStringValue(SdkNetActivity.this, "SW_saving_accounts", newAccountList);
            Logger.logDebug("saved accounts: 1");
        }
    }

    /**
     * Handles the page's account-created-or-logged-in notice without closing the screen. It stores
     * identity, reports registration once, signals CPS for new users, and saves the account for
     * auto-login. An empty payload is ignored.
     */
    public final void handleNewAccountLogin(String url, int methodEndIndex) {
        String jsonStr;
        jsonStr = url.substring(methodEndIndex + 1);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        jsonStr = decodeUrl(jsonStr);
        Log.i("dev-test", "parseMethodForUrl: isNewAccountLogin");
        try {
            JSONObject resJsonObject = new JSONObject(jsonStr);
            String rid = resJsonObject.optString("rid");
            String username = resJsonObject.optString("username");
            String isnew = resJsonObject.optString("isnew");
            // These saves must precede registerReport: isAccountRegistered builds its key from the
            // stored user id, so writing it later would check the previous user.
            PrefsHelper.saveUserId(this, rid);
            PrefsHelper.saveUsername(this, username);

            registerReport(this);

            // Only an "isnew" value of "1" counts as a new registration for CPS. Any other value,
            // or a missing one, skips it.
            if ("1".equalsIgnoreCase(isnew)) {  //新用户注册
                CpsManager.getInstance().onRegister(this);
            }

            String token = resJsonObject.optString("token");
            String loginType = resJsonObject.optString("loginType", "0");
            String password = resJsonObject.optString("password");

            String phoneCode = password;
            if ("2".equals(loginType)) {
                phoneCode = resJsonObject.optString("phoneCode");
            }

            saveAccount(username, token, loginType, phoneCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identity hook used by the qiyuUrl, openUrl, playAd and openUrlWithType cases. Their payloads
     * reach JSON parsing exactly as they appear in the URL.
     */
    public final String unwrapParams(String jsonStr) {
        return jsonStr;
    }

    /**
     * Copies the text under the label "text" and always shows the toast, even if the message is
     * empty.
     */
    public final void copyToClipboard(String content, String toastMsg) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        android.content.ClipData mClipData = ClipData.newPlainText("text", content);
        cm.setPrimaryClip(mClipData);
        ToastHelper.showToast(this, toastMsg);
    }

    /**
     * 800 ms fade from transparent to opaque, revealing the pay center that initWebView made
     * transparent.
     */
    public final void fadeIn() {

        ObjectAnimator fade = ObjectAnimator.ofFloat(containerView, "alpha", 0f, 1f); // 设置透明度渐变动画;0表示透明,1表示不透明
        fade.setDuration(800);
        fade.start(); // 开始动画

    }

    /**
     * The 50 ms fade is asynchronous, so code that runs after this call, such as the logout
     * callback, still executes before finish() runs in onAnimationEnd.
     */
    public final void fadeOutAndFinish() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(containerView, "alpha", 1f, 0f); // 设置透明度渐变动画;0表示透明,1表示不透明
        fade.setDuration(50);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                SdkNetActivity.this.finish();
            }
        });
        fade.start(); // 开始动画
    }
}
