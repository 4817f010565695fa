/*
 * Animation listener on the interest screen that acts only at the end, setting the fragment's
 * resultLayout to GONE so it no longer takes layout space.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the result panel only once its animation has finished, so the animation stays visible
 * while it runs.
 */
final class InterestKeypadSlideInListener implements Animation.AnimationListener {
  final InterestFragment fragment;

  InterestKeypadSlideInListener(InterestFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Start and repeat need no action.
   */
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
