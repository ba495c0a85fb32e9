/*
 * Shows a web page in a dialog with a title bar and a back button, using a WebPageLayout. The
 * constructor stores the title and URL. onCreate builds the layout, sets the title, configures the
 * WebView and then loads the URL. The dialog is not cancelable, so the back button is the only
 * shown way to close it.
 */
package com.alrerix.package_.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebPageDialog extends Dialog {

    public final String title;
    public final String url;
    public final Context context;

    public WebPageDialog(Context context, String title, String url) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);

        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // Text is rendered at 50 percent of its normal size.
        settings.setTextZoom(50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        WebPageLayout layout = new WebPageLayout(context);
        setContentView(layout);

        layout.titleView.setText(title);
        layout.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Settings are applied before loadUrl so the first load already uses them.
        configureWebView(layout.webView);
        layout.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }


}
