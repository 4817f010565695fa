/*
 * Animation listener for the tip keypad's slide-in. Only the end callback does work, hiding the
 * results panel.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class TipKeypadSlideInListener implements Animation.AnimationListener {

    final TipFragment fragment;

    TipKeypadSlideInListener(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Removes the results when the keypad finishes sliding in. TipResultFadeOutListener does the
     * same when the fade ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE also frees the panel's layout space. resultLayout must
        // already be bound, since there is no null check.
        fragment.resultLayout.setVisibility(View.GONE);
    }
}
