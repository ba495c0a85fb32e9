/*
 * Base ViewGroup for code-built screens: it supplies dp-based sizes and resource colours, helpers
 * that create, style and add child views, and helpers that measure and place them. Its
 * constructors call initViews and then initLayout while BaseLayout itself is still being
 * constructed, so a subclass's own fields and constructor body are not set up yet when those hooks
 * run. Subclasses measure children with measureChild, which turns each child's layout params into
 * specs, and place them in their own onLayout with layoutAt or layoutWithAlign.
 */
package com.alrerix.package_.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.util.ResourceUtil;

public abstract class BaseLayout extends ViewGroup {

    /**
     * The dp sizes are converted once, when the layout is constructed, using the system display
     * density.
     */
    public final int elevation = dpToPx(2);
    /**
     * The colours come from string resources parsed by Color.parseColor, so each one must hold a
     * colour string it accepts, such as "#RRGGBB".
     */
    public final int baseColor = Color.parseColor(ResourceUtil.
            getColorString(getContext(), "sw_color_base"));
    protected final int grey = Color.parseColor(ResourceUtil.
            getColorString(getContext(), "sw_color_grey"));
    public final int darkGreyColor = Color.parseColor(ResourceUtil.
            getColorString(getContext(), "sw_color_dark_grey"));

    protected final int text = dpToPx(35);
    public final int buttonHeight = dpToPx(30);

    protected final int spacing = dpToPx(25);
    public final int smallSpacing = dpToPx(3);


    public final int imageSize = dpToPx(30);
    public final int titleHeight = dpToPx(45);
    public final int verticalPadding = dpToPx(2);


    public BaseLayout(Context context) {
        // A null context falls back to SWApplication.context, so the view can still be built
        // without a caller's context.
        super(context == null ? SWApplication.context : context);
        initViews();
        initLayout();
    }

    public BaseLayout(Context context, AttributeSet attributeSet) {
        super(context == null ? SWApplication.context : context, attributeSet);
        initViews();
        initLayout();
    }

    /**
     * Places the child at its measured size, so it must already be measured; e.g. a 100×40 child
     * at (10, 20) gets bounds (10, 20, 110, 60).
     */
    public void layoutAt(View child, int left, int top) {
        child.layout(left, top, child.getMeasuredWidth() + left, child.getMeasuredHeight() + top);
    }

    /**
     * With right set, span is the gap from the right edge: a parent 400 wide, a child 100 wide and
     * span 25 give left 275; otherwise span is the left offset.
     */
    public void layoutWithAlign(View child, int span, int top, boolean right) {
        if (right) {
            layoutAt(child, getMeasuredWidth() - child.getMeasuredWidth() - span, top);
        } else {
            layoutAt(child, span, top);
        }
    }

    /**
     * Each call creates and adds a new TextView, so calling twice adds two views to this layout.
     */
    public final TextView getProtocolTextView() {
        TextView protocolTextView = new TextView(getContext());
        protocolTextView.setLayoutParams(new ViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        protocolTextView.setText(ResourceUtil.getStringValue(getContext(),
                "bok_string_user_register_protocol_text"));
        protocolTextView.setPadding(0, verticalPadding, 0, verticalPadding);
        protocolTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        protocolTextView.setTextColor(baseColor);
        addView(protocolTextView);
        return protocolTextView;
    }

    /**
     * Same setup as the protocol text, but with the agree string and dark grey text.
     */
    public final TextView getReadAndAgreeTextView() {
        TextView protocolTextView = new TextView(getContext());
        protocolTextView.setLayoutParams(new ViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        protocolTextView.setText(ResourceUtil.getStringValue(getContext(),
                "bok_string_protocol_agree_text"));
        protocolTextView.setPadding(0, verticalPadding, 0, verticalPadding);
        protocolTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        protocolTextView.setTextColor(darkGreyColor);
        addView(protocolTextView);
        return protocolTextView;
    }

    public final CheckBox getCheckbox() {
        CheckBox protocolCheckBox = new CheckBox(getContext());
        protocolCheckBox.setLayoutParams(new ViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(protocolCheckBox);
        return protocolCheckBox;
    }

    /**
     * 绘图: 添加高度和阴影
     */
    public void setElevation(View view) {
        // Elevation exists only from API 21; older versions get no shadow, and nothing else
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevation);
        }
    }

    public final int makeAtMostSpec(int total) {
        return MeasureSpec.makeMeasureSpec(total, MeasureSpec.AT_MOST);
    }

    public final int exactSpec(int total) {
        return MeasureSpec.makeMeasureSpec(total, MeasureSpec.EXACTLY);
    }

    /**
     * WRAP_CONTENT becomes AT_MOST this parent's current measured height, zero throws, and any
     * other value is passed as an EXACTLY size, e.g. 83 gives EXACTLY 83.
     */
    public final int computeHeightSpec(View view, ViewGroup parent) {
        int height = view.getLayoutParams().height;
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = makeAtMostSpec(parent.getMeasuredHeight());
        } else if (height == 0) {
            throw new IllegalArgumentException("height must be not zero");
        } else {
            height = exactSpec(height);
        }
        return height;
    }

    /**
     * Mirrors computeHeightSpec for width: WRAP_CONTENT is bounded by the parent's measured width,
     * and zero throws.
     */
    public final int computeWidthSpec(View view, ViewGroup parent) {
        int totalWidth = view.getLayoutParams().width;
        if (totalWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            totalWidth = makeAtMostSpec(parent.getMeasuredWidth());
        } else if (totalWidth == 0) {
            throw new IllegalArgumentException("width must be not zero");
        } else {
            totalWidth = exactSpec(totalWidth);
        }
        return totalWidth;
    }

    /**
     * Needs the child's layout params to be set, as every add helper here does, because both spec
     * helpers read them.
     */
    public final void measureChild(View child) {
        child.measure(computeWidthSpec(child, this), computeHeightSpec(child, this));
    }

    /**
     * Gives the icon a fixed imageSize square and looks up its drawable by resource name.
     */
    public void addIcon(ImageView imageView, String iconName) {
        imageView.setLayoutParams(new ViewLayoutParams(imageSize, imageSize));
        imageView.setImageDrawable(getDrawableByName(iconName));
        addView(imageView);
    }

    /**
     * The fixed titleHeight keeps titles at the same height, while the width wraps the text.
     */
    public void styleTitle(TextView textView, String title) {
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(baseColor);
        textView.setLayoutParams(new ViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public abstract void initLayout();

    public void initViews() {
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 30dp is 82.5 px
     * and gives 83, while 3dp is 8.25 px and gives 8.
     */
    public final int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Left empty, so children stay unplaced until a subclass positions them.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false shows a child's pressed state at once, because this container does not
        // scroll.
        return false;
    }

    public final Drawable getDrawableByName(String name) {
        // The drawable is found by resource name through ResourceUtil, then loaded with the
        // id-only getDrawable.
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), name));
    }
}
