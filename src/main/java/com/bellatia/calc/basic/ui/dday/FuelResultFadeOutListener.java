/*
 * Removes the fuel result layout once the animation it listens to has ended. The start and repeat
 * callbacks have no effect.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class FuelResultFadeOutListener implements Animation.AnimationListener {
    /**
     * Held so that onAnimationEnd can reach the fragment's resultLayout.
     */
    final FuelFragment fragment;
    FuelResultFadeOutListener(FuelFragment inFragment) {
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
        // GONE rather than INVISIBLE, so the result layout takes no space once the animation ends.
        fragment.resultLayout.setVisibility(View.GONE);
    }
};
