/*
 * TextWatcher that saves the interest rate input's raw text in the sixth of eleven CalcPrefs
 * interest slots after every edit.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

final class InterestRateWatcher implements TextWatcher {
  /**
   * Supplies the context and interestRateEditText; the field's raw text is read instead of the
   * callback's text argument.
   */
  final InterestFragment fragment;

  InterestRateWatcher(InterestFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The before and after hooks stay empty.
   */
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    // Stores the interest rate's value text on every change, so the saved value follows each edit.
    // Every other argument is null.
    CalcPrefs.setInterestValues(this.fragment.context, null, null, null, null, null, this.fragment.interestRateEditText.getRawText(), null, null, null, null, null);
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  }
}
