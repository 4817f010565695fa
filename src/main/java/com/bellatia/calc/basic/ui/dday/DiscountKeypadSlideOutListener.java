/*
 * Finishes the discount keypad's hide sequence. The start and repeat callbacks are empty, so all
 * work waits until the slide-out has ended before the back view appears and the result layout
 * fades in.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Runs after the keypad animates out. It swaps the keypad for its back view, then fades the result
 * layout in over 300 ms.
 */
final class DiscountKeypadSlideOutListener implements Animation.AnimationListener {

    final DiscountFragment fragment;

    DiscountKeypadSlideOutListener(DiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // 키패드 감추기
        fragment.keypadView.setVisibility(View.GONE);
        fragment.keypadBackView.setVisibility(View.VISIBLE);

        // 결과 layout 을 나타내기
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // The alpha runs from 0, fully transparent, to 1, opaque, over 300 ms.
        alphaAnimation.setDuration(300);

        // Made visible before the fade starts so the 0-to-1 alpha animation is drawn.
        fragment.resultLayout.setVisibility(View.VISIBLE);
        // No listener is attached to the fade, so nothing runs when it ends.
        fragment.resultLayout.startAnimation(alphaAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
