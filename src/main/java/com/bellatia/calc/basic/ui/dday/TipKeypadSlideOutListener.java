/*
 * Finishes the tip keypad's slide-out. The keypad is swapped for its back view, and then the
 * results panel fades in.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class TipKeypadSlideOutListener implements Animation.AnimationListener {

    final TipFragment fragment;

    TipKeypadSlideOutListener(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Once the keypad has slid out, it is removed and the back button shown. The results then fade
     * in over 300 ms, mirroring the fade-out in showKeypad.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // The keypad is hidden only after the slide ends, so it stays drawn for the whole
        // animation.
        fragment.keypadView.setVisibility(View.GONE);
        fragment.keypadBackView.setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(300);
        // The layout is made visible before the fade starts, so the 0 to 1 alpha animation has
        // something to draw.
        fragment.resultLayout.setVisibility(View.VISIBLE);
        fragment.resultLayout.startAnimation(alphaAnim);
    }
}
