/*
 * Shows a dialog that loads the given URL in a WebView under the given title. onCreate builds a
 * ServiceAgreementView, sets the title, wires the close button, configures the WebView and then
 * loads the page. Configuration comes before loadUrl so the page loads with JavaScript and DOM
 * storage on and the cache off.
 */
package com.alrerix.package_.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ServiceAgreementDialog extends Dialog {

    public final Context context;
    public final String title;
    public final String url;

    public ServiceAgreementDialog(Context context, String title, String url) {
        // Same theme choice as the permission dialog: Material with no action bar on API 21 and
        // above, Theme_Dialog below that.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar :
                android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // A text zoom of 50 renders the page text at half its normal size.
        webSettings.setTextZoom(50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        ServiceAgreementView serviceAgreementView = new ServiceAgreementView(context);
        setContentView(serviceAgreementView);
        serviceAgreementView.titleView.setText(title);
        // Back presses and outside taps are disabled, so this button is how the user leaves. It
        // dismisses first and then destroys the WebView.
        serviceAgreementView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                serviceAgreementView.webView.destroy();
            }
        });
        configureWebView(serviceAgreementView.webView);
        serviceAgreementView.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

}
