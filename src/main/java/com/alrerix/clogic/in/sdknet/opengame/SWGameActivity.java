/*
 * Hosts a full-screen web game page for a role passed in by the static start method. onCreate
 * stops early unless both that role and the session user exist. loadGameUrl builds the page URL
 * from the session parameter JSON, adds the user's time, signature and id and the role's server
 * and role fields, and sends the result, encoded, as the param query value. Links carrying either
 * client marker are treated as bridge calls, and they run only when the current page shares scheme
 * and authority with the URL this screen loaded. The only bridge command it recognises is close.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.web.WebPageView;
import com.alrerix.sdk.entity.SWRoleEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SWGameActivity extends Activity {
    public WebView webView;
    public WebPageView layout;
    /**
     * Static so that start can hand the role to the instance its intent creates; it outlives any
     * single screen and is read in onCreate and loadGameUrl.
     */
    public static SWRoleEntity role;
    /**
     * The exact URL given to loadUrl, including the debug path swap. isOwnPage compares page
     * origins against it, so it stays null until loadGameUrl has run.
     */
    public String loadedUrl;

    public static void start(Activity context , SWRoleEntity swRoleEntity) {
        role = swRoleEntity;
        final Intent intent = new Intent(context, SWGameActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(ResourceUtil.getAnimatorId(context, "sw_alpha_show_enter"), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        if (role == null || GameSession.getInstance().getUser() == null) { // 进程被回收后重建: 没有角色和登录信息
            finish();
            return;
        }

        // requestWindowFeature must run before setContentView, so the title and fullscreen flags
        // are set after the guard and before the layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layout = new WebPageView(this);
        this.setContentView(layout);
        // loadGameUrl reads this field, so it must be assigned before the call.
        webView = layout.webView;
        loadGameUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; once there is none, the key falls through to the
        // default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void loadGameUrl() {
        WebSettings webSettings = webView.getSettings();


        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        // Replaces the default user agent entirely, so the page sees only this string.
        webSettings.setUserAgentString("h5-swgame");
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false);//设置是否应使用其内置的缩放机制
        webSettings.setMediaPlaybackRequiresUserGesture(false);//不需要用户手势来播放媒体

        webSettings.setUseWideViewPort(true);//true:支持网络中的<meta name ="viewport"/>属性。如果为false，则WEB全屏显示
        webSettings.setLoadWithOverviewMode(true);//是否加载完全正常的大小
        webSettings.setDomStorageEnabled(true);//是否开启dom缓存机制
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setDatabaseEnabled(true);//定义数据存储库（js或h5）以存储在本地
        webSettings.setJavaScriptEnabled(true);//启用javascript

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        // The condition is strict, so this runs only above API 21; API 21 itself keeps the
        // WebView's default mixed-content mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 不允许HTTPS页面加载HTTP资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every navigation passes through webViewClient, which loads ordinary links here and
        // intercepts bridge links.
        webView.setWebViewClient(webViewClient);//webview不允许调到系统浏览器
        webView.setWebChromeClient(new WebChromeClient() {

            //处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Returning false leaves alerts to the WebView's default dialog handling.
                return false;
            }

        });

        // If parsing or any put throws JSONException, the error is only printed and jsonResult
        // keeps the unmodified session string, because the reassignment below is skipped.
        String jsonResult = GameSession.getInstance().buildParamsJson();
        try {
            JSONObject object = new JSONObject(jsonResult);
            // Non-null here, because onCreate returns before loading when the session user is
            // missing.
            SWUser swUser = GameSession.getInstance().getUser();
            String time = swUser.getTime();
            String sign = swUser.getSign();
            Logger.logDebug("研发传的角色信息 = \n" + role.toString());
            Log.d("sdk-test","研发传的角色信息 = \n" + role.toString());
            object.put("time", time);
            object.put("vsign", sign);
            object.put("userid", swUser.getUserId());

            // Each role field is sent as an empty string when it is null, empty or the literal
            // text "null"; for example, a server name of "null" goes out as "".
            object.put("serverid", isNullOrEmptyValue(role.getServerId()) ? "" : role.getServerId());
            object.put("servername",isNullOrEmptyValue(role.getServerName()) ? "" : role.getServerName());
            object.put("roleid", isNullOrEmptyValue(role.getRoleId()) ? "" : role.getRoleId());
            object.put("rolename", isNullOrEmptyValue(role.getRoleName()) ? "" : role.getRoleName());
            object.put("rolelevel", isNullOrEmptyValue(role.getRoleLevel()) ? "" : role.getRoleLevel());

            jsonResult = object.toString();
            Log.i("sdk-test", "jsonResult: " + object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // %s receives the whole JSON, percent-encoded by Uri.encode so that it stays one query
        // value; for example, {"a":1} becomes %7B%22a%22%3A1%7D.
        String path ="https://sdk-h5.gamesdk.example/portal/index.html?type=opengame&param=%s";
        String url = String.format(path, Uri.encode(jsonResult));
        // String.replace swaps every /portal/ occurrence, but Uri.encode has already escaped the
        // slashes in the parameter, so only the path segment can match.
        if (ManifestMetaData.isDebug(SWGameActivity.this)) {
            //测试
            url = url.replace("/portal/", "/portal/test/");
        }

        webView.loadUrl(url);
        loadedUrl = url;
        Logger.logDebug("open url -> " + url);
    }

    /**
     * True for null, for "", and for the four-character text "null"; any other value, including
     * whitespace, counts as present.
     */
    public final boolean isNullOrEmptyValue(String value){
        if(value == null){
            return true;
        }else{
            if(TextUtils.isEmpty(value)){
                return true;
            }else if("null".equals(value)){
                return true;
            }else{
                return false;
            }
        }

    }

    /** Bridge calls are honoured only from a page of the origin this screen loaded (scheme, host and port). */
    public final boolean isOwnPage(WebView view) {
        // String.valueOf turns a null URL into the text "null", which parses with no authority. As
        // a result, an unset loadedUrl fails the first test, and a page with no URL never matches.
        Uri page = Uri.parse(String.valueOf(view.getUrl())), own = Uri.parse(String.valueOf(loadedUrl));
        return own.getAuthority() != null && TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getAuthority(), own.getAuthority());
    }

    public static WebView getWebView(SWGameActivity activity){
        return activity.webView;
    }

    /**
     * Both shouldOverrideUrlLoading overloads apply the same rule; API 24 and up calls the
     * request-based one, and older WebViews call the string one.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        // The overrides that only call super keep the WebView defaults, and the two error hooks
        // only add a log line.
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("sdk-test", "onReceivedError: ");
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("sdk-test", "onReceivedHttpError: ");
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Calling super keeps the default behaviour, which cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below API 21 the default is consulted; from 21 up, null lets the WebView fetch the
            // resource itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("sdk-test", "shouldOverrideUrlLoading: " + url);

            // The marker may appear anywhere in the URL, not only in the scheme. A match is always
            // consumed by returning true, even when the origin check fails, so a bridge link is
            // never navigated to.
            if ((url.contains("suwanclient")) || (url.contains("okgameclient"))) {

                if (isOwnPage(view)) {
                    dispatchJsCall(SWGameActivity.this,url);
                }
                return true;
            }
            // Ordinary links are loaded explicitly and reported as handled, instead of being left
            // to the default navigation.
            getWebView(SWGameActivity.this).loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("sdk-test", "shouldOverrideUrlLoading: " + url);
            if ((url.contains("suwanclient"))
                    || (url.contains("okgameclient"))) {
                if (isOwnPage(view)) {
                    dispatchJsCall(SWGameActivity.this, url);
                }
                return true;
            }
            getWebView(SWGameActivity.this).loadUrl(url);
            return true;
        }
    };

    public static void dispatchJsCall(SWGameActivity activity, String url) {
        activity.handleUrlCommand(url);
    }

    // 地址形如 scheme:方法名?参数，取出方法名并执行
    public final void handleUrlCommand(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Both a colon and a question mark are required. The name is the text between the first
        // colon and the first question mark; for example, app:close?a=1 gives close.
        if (url.contains(":") && url.contains("?")) {
            String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            switch (methodName) {
                case "close":
                    // finish does not return early, so the preference write after it still runs.
                    finish();
                    PrefsHelper.putBooleanValue(this, "openStatus", false);
                    break;
                default:
                    Log.e("调用无效的方法名=" , methodName);
                    break;
            }
        }
    }

}
