package com.alrerix.package_.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

public class DimAnimationListener extends AnimatorListenerAdapter {

    public final LinearLayout back;

    public DimAnimationListener(LinearLayout back) {
        this.back = back;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The adapter's default runs first, then the view is set to half opacity.
        super.onAnimationEnd(animation);

        back.setAlpha(0.5f);
    }
}
