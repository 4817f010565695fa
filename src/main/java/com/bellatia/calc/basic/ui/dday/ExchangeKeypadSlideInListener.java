/*
 * Exists only to meet the slide-in animation listener interface for the exchange keypad. It keeps
 * a fragment reference that none of its callbacks read.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.animation.Animation;

/**
 * All callbacks are empty, because showKeypad makes the keypad visible before the slide-in starts.
 */
final class ExchangeKeypadSlideInListener implements Animation.AnimationListener {
    final ExchangeFragment fragment;

    ExchangeKeypadSlideInListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
