package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class ResultFadeInListener implements Animation.AnimationListener {

    final TipFragment fragment;

    ResultFadeInListener(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    /**
     * Ends the results fade-out started in showKeypad by removing the layout so it no longer takes
     * space.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        fragment.resultLayout.setVisibility(View.GONE);
    }
}
