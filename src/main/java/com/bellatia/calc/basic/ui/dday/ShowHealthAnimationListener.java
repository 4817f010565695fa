/*
 * At the end of the show animation, replaces the keypad with its back view and fades the result
 * layout in over 300 ms.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShowHealthAnimationListener implements Animation.AnimationListener {
    final HealthFragment healthFragment;
    ShowHealthAnimationListener(HealthFragment inFragment) {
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
        // The keypad hides only after the animation has finished playing.
        healthFragment.keypadView.setVisibility(View.GONE);
        healthFragment.keypadBackView.setVisibility(View.VISIBLE);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300);
        // Made visible just before the fade starts, so the 0-to-1 alpha animation is seen from
        // transparent.
        healthFragment.resultLayout.setVisibility(View.VISIBLE);
        healthFragment.resultLayout.startAnimation(fadeIn);
    }
}
