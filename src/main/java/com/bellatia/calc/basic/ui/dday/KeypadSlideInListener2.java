package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class KeypadSlideInListener2 implements Animation.AnimationListener {

    final TipFragment fragment;

    KeypadSlideInListener2(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    /**
     * Removes the results when the keypad finishes sliding in. ResultFadeInListener does the same
     * when the fade ends.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        fragment.resultLayout.setVisibility(View.GONE);
    }
}
