/*
 * Finishes hiding the fuel keypad after its slide-out. Only onAnimationEnd does work, so nothing
 * changes while the animation plays.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FuelKeypadSlideOutListener implements Animation.AnimationListener {
    final FuelFragment fragment;
    FuelKeypadSlideOutListener(FuelFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Swaps the keypad for its back button, then fades the result in over 300 ms.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE drops the keypad from the layout, unlike the exchange screen, which keeps its
        // keypad INVISIBLE.
        fragment.keypad.setVisibility(View.GONE);
        fragment.keypadBackButton.setVisibility(View.VISIBLE);

        // A new fade is built on every call, from 0 (transparent) to 1 (opaque), with no listener
        // attached.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300);
        // Make the layout visible before starting the fade, or the fade would not be seen.
        fragment.resultLayout.setVisibility(View.VISIBLE);
        fragment.resultLayout.startAnimation(fadeIn);
    }
}
