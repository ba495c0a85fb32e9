/*
 * VideoView that fills whatever size its parent's measure specs give, instead of keeping the
 * video's aspect ratio.
 */
package com.alrerix.package_.layout;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

/**
 * 按父布局给出的尺寸铺满的视频视图
 */
public class FixedVideoView extends VideoView {

    /**
     * A callback type with two required methods, one for a confirm and one for a cancel, each
     * given the view involved.
     */
    public static abstract class ActionCallback {
        public abstract void onConfirm(View view);

        public abstract void onCancel(View view);
    }


    public FixedVideoView(Context context) {
        super(context);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

}
