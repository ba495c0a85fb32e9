/*
 * Shows a web page in a dialog that can be closed only with its close button. onCreate puts a
 * ServiceAgreementView in the window, shows the title on it, wires the close button to dismiss,
 * and configures its WebView before loading the URL, so the settings apply to the first load.
 */
package com.alrerix.package_.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alrerix.package_.dialog.ServiceAgreementView;

public class WebDialog extends Dialog {

    /**
     * Title and URL are fixed at construction and applied once, in onCreate.
     */
    public final String title;
    public final String url;
    public final Context context;

    public WebDialog(Context context, String title, String url) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        // Back presses and touches outside the dialog do not close it, which leaves the close
        // button as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are on, zoom is off, and LOAD_NO_CACHE fetches each page from
        // the network.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // Text zoom 50 draws the page's text at half its normal size.
        settings.setTextZoom(50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made transparent before super.onCreate so only the content view draws.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent) ;
        super.onCreate(savedInstanceState);
        // The content view is created in onCreate, so its title view, close button and WebView
        // exist only from this point on.
        ServiceAgreementView dialogContent = new ServiceAgreementView(context);
        setContentView(dialogContent);

        dialogContent.titleView.setText(title);
        dialogContent.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDialog.this.dismiss();
            }
        });
        configureWebView(dialogContent.webView);
        dialogContent.webView.loadUrl(url);

        // Sets the window type to an ordinary application window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}
