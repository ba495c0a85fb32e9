/*
 * Shows a PayCenterView centered over a full-screen translucent backdrop. The child is created and
 * added in the constructor, measured through measureChild, and centered in onLayout. The container
 * always reports screenWidth by screenHeight and ignores the measure specs it is given.
 */
package com.alrerix.package_.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alrerix.package_.base.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;

public class PayCenterContainer extends BaseLayout {

    public final PayCenterView payView;

    public PayCenterContainer(Context context) {
        this(context, null);
    }

    public PayCenterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.payView = new PayCenterView(getContext());
        initViews();
    }

    public final void initViews() {
        // Uses the fixed width and height that PayCenterView computed in its own constructor, so
        // payView must be built before this runs.
        this.payView.setLayoutParams(new ViewLayoutParams(this.payView.width, this.payView.height));
        addView(this.payView);
    }

    @Override
    public void applyBackground() {
        // ARGB colour: alpha 0x55 over black gives a dim backdrop of roughly one-third opacity.
        setBackgroundColor(Color.parseColor("#55000000"));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers the child. For example, a 1080 by 1920 container and a 960 by 960 child give
        // left 60 and top 480.
        layoutView(this.payView, (getMeasuredWidth() - this.payView.getMeasuredWidth()) / 2, (getMeasuredHeight() - this.payView.getMeasuredHeight()) / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(this.payView);
        setMeasuredDimension(screenWidth, screenHeight);
    }
}
