/*
 * Overrides onJsAlert to return false, so this client does not take over page alerts itself.
 */
package com.alrerix.package_.config;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsAlertSuppressingClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return  false;
    }
}
