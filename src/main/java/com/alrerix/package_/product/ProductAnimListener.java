/*
 * An animation listener that keeps the adapter's end behaviour unchanged. Its constructor does not
 * keep the product response it receives.
 */
package com.alrerix.package_.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ProductAnimListener extends AnimatorListenerAdapter {

    public ProductAnimListener(ProductResponse response) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
