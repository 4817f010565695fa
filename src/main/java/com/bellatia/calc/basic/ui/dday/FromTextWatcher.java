/*
 * On every change to the source field, saves its raw text as the last source amount. It also
 * switches the keypad's result mode by whether that text holds an operator.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.prefs.CalcPrefs;

final class FromTextWatcher implements TextWatcher {
    final ExchangeFragment fragment;

    FromTextWatcher(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CalcPrefs.setLastExchangeInputs(fragment.context, null, fragment.fromEditText.getRawText(), null, null);

        if (fragment.keypadView != null) {
            // Mode 0 for text with an operator, such as an expression being typed, and mode 1
            // otherwise; keypadView is null until onViewCreated assigns it.
            if (NumberFormatter.hasOperator(fragment.fromEditText.getRawText())) {
                fragment.keypadView.setResultMode(0);
            } else {
                fragment.keypadView.setResultMode(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
