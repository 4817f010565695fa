/*
 * Tied to the discount keypad's slide-in animation, it removes the result panel from the layout
 * once that animation finishes.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Like DiscountResultFadeOutListener, this sets the result layout to GONE only when the
 * animation ends, not when it starts.
 */
final class DiscountKeypadSlideInListener implements Animation.AnimationListener {

    final DiscountFragment fragment;

    DiscountKeypadSlideInListener(DiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE frees the space the panel took, unlike INVISIBLE. The start and repeat callbacks do
        // nothing.
        fragment.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
