/*
 * Shows an exit prompt that first tries a web page and falls back to a native confirm layout.
 * onCreate builds a WebPageView, takes its WebView, and configureWebView loads an exit page URL
 * carrying the GameSession parameters. The webClient sends command URLs to handleUrl and sends
 * load, auth, SSL or certificate problems to showExitConfirm, which swaps in the native layout
 * once. Both paths report to the same ExitListener: a confirm calls onConfirm and does not dismiss
 * the dialog itself, while a cancel dismisses first and then calls onCancel.
 */
package com.alrerix.package_.base;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import android.widget.TextView;

import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.web.WebPageView;

/**
 * 自定义dialog
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until showExitConfirm inflates the native layout; onClick tells confirm from cancel by
     * comparing the clicked view with this field.
     */
    public TextView confirmButton;

    /**
     * May be null; every call site checks it before calling, so a null listener only loses the
     * callbacks.
     */
    public final ExitListener listener;
    public WebPageView contentView;
    public WebView webView;

    /**
     * onConfirm must be implemented, while onCancel defaults to doing nothing, so a listener that
     * only cares about exiting can skip it.
     */
    public static abstract class ExitListener {
        public abstract void onConfirm(View view);

        public void onCancel(View view) {
        }
    }

    public ExitDialog(Context context, ExitListener listener) {
        // The Material no-action-bar dialog theme exists only from API 21, so older versions fall
        // back to the plain dialog theme.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm and cancel buttons register this listener, so any view that is not
        // confirmButton is handled as cancel.
        if (v == confirmButton) {
            if (null != listener) {
                listener.onConfirm(v);
            }
        } else {
            dismiss();
            if (null != listener) {
                listener.onCancel(v);
            }
        }
    }

    /**
     * Kept for building the web view and for the resource and manifest meta-data lookups made
     * after construction.
     */
    public final Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is cleared so that nothing but the content view's own drawing
        // shows around it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent) ;
        super.onCreate(savedInstanceState);

        // configureWebView reads the webView field, so that field has to be taken from the new
        // WebPageView before configureWebView runs.
        contentView = new WebPageView(context);
        setContentView(contentView);
        webView = contentView.webView;
        configureWebView();

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Several client callbacks can fire for one failed load (for example an HTTP error and a
     * receive error), so this flag lets the native layout replace the page only once; it is never
     * reset.
     */
    public boolean inflated = false;

    public final void showExitConfirm() {
        if (inflated) return;
        inflated = true;
        // Replacing the content view drops the WebPageView from the window, although the webView
        // field still refers to its WebView.
        setContentView(ResourceUtil.getLayoutId(context, "sw_dialog_custom"));
        confirmButton = findViewById(ResourceUtil.getIdIdentifier(context,
                "sw_id_dialog_custom_ensure"));
        // The button and message texts are set here in code, over whatever the layout resource
        // holds.
        confirmButton.setText("确 定");
        TextView content = findViewById(ResourceUtil.getIdIdentifier(context,
                "sw_id_dialog_custom_content"));
        content.setText("是否退出游戏？");
        confirmButton.setOnClickListener(this);
        TextView cancelBtn = findViewById(ResourceUtil.getIdIdentifier(context,
                "sw_id_dialog_custom_cancel"));
        cancelBtn.setText("取 消");
        cancelBtn.setOnClickListener(this);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Applies the web settings, attaches both clients, then builds and loads the exit page URL, so
     * the clients are in place before the first load starts.
     */
    public final void configureWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setDefaultTextEncodingName("UTF-8");
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        // Replaces the whole user agent string rather than appending to the default one.
        webSetting.setUserAgentString("h5-swgame");

        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setDatabaseEnabled(true);
        //设置是否允许执行JS脚本
        webSetting.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //webview从5.0开始默认不允许混合模式,https中不能加载http资源,需要设置兼容模式以加载http图片等资源
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode is an API 21 setting; this lets an https page load http images and
        // similar resources.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves alert() to the WebView's default handling.
                return false;
            }
        });

        // The session parameter JSON is placed directly into the param query value by
        // String.format.
        String data = GameSession.getInstance().buildParamsJson();

        String url = String.format("https://sdk-h5.example/game/index.html?type=swExit&rebateOpen=false&param=%s", data);
        // rebateOpen becomes true only when the meta-data value is exactly "true"; a missing or
        // different value keeps the false URL.
        if ("true".equals(ManifestMetaData.readMetaDataString(context,
                "SW_Rebate_Open"))) {
            url = String.format("https://sdk-h5.example/game/index.html?type=swExit&rebateOpen=true&param=%s", data);
        }
        if (ManifestMetaData.isDebug(context)) {
            // In debug builds the path moves to the test page, e.g. ".../game/index.html?..."
            // becomes ".../game/test/index.html?...".
            url = url.replace("/game/", "/game/test/");
        }
        webView.loadUrl(url);
        Logger.logDebug("open url -> " + url);
    }

    /**
     * Every load failure (an HTTP error status only for the page itself), auth, SSL or
     * client-certificate request falls back to the native exit confirm.
     */
    public WebViewClient webClient = new WebViewClient() {

        //在加载的资源返回HTTP错误时得到通知
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("web-test", "onReceivedHttpError: ");
            // HTTP errors on subresources such as images are ignored; only an error on the page
            // itself switches to the native confirm.
            if (request.isForMainFrame()) {
                showExitConfirm();
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // URLs containing "suwanclient" or "okgameclient" are treated as commands for
            // handleUrl, and true keeps the WebView from loading them. Any other URL is loaded into
            // this same WebView, and true stops the default handling.
            String url = request.getUrl().toString();
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                handleUrl(url);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return true;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same routing as the WebResourceRequest overload, for WebView versions that still
            // call this String form.
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                handleUrl(url);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return true;
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("web-test", "onReceivedError: ");
            showExitConfirm();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            showExitConfirm();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            showExitConfirm();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below API 21 this defers to the base class; from API 21 it returns null, which means
            // the WebView performs each request itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load, after which the native confirm takes over
            // the dialog.
            super.onReceivedSslError(view, handler, error);
            showExitConfirm();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            showExitConfirm();
        }
    };

    public final void handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!(url.contains(":") && url.contains("?"))) {
            return;
        }
        String result = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
        switch (result) {
            // The WebView is passed as the view; like the native confirm button, this leaves the
            // dialog open for the listener to close.
            case "exit":
                if (null != listener) {
                    listener.onConfirm(webView);
                }
                break;
            case "cancel":
                // Dismisses before notifying, in the same order as the native cancel button.
                dismiss();
                if (null != listener) {
                    listener.onCancel(webView);
                }
                break;
            default:
                Log.e("调用无效的方法名=", result);
                break;
        }
    }
}
