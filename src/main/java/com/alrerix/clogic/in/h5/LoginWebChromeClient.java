/*
 * Chrome client whose only override returns false from onJsAlert, so the WebView applies its
 * default handling to JavaScript alerts.
 */
package com.alrerix.clogic.in.h5;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;

public class LoginWebChromeClient extends WebChromeClient {

    public LoginWebChromeClient(SdkNetActivity activity){
        super();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return false;
    }

}
