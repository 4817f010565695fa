/*
 * Hides the fuel result layout when the animation it is attached to finishes. The start and repeat
 * callbacks are empty.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class FuelKeypadSlideInListener implements Animation.AnimationListener {
    /**
     * The fragment's resultLayout must be bound before the animation ends, because it is used
     * without a null check.
     */
    final FuelFragment fragment;
    FuelKeypadSlideInListener(FuelFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
            
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // Hide only after the fade-out has finished, so the animation is not cut short.
        fragment.resultLayout.setVisibility(View.GONE);
    }
};
