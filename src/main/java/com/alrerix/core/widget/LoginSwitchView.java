/*
 * Draws a fixed-size white rounded card for automatic login: a bold status line on top, the
 * account name in the middle and a "switch account" button below. onMeasure always reports
 * viewWidth by viewHeight, whatever the parent allows, and onLayout stacks the three TextViews in
 * that order, each centred horizontally. Sizes derive from unitHeight and viewHeight, so changing
 * either shifts both the heights set in initViews and the gaps computed in onLayout.
 */
package com.alrerix.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alrerix.package_.base.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;

public class LoginSwitchView extends BaseLayout {

    public final TextView loadingText;
    public final TextView userNameText;
    public final TextView switchButton;
    /**
     * Base row height; the name area and the button height are fractions and multiples of it.
     */
    public final int unitHeight;
    public final int viewHeight;
    public final int viewWidth;


    public LoginSwitchView(Context context) {
        this(context, null);
    }

    public LoginSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unitHeight = dpToPx(45);
        viewHeight = dpToPx(150);
        // 80% of the shorter side taken from BaseLayout, so it must come after super(). For
        // example, a shorter side of 1000 px gives 800.
        viewWidth  = (int) (Math.min(screenWidth, screenHeight) * 0.8);
        // The children must exist before initViews runs, since it configures and adds all three.
        loadingText = new TextView(getContext());
        userNameText = new TextView(getContext());
        switchButton = new TextView(getContext());
        initViews();
    }

    /**
     * Final, so no subclass can override this call made from the constructor. Worked with
     * unitHeight 45 and viewHeight 150 (dp): the name area is 150 - 2.2*45 = 51 high, the button
     * 0.75*45 = 33.75 high and 60% of viewWidth wide.
     */
    public final void initViews() {
        loadingText.setLayoutParams(new ViewLayoutParams(-2, unitHeight));
        loadingText.setText("自动登录中....");
        loadingText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        loadingText.setTextColor(Color.parseColor("#393C44"));
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText);

        userNameText.setLayoutParams(new ViewLayoutParams(viewWidth, (int) (viewHeight - 2.2 * unitHeight)));
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        userNameText.setGravity(Gravity.CENTER);
        userNameText.setText("用户名1111111");
        userNameText.setTextColor(Color.parseColor("#6570E3"));
        addView(userNameText);

        switchButton.setText("切换账号");
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        switchButton.setTextColor(Color.WHITE);
        switchButton.setLayoutParams(new ViewLayoutParams((int) (viewWidth * 0.6), (int) (unitHeight * 0.75)));
        switchButton.setGravity(Gravity.CENTER);
        GradientDrawable buttonImage = new GradientDrawable();
        buttonImage.setColor(Color.parseColor("#6570E3"));
        buttonImage.setCornerRadius(dpToPx(8));
        switchButton.setBackground(buttonImage);
        addView(switchButton);

    }

    @Override
    public void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dpToPx(10));
        setBackground(background);
    }

    /**
     * Children are placed top to bottom because each y reads the previous child's bottom. With the
     * 45/150 example and children at their set heights, the loading text ends at 45, the name at
     * 96, and the button starts at 96 + (150 - 3.2*45)/2 = 99.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutView(loadingText,(getMeasuredWidth() - loadingText.getMeasuredWidth())/2,0);
        layoutView(userNameText,(getMeasuredWidth() - userNameText.getMeasuredWidth())/2,loadingText.getBottom());
        layoutView(switchButton,(getMeasuredWidth() - switchButton.getMeasuredWidth())/2,(int) (userNameText.getBottom() + (viewHeight - 3.2 * unitHeight)/2));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the children here lets onLayout centre them using getMeasuredWidth.
        measureChild(loadingText);
        measureChild(userNameText);
        measureChild(switchButton);
        setMeasuredDimension(viewWidth,viewHeight);
    }

    public void setLoginName(String name){
        // A null or empty name keeps the current text.
        if(TextUtils.isEmpty(name)) return;
        userNameText.setText(name);
    }

}
