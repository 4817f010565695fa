/*
 * TextWatcher that writes the monthly deposit input's raw text into the last of the eleven
 * CalcPrefs interest slots whenever it changes.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

final class InterestMonthlyDepositWatcher implements TextWatcher {
  /**
   * Holds the context and monthlyDepositEditText; the field is re-read rather than taken from the
   * callback's text argument.
   */
  final InterestFragment fragment;

  InterestMonthlyDepositWatcher(InterestFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * No work is done before or after the change.
   */
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    // Stores the monthly deposit's value text on every change, so the saved value follows each
    // edit. Every other argument is null.
    CalcPrefs.setInterestValues(this.fragment.context, null, null, null, null, null, null, null, null, null, null, this.fragment.monthlyDepositEditText.getRawText());
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  }
}
