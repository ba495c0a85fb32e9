package com.alrerix.package_.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

public class DimAnimationListener extends AnimatorListenerAdapter {

    public final OrderResponse orderResponse;

    public DimAnimationListener(OrderResponse orderResponse) {
        this.orderResponse = orderResponse;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The adapter's default runs first, then the object is set to half opacity.
        super.onAnimationEnd(animation);

        final LinearLayout back = (LinearLayout) (Object) orderResponse;
        back.setAlpha(0.5f);
    }
}
