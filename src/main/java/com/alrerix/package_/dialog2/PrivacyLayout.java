/*
 * Lays out the personal-information dialog card: a centered title, a fixed-size scroll area
 * holding the message text, and two buttons along the bottom. Field initializers compute every
 * size once from the screen's pixel dimensions, using the shorter side so that orientation does
 * not change the card's width. The constructor creates the children through initCardViews.
 * onMeasure measures them and then forces the card to dialogWidth by dialogHeight, and onLayout
 * places them from those measurements. PrivacyDialog uses contentView, agreeButton and
 * disagreeButton directly to set text and handle clicks.
 */
package com.alrerix.package_.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alrerix.package_.layout.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;

import java.util.List;

public class PrivacyLayout extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int margin = dpToPx(20);
    /**
     * Based on the shorter screen side, so swapping width and height gives the same width.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    public final int maxHeight = dpToPx(320);
    /**
     * Capped at maxHeight; on screens whose short side is under 340 dp it shrinks to leave
     * dpToPx(20).
     */
    public final int dialogHeight = Math.min(maxHeight, Math.min(screenWidth, screenHeight) - dpToPx(20));

    public final int buttonHeight = dpToPx(30);
    /**
     * In dp units, with a short screen side of 360: dialogWidth = 300, dialogHeight = min(320,
     * 340) = 320, contentHeight = 320 - 2*30 - 28 = 232, contentWidth = 300 - 40 = 260.
     */
    public final int contentHeight = dialogHeight - buttonHeight * 2 - dpToPx(28);
    public final int contentWidth = dialogWidth - margin * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final TextView disagreeButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public PrivacyLayout(Context context) {
        super(context);
        initCardViews();
    }


    /**
     * Called from the constructor after the field initializers have created every child view; each
     * styleButton call also adds its button to this layout.
     */
    public final void initCardViews() {
        styleTitle(titleView, "个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));
        styleButton(agreeButton, "同意");
        agreeButton.setTextColor(Color.parseColor("#393C44"));
        agreeButton.setTypeface(Typeface.DEFAULT_BOLD);
        styleButton(disagreeButton, "暂不使用");
        disagreeButton.setTextColor(Color.parseColor("#9B9B9B"));

        // The scroll area has a fixed size, while contentView inside it wraps its text height, so
        // text taller than contentHeight scrolls.
        scrollView.setLayoutParams(new ViewLayoutParams(contentWidth, contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentView.setLayoutParams(new ViewLayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.START);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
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
     * Children are placed from the last measure pass, with the title flush with the top and the
     * scroll area directly beneath it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //标题
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        //内容
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        //底部按钮
        layoutAt(disagreeButton, margin, getBottom() - disagreeButton.getMeasuredHeight() - dpToPx(10));
        // The agree button shares the disagree button's top edge, so the two sit on one row.
        layoutWithAlign(agreeButton, margin, disagreeButton.getTop(), true);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(disagreeButton);

        measureChild(scrollView);
        measureChild(contentView);

        // Replaces whatever super.onMeasure set, so the card is always dialogWidth by dialogHeight
        // regardless of what the parent offers.
        setMeasuredDimension(dialogWidth, dialogHeight);
    }

    /**
     * Fixed dpToPx(120) width. Each call adds the button to this layout, so calling it twice for one
     * view adds it twice.
     */
    public final void styleButton(TextView button, String text) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setLayoutParams(new ViewLayoutParams(dpToPx(120), buttonHeight));
        button.setGravity(Gravity.CENTER);
        addView(button);
    }
    private class ItemListOwner {
        private class ItemListTypeToken extends TypeToken<List<Object>> {
        }
    }
    private class PageListOwner {
        private class PageListTypeToken extends TypeToken<List<Object>> {
        }
    }

    /**
     * When an animation it listens to ends, leaves the layout at half opacity.
     */
    private class FadeListener extends AnimatorListenerAdapter {
        private final PrivacyLayout layout;

        private FadeListener(PrivacyLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            layout.setAlpha(0.5f);
        }
    }
}
