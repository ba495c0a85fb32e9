/*
 * Pay-center panel with a title, a close icon and a WebView below them. Its size is computed once
 * in the constructor from the screen dimensions and BaseLayout spacing values, then reused in both
 * onMeasure and onLayout. The panel therefore reports a fixed size whatever specs arrive. The web
 * view is sized to what remains after the title row.
 */
package com.alrerix.package_.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.base.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;

public class PayCenterView extends BaseLayout {

    public final int width;
    public final int maxWidth;
    public final int height;
    public final TextView titleView;
    public final ImageView closeIcon;
    public final WebView webView;

    public PayCenterView(Context context) {
        this(context, null);
    }

    public PayCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel width is the shorter screen side less spacing on each side, so it fits in both
        // orientations.
        this.width = Math.min(screenWidth, screenHeight) - (spacing * 2);
        int maxWidth = dpToPx(320);
        this.maxWidth = maxWidth;
        // The height is capped by dpToPx(320) and by the shorter side less dpToPx(20). If those
        // come to 960 and 1020, the height is 960.
        this.height = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dpToPx(20));
        this.titleView = new TextView(getContext());
        this.closeIcon = new ImageView(getContext());
        this.webView = new WebView(getContext());
        initViews();
    }

    public final void initViews() {
        styleTitle(this.titleView, "支付中心");
        addIcon(this.closeIcon, "sw_png_close_grey");
        initWebView();
    }

    @Override
    public void applyBackground() {
        setBackground(background);
    }

    public final void initWebView() {
        // Narrower than the panel by dpToPx(30). Its height subtracts itemHeight, smallSpacing and
        // dpToPx(5), matching the title row and gap that onLayout puts above it.
        this.webView.setLayoutParams(new ViewLayoutParams(this.width - dpToPx(30), (this.height - itemHeight) - smallSpacing - dpToPx(5)));
        addView(this.webView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers on the fixed width field, which is also the measured width set in onMeasure.
        layoutView(this.titleView, (this.width / 2) - (this.titleView.getMeasuredWidth() / 2), 0);
        // Vertically centers the close icon on the title row, dpToPx(15) from the side chosen by
        // layoutViewAligned's flag.
        layoutViewAligned(this.closeIcon, dpToPx(15), (this.titleView.getMeasuredHeight() / 2) - (this.closeIcon.getMeasuredHeight() / 2), true);
        // Starts smallSpacing below the title's bottom, so the title must be laid out first.
        layoutView(this.webView, (this.width / 2) - (this.webView.getMeasuredWidth() / 2), this.titleView.getBottom() + smallSpacing);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any size that super.onMeasure sets is replaced by the setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(this.titleView);
        measureChild(this.closeIcon);
        measureChild(this.webView);
        setMeasuredDimension(this.width, this.height);
    }

    /**
     * Subclasses must implement onConfirm. onConfirmClick has an empty default and is optional.
     */
    public static abstract class PayListener {
        public abstract void onConfirm();

        public void onConfirmClick(View v) {
        }
    }
}
