/*
 * Builds the full-height card that WebPageDialog fills: a centered title, a back icon to its left,
 * and a WebView below. Sizes come from the screen's pixel dimensions, using the shorter side for
 * the width and the full screen height. Both constructors go through the two-argument one, which
 * creates the children in initCardViews. onMeasure sets the card to minSize by screenHeight, and
 * onLayout places the children.
 */
package com.alrerix.package_.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.layout.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;

public class WebPageLayout extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * The shorter screen side, used as the card width so the card fits in either orientation.
     */
    public final int minSize = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView backButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    public WebPageLayout(Context context) {
        // Delegates so that initCardViews runs from the two-argument constructor only.
        this(context, null);
    }

    public final void initCardViews() {
        // Placeholder title; WebPageDialog replaces it with the title it was given.
        styleTitle(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));
        addIcon(backButton, "sw_png_back_grey");

        // Leaves dpToPx(10) on each side. Height subtracts the title and dpToPx(20), covering the
        // dpToPx(10) gap used in onLayout.
        webView.setLayoutParams(new ViewLayoutParams(minSize - dpToPx(10) * 2, screenHeight - titleHeight - dpToPx(20)));
        addView(webView);
    }

    @Override
    public void initLayout() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(20);
        setBackground(background);
    }

    /**
     * The back button sits dpToPx(10) from the left edge, centered vertically in the title's height.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //标题
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        //返回按钮
        layoutAt(backButton, dpToPx(10), (titleView.getMeasuredHeight() - backButton.getMeasuredHeight()) / 2);
        //内容
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dpToPx(10));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called, so the setMeasuredDimension call below alone sets this
        // layout's size; the title, back icon and WebView are measured here for use in onLayout.
        measureChild(titleView);
        measureChild(backButton);
        measureChild(webView);
        // The card is minSize wide and the full screen height tall, whatever size the parent
        // offers.
        setMeasuredDimension(minSize, screenHeight);
    }

    public WebPageLayout(Context context, AttributeSet set) {
        super(context, set);
        initCardViews();
    }
}
