/*
 * Real-name form with a title and close icon, a notice paragraph, a name row and an ID row, and a
 * submit button. Each row is an icon beside an EditText, underlined by a divider. Views are
 * created in the constructor and styled and added in initViews. onMeasure sums a content height,
 * and onLayout stacks everything top-down, placing each view from the bottom edge of the one
 * above. The calls in onLayout must therefore keep their order. RealNameDialog reads the inputs
 * and buttons directly through the public fields.
 */
package com.alrerix.package_.realname;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.base.BaseLayout;
import com.alrerix.package_.layout.ViewLayoutParams;

public class RealNameView extends BaseLayout {

    public final int contentWidth;
    public final int inputIconSize;
    public final int inputHeight;
    public final int inputWidth;
    public final TextView titleView;
    public final ImageView closeButton;
    public final TextView descriptionView;
    public final EditText nameInput;
    public final ImageView nameIcon;
    public final EditText idInput;
    public final ImageView idIcon;
    public final Button submitButton;
    public final View nameDivider;
    public final View idDivider;
    /**
     * Not final, because onMeasure recomputes it on every pass.
     */
    public int contentHeight;

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same width rule as the pay panel: the shorter screen side less spacing on each side.
        this.contentWidth = Math.min(screenWidth, screenHeight) - (spacing * 2);
        this.inputIconSize = dpToPx(20);
        this.inputHeight = dpToPx(30);
        // Also used as the divider width, so the inputs and underlines share one width value.
        this.inputWidth = this.contentWidth - (spacing * 2);
        this.titleView = new TextView(getContext());
        this.closeButton = new ImageView(getContext());
        this.descriptionView = new TextView(getContext());
        this.nameInput = new EditText(getContext());
        this.nameIcon = new ImageView(getContext());
        this.idInput = new EditText(getContext());
        this.idIcon = new ImageView(getContext());
        this.submitButton = new Button(getContext());
        this.nameDivider = new View(getContext());
        this.idDivider = new View(getContext());
        initViews();
    }

    public final void initViews() {
        styleTitle(this.titleView, "实名认证");
        addIcon(this.closeButton, "sw_png_close_grey");
        // Wraps in height, so its measured height and everything below it shift with the number of
        // text lines.
        this.descriptionView.setLayoutParams(new ViewLayoutParams(this.contentWidth - dpToPx(20), ViewLayoutParams.WRAP_CONTENT));
        this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        this.descriptionView.setGravity(Gravity.START);
        this.descriptionView.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(this.descriptionView);
        addEditText(this.nameInput, this.inputWidth, this.inputHeight, "输入姓名");
        addEditText(this.idInput, this.inputWidth, this.inputHeight, "输入身份证");
        addImageView(this.nameIcon, this.inputIconSize, this.inputIconSize, "sw_png_new_account");
        addImageView(this.idIcon, this.inputIconSize, this.inputIconSize, "sw_png_new_id");
        styleButton(this.submitButton, "认证");
        addDivider(this.nameDivider);
        addDivider(this.idDivider);
    }

    @Override
    public void applyBackground() {
        setBackground(background);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutView(this.titleView, (getMeasuredWidth() - this.titleView.getMeasuredWidth()) / 2, 0);
        layoutViewAligned(this.closeButton, spacing, (this.titleView.getMeasuredHeight() - this.closeButton.getMeasuredHeight()) / 2, true);
        layoutView(this.descriptionView, (getMeasuredWidth() - this.descriptionView.getMeasuredWidth()) / 2, this.titleView.getBottom() + margin);
        layoutView(this.nameIcon, spacing, this.descriptionView.getBottom() + margin);
        // Centers the icon and input on one axis. For example, a 90px input beside a 60px icon
        // starts 15px above the icon's top.
        layoutView(this.nameInput, this.nameIcon.getRight(), this.nameIcon.getTop() - ((this.nameInput.getMeasuredHeight() - this.nameIcon.getMeasuredHeight()) / 2));
        // The divider sits directly on the input's bottom edge with no gap.
        layoutView(this.nameDivider, spacing, this.nameInput.getBottom());
        // The ID row repeats the name row's pattern one margin below the name divider.
        layoutView(this.idIcon, spacing, this.nameDivider.getBottom() + margin);
        layoutView(this.idInput, this.idIcon.getRight(), this.idIcon.getTop() - ((this.idInput.getMeasuredHeight() - this.idIcon.getMeasuredHeight()) / 2));
        layoutView(this.idDivider, spacing, this.idInput.getBottom());
        // Centered horizontally, one margin below the ID divider.
        layoutView(this.submitButton, (getMeasuredWidth() - this.submitButton.getMeasuredWidth()) / 2, this.idDivider.getBottom() + margin);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any size that super.onMeasure sets is replaced by the setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(this.titleView);
        measureChild(this.closeButton);
        measureChild(this.descriptionView);
        measureChild(this.nameInput);
        measureChild(this.nameIcon);
        measureChild(this.idInput);
        measureChild(this.idIcon);
        measureChild(this.submitButton);
        measureChild(this.nameDivider);
        measureChild(this.idDivider);
        // onLayout uses four margin gaps, so the fifth margin is spare room below the button.
        // Divider and icon heights are not added, and both inputs are counted at nameInput's
        // height. For example, title 100, description 80, margin 30, inputs 90 and button 120 give
        // 630.
        this.contentHeight = this.titleView.getMeasuredHeight() + this.descriptionView.getMeasuredHeight() + (margin * 5) + (this.nameInput.getMeasuredHeight() * 2) + this.submitButton.getMeasuredHeight();
        setMeasuredDimension(this.contentWidth, this.contentHeight);
    }

    public final void addDivider(View view) {
        // One dpToPx(1) tall and as wide as inputWidth, drawn light grey as an underline.
        view.setLayoutParams(new ViewLayoutParams(this.contentWidth - (spacing * 2), dpToPx(1)));
        view.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(view);
    }
}
