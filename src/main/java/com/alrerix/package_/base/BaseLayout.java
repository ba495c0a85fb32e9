/*
 * Gives custom ViewGroup screens a shared toolkit: dp-based size constants, a white rounded
 * background built in the constructor before the subclass's applyBackground hook, and helpers that
 * style and add titles, buttons, text fields and images. It also turns each child's layout params
 * into measure specs and places measured children at a left/top point. Subclasses call
 * measureChild from onMeasure, and layoutView then uses the resulting measured sizes in onLayout.
 */
package com.alrerix.package_.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.layout.ViewLayoutParams;
import com.alrerix.package_.util.ResourceUtil;

public abstract class BaseLayout extends ViewGroup {


    /**
     * Read once when the view is built; later changes in display size are not picked up.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * Color.parseColor throws IllegalArgumentException if the string resolved for this name is not
     * a valid colour.
     */
    public final int baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(),"sw_color_base"));
    public final int spacing = dpToPx(20);
    public final int margin = dpToPx(20);
    public final int smallSpacing = dpToPx(10);
    public final int buttonHeight = dpToPx(35);
    public final int itemHeight = dpToPx(35);
    public final int textColor = Color.parseColor("#5A5A5A");
    public final int iconSize = dpToPx(35);



    public GradientDrawable background;

    public BaseLayout(Context context, AttributeSet attributeSet) {
        // A null context falls back to SWApplication.context, and -1 is passed on as the default
        // style attribute.
        this(context==null? SWApplication.context:context, attributeSet,-1);
    }

    public BaseLayout(Context context, AttributeSet attributeSet, int i) {
        super(context==null? SWApplication.context:context, attributeSet, i);
        // applyBackground runs inside this superclass constructor, before any subclass field
        // initializers, so overrides must not read subclass fields.
        initBackground();
        applyBackground();
    }

    public final void initBackground(){
        background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(20);
    }

    public abstract void applyBackground();

    /**
     * Both helpers wrap a pixel size in a MeasureSpec: AT_MOST lets the child be smaller, EXACTLY
     * forces the size.
     */
    public final int toAtMostSpec(int space){
        return MeasureSpec.makeMeasureSpec(space,MeasureSpec.AT_MOST);
    }

    public final int toExactSpec(int space){
        return MeasureSpec.makeMeasureSpec(space,MeasureSpec.EXACTLY);
    }

    public final int dpToPx(int dp){
        // Converts with the system display metrics and rounds to nearest by adding 0.5 before
        // truncating; for example, 35 dp at density 2.75 is 96.25, which becomes 96.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, Resources.getSystem().getDisplayMetrics())+0.5f);
    }


    /**
     * Wrap-content bounds come from this layout's current measured size, as read by
     * measureWidthSpec and measureHeightSpec.
     */
    public final void measureChild(View child){
        child.measure(measureWidthSpec(child,this),measureHeightSpec(child,this));
    }

    // Wrap-content children may take up to the parent's size; any other non-zero value is taken as exact
    public final int measureWidthSpec(View child,ViewGroup parent){
        int width = child.getLayoutParams().width;
        switch (width){
            case LayoutParams.WRAP_CONTENT:
                return toAtMostSpec(parent.getMeasuredWidth());
            // A zero width is rejected, so children must be given a pixel size or WRAP_CONTENT.
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                return toExactSpec(width);
        }
    }


    /**
     * Same rules as for width; for example, a child with height itemHeight gets an EXACTLY spec of
     * 35 dp in pixels.
     */
    public final int measureHeightSpec(View child,ViewGroup parent){
        int height = child.getLayoutParams().height;
        switch (height){
            case LayoutParams.WRAP_CONTENT:
                return toAtMostSpec(parent.getMeasuredHeight());
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                return toExactSpec(height);
        }
    }

    public void layoutView(View v,int left,int top){
        v.layout(left,top,left+v.getMeasuredWidth(),top+v.getMeasuredHeight());
    }

    /**
     * With rightAlign, space is the gap to the right edge: a 300 px wide parent, a 100 px child
     * and space 20 put the child's left edge at 180.
     */
    public void layoutViewAligned(View v,int space,int top,boolean rightAlign){
        if(rightAlign){
            layoutView(v,getMeasuredWidth() - v.getMeasuredWidth() - space,top);
        }else {
            layoutView(v,space,top);
        }
    }


    public final Drawable getDrawableByName(String name){
        // Resolves the drawable's name to an id through ResourceUtil and then loads it.
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(),name));
    }

    public void styleTitle(TextView title, String text){
        // The width wraps the text while the height is fixed to one item row.
        title.setLayoutParams(new ViewLayoutParams(LayoutParams.WRAP_CONTENT,itemHeight));
        title.setText(text);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        title.setTextColor(textColor);
        title.setGravity(Gravity.CENTER);
        addView(title);
    }

    public void styleButton(TextView button,String text){
        // Each button gets its own drawable, so buttons do not share background state.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10);

        // Fixed at 100 dp wide and buttonHeight tall, whatever the label length.
        button.setLayoutParams(new ViewLayoutParams(dpToPx(100),buttonHeight));
        button.setText(text);
        button.setPadding(0,dpToPx(2),0,dpToPx(2));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        button.setGravity(Gravity.CENTER);
        button.setBackground(drawable);
        addView(button);
    }

    public void addEditText(EditText editText,int width,int height,String hint){
        editText.setLayoutParams(new ViewLayoutParams(width,height));
        // Clearing the background removes the EditText's default underline look.
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        editText.setPadding(dpToPx(5),dpToPx(2),dpToPx(5),dpToPx(2));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        addView(editText);
    }

    public void addImageView(ImageView imageView,int width,int height,String drawableName){
        imageView.setLayoutParams(new ViewLayoutParams(width,height));
        imageView.setImageDrawable(getDrawableByName(drawableName));
        addView(imageView);
    }

    public void addIcon(ImageView icon,String drawableName){
        // Icons are always square, iconSize on each side.
        icon.setLayoutParams(new ViewLayoutParams(iconSize,iconSize));
        icon.setImageDrawable(getDrawableByName(drawableName));
        addView(icon);
    }





    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false shows pressed feedback on children at once instead of delaying it as
        // scrolling containers do.
        return false;
    }
}
