package com.alrerix.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.service.BaseCardView;

public class ServiceAgreementView extends BaseCardView {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * The shorter screen side sets the card width in both orientations.
     */
    public final int minSide = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());
    public ServiceAgreementView(Context context) {
        this(context, null);
    }

    public ServiceAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        initTitle(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));
        setImage(closeButton, "sw_png_back_grey");
        // The web view is the card width minus 10dp on each side. At 1080 px with dp(10) = 30 px,
        // that gives 1020 px.
        webView.setLayoutParams(new LayoutParams(
                minSide - dp(10) * 2,
                screenHeight - reservedHeight - dp(20)));
        addView(webView);
    }

    @Override
    public void initBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The radius is in pixels, not dp.
        drawable.setCornerRadius(20);
        setBackground(drawable);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutView(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The close button sits 10dp from the left edge, vertically centered on the title row.
        layoutView(closeButton, dp(10),
                (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2);
        // The web view starts 10dp below the title, centered horizontally.
        layoutView(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureView(titleView);
        measureView(closeButton);
        measureView(webView);
        // The card is always minSide wide and the full screen height tall. The incoming specs are
        // ignored and super.onMeasure is never called.
        setMeasuredDimension(minSide, screenHeight);
    }
}
