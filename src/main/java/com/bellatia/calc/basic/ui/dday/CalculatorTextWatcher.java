/*
 * Empty TextWatcher: all three callbacks do nothing, so attaching it reacts to no text edits. It
 * only holds a CalculatorFragment reference.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

final class CalculatorTextWatcher implements TextWatcher {

    final CalculatorFragment calculatorFragment;

    CalculatorTextWatcher(CalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
