/*
 * Switch listener for the initial-deposit option. Each toggle records the state on the fragment,
 * saves it in the tenth CalcPrefs interest slot, shows or removes the option layout, and
 * recalculates when the keypad is hidden.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.widget.CompoundButton;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;

final class InterestInitialOptionListener implements CompoundButton.OnCheckedChangeListener {
  final InterestFragment fragment;

  InterestInitialOptionListener(InterestFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * initialOptionLayout is used without a null check, unlike keypadView.
   */
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    Logger.info("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);
    // Set before saving, since the save reads the fragment's field rather than isChecked.
    this.fragment.initialDepositEnabled = isChecked;
    // Saves only the initial-deposit flag; every other argument is null.
    CalcPrefs.setInterestValues(this.fragment.context, null, null, null, null, null, null, null, null, null, Boolean.valueOf(this.fragment.initialDepositEnabled), null);
    // The initial-deposit options appear only while the switch is on.
    this.fragment.initialOptionLayout.setVisibility(isChecked?View.VISIBLE:View.GONE);
    // Recalculates immediately only while the keypad is not shown.
    if(this.fragment.keypadView != null && !this.fragment.keypadView.isShown()) {
      this.fragment.calcInterest(false, false);
    }

  }
}
