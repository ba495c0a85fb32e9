/*
 * Builds a fixed-size permission card with a title at the top, a scrollable text area under it and
 * an agree button near the bottom. All sizes are final fields computed from screen metrics when
 * the view is created. onMeasure measures each child and then forces the card to dialogWidth by
 * dialogHeight, ignoring the parent's specs. onLayout centers each child horizontally. Callers set
 * the text through contentView.
 */
package com.alrerix.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.package_.layout.BaseLayout;

public class DevicePermissionView extends BaseLayout {

    /**
     * Fields initialize in declaration order before initCardViews runs, so each size must be declared
     * above the fields that use it.
     */
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * Width is the shorter screen side minus 60dp. At a 1080x2340 screen where dpToPx(60) is 180 px,
     * this gives 900 px.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);

    public final int horizontalMargin = dpToPx(20);
    public final int maxHeight = dpToPx(220);
    /**
     * Height is the smaller of 220dp and the short side minus 20dp. At 1080 px with a 3x scale,
     * min(660, 1080 - 60) gives 660 px.
     */
    public final int dialogHeight = Math.min(maxHeight, Math.min(screenWidth, screenHeight) - dpToPx(20));

    public final int buttonHeight = dpToPx(30);
    /**
     * Space left for the text after two button heights and 40dp. With the numbers above this is
     * 660 - 2*90 - 120 = 360 px.
     */
    public final int scrollHeight = dialogHeight - buttonHeight * 2 - dpToPx(40);
    /**
     * The card width minus 20dp on each side: 900 - 2*60 = 780 px.
     */
    public final int innerWidth = dialogWidth - horizontalMargin * 2;

    /**
     * These children can be created in field initializers because getContext() is already set by
     * the time fields initialize, after super(context) returns.
     */
    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public DevicePermissionView(Context context) {
        super(context);
        initCardViews();
    }


    @Override
    public void initLayout() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(10);
        setBackground(drawable);
    }

    public final void initCardViews() {
        styleTitle(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));

        styleButton(agreeButton, "我已阅读");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10);
        agreeButton.setBackground(drawable);
        agreeButton.setTextColor(Color.WHITE);

        // The scroll view and its text view get the same innerWidth by scrollHeight size, and the
        // text is vertically centered inside it.
        scrollView.setLayoutParams(new LayoutParams(innerWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentView.setLayoutParams(new LayoutParams(innerWidth, scrollHeight));
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentView);

    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);

        // Reads the title's bottom, so the title must be laid out before the scroll view.
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());

        // The button's bottom edge sits 10dp above the card's bottom, centered horizontally.
        layoutAt(agreeButton,
                (getMeasuredWidth() - agreeButton.getMeasuredWidth()) / 2,
                getMeasuredHeight() - agreeButton.getMeasuredHeight()-dpToPx(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(scrollView);
        measureChild(contentView);

        setMeasuredDimension(dialogWidth, dialogHeight);
    }

    /**
     * Adds the button to this layout itself, so callers must not add it a second time.
     */
    public final void styleButton(TextView button, String label) {
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setLayoutParams(new LayoutParams(dpToPx(120), buttonHeight));
        button.setGravity(Gravity.CENTER);
        addView(button);
    }
}
