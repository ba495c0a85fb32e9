/*
 * Overrides the JavaScript alert hook of a WebView; returning false leaves each alert to the
 * WebView's default handling, and the host activity passed in is not kept.
 */
package com.alrerix.core.widget;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;

public class AlertBlockingChromeClient extends WebChromeClient {
    public AlertBlockingChromeClient(SdkNetActivity host) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // 返回true来拦截alert，false允许显示
        return false;
    }
}
