/*
 * Animation listener for the loan keypad that does all its work at the end; unlike the interest
 * version, the result layout appears at once with no fade.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, swaps the keypad for its back view, runs the optional callback, then
 * shows the result layout.
 */
final class LoanKeypadSlideOutListener implements Animation.AnimationListener {
	final LoanFragment fragment;
	/**
	 * May be null, in which case the end step skips it.
	 */
	final AnimationCallback callback;

	LoanKeypadSlideOutListener(final LoanFragment fragment, final AnimationCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Keypad visibility is switched before the callback runs, so the callback sees the back
		// view already shown.
		fragment.keypadView.setVisibility(View.GONE);
		fragment.keypadBackView.setVisibility(View.VISIBLE);
		if (callback != null)
			callback.onAnimationFinished();
		// Shown after the callback has run, so the callback still sees the earlier result layout
		// state.
		fragment.resultLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
