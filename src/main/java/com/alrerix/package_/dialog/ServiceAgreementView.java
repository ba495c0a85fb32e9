/*
 * Lays out an agreement card as wide as the shorter screen side and as tall as the full screen
 * height. It holds a centered title, a close icon at the left and a WebView below. Sizes come from
 * display metrics read in field initializers. onMeasure measures the three children and forces the
 * card size without calling super. onLayout places the title first so that the WebView can sit
 * 10dp under its bottom.
 */
package com.alrerix.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.layout.BaseLayout;

public class ServiceAgreementView extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * On a 1080x2340 screen minSide is 1080, and it is also the card width set in onMeasure.
     */
    public final int minSide = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());
    /**
     * Delegates with null attrs, so both constructors run initCardViews exactly once.
     */
    public ServiceAgreementView(Context context) {
        this(context, null);
    }

    public ServiceAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardViews();
    }

    public final void initCardViews() {
        styleTitle(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));
        addIcon(closeButton, "sw_png_back_grey");
        // The web view is the card width minus 10dp on each side. At 1080 px with dpToPx(10) = 30 px,
        // that gives 1020 px.
        webView.setLayoutParams(new LayoutParams(
                minSide - dpToPx(10) * 2,
                screenHeight - titleHeight - dpToPx(20)));
        addView(webView);
    }

    @Override
    public void initLayout() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(20);
        setBackground(drawable);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The close icon sits 10dp from the left edge and is vertically centered within the
        // title's height.
        layoutAt(closeButton, dpToPx(10),
                (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2);
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dpToPx(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(webView);
        setMeasuredDimension(minSide, screenHeight);
    }
}
