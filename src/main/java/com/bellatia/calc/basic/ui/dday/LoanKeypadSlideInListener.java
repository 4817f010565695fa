/*
 * Animation listener that acts only at the end, setting the loan fragment's resultLayout to GONE
 * so it also leaves the layout.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the result layout only when the animation ends, so it stays visible while the animation
 * plays.
 */
final class LoanKeypadSlideInListener implements Animation.AnimationListener {
	final LoanFragment fragment;

	LoanKeypadSlideInListener(final LoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.resultLayout.setVisibility(View.GONE);
	}

	/**
	 * Repeat and start need no action.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
