/*
 * Lays out the card shown by DevicePermissionDialog: a centered title, a fixed-size scroll area
 * holding the message, and a confirm button at the bottom. Field initializers set the sizes from
 * the screen's pixel dimensions, using the same width rule as PrivacyLayout but a lower height
 * cap. The constructor builds the children through initCardViews. onMeasure fixes the card at
 * dialogWidth by dialogHeight, and onLayout places the children from their measured sizes.
 */
package com.alrerix.package_.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.package_.layout.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;
import com.alrerix.package_.util.ResourceUtil;

public class PromptView extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int margin = dpToPx(20);
    /**
     * Uses the shorter screen side so the card width does not change with orientation.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    public final int maxHeight = dpToPx(220);
    /**
     * In dp units, with a short screen side of 360: dialogWidth = 300, dialogHeight = min(220,
     * 340) = 220, contentHeight = 220 - 2*30 - 40 = 120, contentWidth = 260.
     */
    public final int dialogHeight = Math.min(maxHeight, Math.min(screenWidth, screenHeight) - dpToPx(20));

    public final int buttonHeight = dpToPx(30);
    public final int contentHeight = dialogHeight - buttonHeight * 2 - dpToPx(40);
    public final int contentWidth = dialogWidth - margin * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView confirmButton = new TextView(getContext());
    public final TextView cancelButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public PromptView(Context context) {
        super(context);
        initCardViews();
    }


    public final void initCardViews() {
        styleTitle(titleView, "提 示");
        titleView.setTextColor(Color.parseColor("#393C44"));
        // The color comes from a resource looked up by the name sw_color_base; Color.parseColor
        // throws IllegalArgumentException if the returned string is not a parsable color.
        styleButton(confirmButton, "确定");
        confirmButton.setTextColor(Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base")));
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);

        // The width leaves margin on each side of the card. The height is what remains of
        // dialogHeight after two button heights and dpToPx(40).
        scrollView.setLayoutParams(new ViewLayoutParams(contentWidth, contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // The message view takes the full scroll-area size instead of wrapping, and
        // CENTER_VERTICAL centers short messages within that height.
        contentView.setLayoutParams(new ViewLayoutParams(contentWidth, contentHeight));
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentView);
    }

    @Override
    public void initLayout() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(10);
        setBackground(d);
    }

    /**
     * Title and message are centered horizontally. The confirm button is centered dpToPx(10) above
     * the bottom edge.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //标题
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        //内容
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        //底部按钮
        layoutAt(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, getBottom() - confirmButton.getMeasuredHeight() - dpToPx(10));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, but the setMeasuredDimension call below replaces its result
        // with the fixed card size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(confirmButton);


        measureChild(scrollView);
        measureChild(contentView);

        setMeasuredDimension(dialogWidth, dialogHeight);
    }

    /**
     * Each call sets the button's size and padding and adds it to this layout, so calling it twice
     * for one view adds it twice.
     */
    public final void styleButton(TextView button, String text) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Half the dialog width minus dpToPx(10); with dialogWidth 300 that is 140.
        button.setLayoutParams(new ViewLayoutParams(dialogWidth/2 - dpToPx(10), buttonHeight));
        button.setGravity(Gravity.CENTER);
        button.setPadding(dpToPx(5), 0, dpToPx(5), 0);

        addView(button);
    }

}
