/*
 * Runnable that derives the loan keypad's clear-button state from the four loan inputs. It checks
 * principal, period, rate and interest-only in that order and passes the result to keypadView when
 * that view exists.
 */
package com.bellatia.calc.basic.ui.dday;

/**
 * Sets the clear button from the focused input's text. If more than one input reports focus, the
 * later check wins. Null inputs are skipped.
 */
final class LoanClearButtonUpdater implements Runnable {
	final LoanFragment fragment;

	LoanClearButtonUpdater(final LoanFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * With every input null and no keypadView, run() changes nothing.
	 */
	@Override
	public final void run() {
		// 1 when the focused input has text, otherwise 0
		int enable = 0;
		if (fragment.principalEdit != null && fragment.principalEdit.isFocused()) {
			// For example, focused principal text "1000" gives 1, and empty focused text gives 0.
			enable = fragment.principalEdit.length() != 0 ? 1 : 0;
		}
		if (fragment.periodEdit != null && fragment.periodEdit.isFocused()) {
			enable = fragment.periodEdit.length() != 0 ? 1 : 0;
		}
		if (fragment.rateEdit != null && fragment.rateEdit.isFocused()) {
			enable = fragment.rateEdit.length() != 0 ? 1 : 0;
		}
		if (fragment.interestOnlyEdit != null && fragment.interestOnlyEdit.isFocused()) {
			enable = fragment.interestOnlyEdit.length() != 0 ? 1 : 0;
		}
		// If none of the inputs has focus, the button gets 0.
		if (fragment.keypadView != null)
			fragment.keypadView.setClearButtonState(enable);
	}
}
