/*
 * End-of-animation handler that swaps the interest keypad for its back view and reveals the result
 * layout with a fade; start and repeat are ignored.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * When the animation ends, the keypad is replaced by its back view and the result panel fades in
 * over 300 ms.
 */
final class InterestKeypadSlideOutListener implements Animation.AnimationListener {
  final InterestFragment fragment;

  InterestKeypadSlideOutListener(InterestFragment fragment) {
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
    // GONE removes the keypad from layout as well as from view.
    this.fragment.keypadView.setVisibility(View.GONE);
    this.fragment.keypadBackView.setVisibility(View.VISIBLE);
    // Alpha goes from fully transparent (0.0) to opaque (1.0).
    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    fadeIn.setDuration(300L);
    // The panel is made visible before the fade starts; a GONE view would not show the animation.
    this.fragment.resultLayout.setVisibility(View.VISIBLE);
    // A new animation object is built on each call.
    this.fragment.resultLayout.startAnimation(fadeIn);
  }
}
