/*
 * Removes the discount result layout when the animation this listener is attached to finishes. The
 * start and repeat callbacks have no effect.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class DiscountResultFadeOutListener implements Animation.AnimationListener {

    /**
     * Kept so that onAnimationEnd can reach the fragment's resultLayout.
     */
    final DiscountFragment fragment;

    DiscountResultFadeOutListener(DiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout is set to GONE only after the animation ends, so it stays visible while the
        // hide animation plays.
        fragment.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
