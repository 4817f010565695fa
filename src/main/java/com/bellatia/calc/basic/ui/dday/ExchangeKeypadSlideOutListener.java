/*
 * Finishes hiding the exchange keypad after its slide-out animation. The back view is shown in the
 * keypad's place.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, the keypad stays in the layout as INVISIBLE rather than GONE, and its
 * back view appears.
 */
final class ExchangeKeypadSlideOutListener implements Animation.AnimationListener {
    final ExchangeFragment owner;

    ExchangeKeypadSlideOutListener(final ExchangeFragment owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the keypad's space reserved, so the surrounding layout does not shift
        // when it hides.
        owner.keypadView.setVisibility(View.INVISIBLE);
        owner.keypadBackView.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
