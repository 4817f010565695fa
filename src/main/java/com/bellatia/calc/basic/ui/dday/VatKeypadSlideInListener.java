/*
 * An animation listener for the VAT screen's keypad slide-in with an empty body in every callback.
 * Attaching it leaves the animated views' visibility exactly as the animation leaves it.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.animation.Animation;

/**
 * VAT screen animation callbacks that take no action in any phase.
 */
final class VatKeypadSlideInListener implements Animation.AnimationListener {

    final VatFragment owner;

    VatKeypadSlideInListener(VatFragment vatFragment) {
        owner = vatFragment;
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
