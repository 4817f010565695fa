/*
 * Listener for the keypad slide-in animation; all three callbacks are empty, since slideKeypadIn
 * sets visibility before the animation starts.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.animation.Animation;

final class UnitKeypadSlideInListener implements Animation.AnimationListener {

    final UnitFragment unitFragment;

    UnitKeypadSlideInListener(UnitFragment fragment) {
        unitFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
