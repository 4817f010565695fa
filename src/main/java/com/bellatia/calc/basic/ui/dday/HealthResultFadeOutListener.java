/*
 * Animation listener that removes the health fragment's result layout when its animation ends;
 * start and repeat do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class HealthResultFadeOutListener implements Animation.AnimationListener {
    /**
     * Held so the end callback can reach the fragment's resultLayout.
     */
    final HealthFragment healthFragment;
    HealthResultFadeOutListener(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
            
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE once the animation ends, so the result layout stops taking space.
        healthFragment.resultLayout.setVisibility(View.GONE);
    }
}
