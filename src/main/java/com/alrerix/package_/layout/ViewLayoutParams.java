/*
 * Margin-capable layout params made from just a width and a height.
 */
package com.alrerix.package_.layout;

import android.view.ViewGroup;

public class ViewLayoutParams extends ViewGroup.MarginLayoutParams {

    public ViewLayoutParams(int width, int height) {
        super(width, height);
    }
}
