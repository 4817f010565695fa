/*
 * Runnable that recomputes the interest keypad's clear-button state from whichever input currently
 * has focus. Each of up to six inputs is checked for null and focus, and its text length decides
 * the state; the tax-rate input counts only when the static isKorean() check is false. The result
 * goes to keypadView only if that view exists, so running it while the inputs and keypad are null
 * leaves everything unchanged.
 */
package com.bellatia.calc.basic.ui.dday;

/**
 * Sets the keypad clear-button state from the focused input: 1 if it holds text, 0 if it is empty
 * or no listed field has focus.
 */
final class InterestClearButtonUpdater implements Runnable {
  final InterestFragment fragment;

  InterestClearButtonUpdater(InterestFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // 1 when the focused input has text, else 0
    int state = 0;
    // Each check overwrites state, so if several fields report focus, the last one checked wins.
    if(this.fragment.depositEditText != null && this.fragment.depositEditText.isFocused()) {
      // length() != 0 maps, for example, "5" to 1 and empty text to 0.
      state = this.fragment.depositEditText.length() != 0 ? 1 : 0;
    }

    if(this.fragment.initialDepositEditText != null && this.fragment.initialDepositEditText.isFocused()) {
      state = this.fragment.initialDepositEditText.length() != 0 ? 1 : 0;
    }

    if(this.fragment.monthlyDepositEditText != null && this.fragment.monthlyDepositEditText.isFocused()) {
      state = this.fragment.monthlyDepositEditText.length() != 0 ? 1 : 0;
    }

    if(this.fragment.periodEditText != null && this.fragment.periodEditText.isFocused()) {
      state = this.fragment.periodEditText.length() != 0 ? 1 : 0;
    }

    if(this.fragment.interestRateEditText != null && this.fragment.interestRateEditText.isFocused()) {
      state = this.fragment.interestRateEditText.length() != 0 ? 1 : 0;
    }

    // The tax rate field is only considered when isKorean() is false.
    if(!InterestFragment.isKorean() && this.fragment.taxRateEditText != null && this.fragment.taxRateEditText.isFocused()) {
      state = this.fragment.taxRateEditText.length() != 0 ? 1 : 0;
    }

    // Without a keypad view the computed state is discarded.
    if(this.fragment.keypadView != null) {
      this.fragment.keypadView.setClearButtonState(state);
    }

  }
}
