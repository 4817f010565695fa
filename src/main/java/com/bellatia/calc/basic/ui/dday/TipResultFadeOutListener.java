/*
 * Animation listener for the tip results' fade-out. Its start and repeat callbacks are empty, and
 * all work happens when the fade ends.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class TipResultFadeOutListener implements Animation.AnimationListener {

    final TipFragment fragment;

    TipResultFadeOutListener(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Ends the results fade-out started in showKeypad by removing the layout so it no longer takes
     * space.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // There is no null check, so resultLayout must be bound before the fade starts.
        fragment.resultLayout.setVisibility(View.GONE);
    }
}
