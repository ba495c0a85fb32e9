/*
 * Draws a fixed-size auto-login card: a bold title row, a large line with the account name and a
 * rounded switch button, stacked from the top and centred horizontally. The three children are
 * created by field initializers and styled and added in initViews from the constructor. onMeasure
 * sizes them through BaseLayout.measureChild and reports a fixed card size, and onLayout places
 * each child below the previous one.
 */
package com.alrerix.package_.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alrerix.package_.layout.ViewLayoutParams;

public class LoginView extends BaseLayout {


    public LoginView(Context context) {
        this(context,null);
    }

    public LoginView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * These initializers run after BaseLayout's constructor but before initViews, so initViews can
     * use them, while applyBackground cannot.
     */
    public final int rowHeight = dpToPx(45);
    public final int dialogHeight = dpToPx(150);
    /**
     * 80% of the shorter screen side: a 1080x2400 screen gives 864 px.
     */
    public final int dialogWidth = (int)(Math.min(screenWidth,screenHeight)*0.8);
    public final TextView titleView = new TextView(getContext());
    public final TextView loginNameView = new TextView(getContext());
    public final TextView switchButton = new TextView(getContext());

    public final void initViews(){
        titleView.setLayoutParams(new ViewLayoutParams(LayoutParams.WRAP_CONTENT,rowHeight));
        titleView.setText("自动登录中....");
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        titleView.setTextColor(Color.parseColor("#393C44"));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);


        // The name box takes what is left of the card after 2.2 rows; at density 2 that is 300 -
        // 198 = 102 px.
        loginNameView.setLayoutParams(new ViewLayoutParams(dialogWidth,
                (int)(dialogHeight - rowHeight*2.2)));
        loginNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        loginNameView.setGravity(Gravity.CENTER);
        // Default text, shown until setLoginName receives a non-empty name.
        loginNameView.setText("用户名1111111");
        loginNameView.setTextColor(Color.parseColor("#6570E3"));
        addView(loginNameView);

        switchButton.setText("切换账号");
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        switchButton.setTextColor(Color.WHITE);
        // 60% of the card width and 75% of a row in height.
        switchButton.setLayoutParams(new ViewLayoutParams((int)(dialogWidth*0.6),(int)(rowHeight*0.75)));
        switchButton.setGravity(Gravity.CENTER);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#6570E3"));
        drawable.setCornerRadius(dpToPx(8));
        switchButton.setBackground(drawable);
        addView(switchButton);

    }

    @Override
    public void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dpToPx(10));
        setBackground(drawable);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is centred horizontally; the name starts at the title's bottom edge.
        layoutView(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutView(loginNameView, (getMeasuredWidth() - loginNameView.getMeasuredWidth()) / 2, titleView.getBottom());
        // The button sits half of the leftover height below the name: at density 2, (300 - 288) /
        // 2 gives a 6 px gap.
        layoutView(switchButton,(getMeasuredWidth() - switchButton.getMeasuredWidth()) / 2,
                (int)(loginNameView.getBottom() + (dialogHeight - rowHeight*3.2) / 2) );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(titleView);
        measureChild(loginNameView);
        measureChild(switchButton);

        // The incoming specs are ignored, and the card always reports its fixed width and height.
        setMeasuredDimension(dialogWidth,dialogHeight);
    }

    public void setLoginName(String loginName){
        // A null or empty name leaves the current text unchanged.
        if(TextUtils.isEmpty(loginName)){
            return;
        }
        this.loginNameView.setText(loginName);
    }
}
