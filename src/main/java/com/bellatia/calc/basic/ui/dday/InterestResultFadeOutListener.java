/*
 * Animation listener for the interest result panel that sets the fragment's resultLayout to GONE
 * at the end, removing it from layout; start and repeat do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the result panel only after the animation ends, so the panel stays on screen until then.
 */
final class InterestResultFadeOutListener implements Animation.AnimationListener {
  /**
   * Read only in onAnimationEnd.
   */
  final InterestFragment fragment;

  InterestResultFadeOutListener(InterestFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    this.fragment.resultLayout.setVisibility(View.GONE);
  }
}
