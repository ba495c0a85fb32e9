/*
 * ProgressBar subclass with only the two-argument constructor, the one used when inflating from
 * layout XML.
 */
package com.alrerix.clogic.in.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈视图（启动视频准备好之前显示）
 */
public class CustomLoadingView extends ProgressBar {

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
