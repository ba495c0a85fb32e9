/*
 * Full-display holder for a single WebView, sized to the display's pixel width and height. Scroll
 * bars and overscroll effects are turned off, and the web view's background is transparent.
 * applyBackground is overridden with an empty body, so this layout sets no background of its own.
 */
package com.alrerix.package_.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import com.alrerix.package_.base.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;

public class WebPageView extends BaseLayout {

    public final int displayWidth;
    public final int displayHeight;
    public final WebView webView;

    public WebPageView(Context context) {
        this(context, null);
    }

    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here; the final fields keep these sizes for the lifetime of the view.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.displayWidth = displayMetrics.widthPixels;
        this.displayHeight = displayMetrics.heightPixels;
        this.webView = new WebView(getContext());
        initViews();
    }

    public final void initViews() {
        this.webView.setLayoutParams(new ViewLayoutParams(this.displayWidth, this.displayHeight));
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        addView(this.webView);
    }

    @Override
    public void applyBackground() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers horizontally at the top edge. When the web view is as wide as the container, the
        // left offset is 0.
        layoutView(this.webView, (getMeasuredWidth() - this.webView.getMeasuredWidth()) / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(this.webView);
        // Always reports the stored display size, whatever specs the parent passes.
        setMeasuredDimension(this.displayWidth, this.displayHeight);
    }
}
