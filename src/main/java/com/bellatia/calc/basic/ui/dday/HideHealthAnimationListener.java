/*
 * Animation listener that hides the health result layout once the hide animation ends; start and
 * repeat are ignored.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class HideHealthAnimationListener implements Animation.AnimationListener {
    final HealthFragment healthFragment;
    HideHealthAnimationListener(HealthFragment inFragment) {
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
        // Done at the end so the layout stays visible while it animates out.
        healthFragment.resultLayout.setVisibility(View.GONE);
    }
}
