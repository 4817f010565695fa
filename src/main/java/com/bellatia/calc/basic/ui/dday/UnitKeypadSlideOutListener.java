/*
 * Finishes UnitFragment's keypad slide-out by swapping visibilities once the animation completes.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class UnitKeypadSlideOutListener implements Animation.AnimationListener {

    final UnitFragment unitFragment;

    UnitKeypadSlideOutListener(UnitFragment fragment) {
        unitFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Hiding only at the end lets the slide play fully. The back view is shown so a tap on it can
     * call slideKeypadIn again.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        unitFragment.keypadView.setVisibility(View.INVISIBLE);
        unitFragment.keypadBackView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
