/*
 * Checkbox listener for the interest screen's ignore-first-month option: each toggle updates the
 * fragment's flag, saves it in the eighth CalcPrefs slot, and may recalculate.
 */
package com.bellatia.calc.basic.ui.dday;

import android.widget.CompoundButton;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;

final class InterestIgnoreFirstMonthListener implements CompoundButton.OnCheckedChangeListener {
  final InterestFragment fragment;

  InterestIgnoreFirstMonthListener(InterestFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    Logger.info("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);
    // The fragment field is set first because the saved value is read back from it.
    this.fragment.ignoreFirstMonth = isChecked;
    // Saves only the ignore-first-month flag; every other argument is null.
    CalcPrefs.setInterestValues(this.fragment.context, null, null, null, null, null, null, null, Boolean.valueOf(this.fragment.ignoreFirstMonth), null, null, null);
    // Recalculates immediately only while the keypad is not shown.
    if(this.fragment.keypadView != null && !this.fragment.keypadView.isShown()) {
      // A null keypadView also skips the recalculation.
      this.fragment.calcInterest(false, false);
    }

  }
}
