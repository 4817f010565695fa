/*
 * Saves the target field's raw text as the last target amount on each change, including the
 * results calculateRate writes there, so the latest conversion is what gets stored.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

final class ToTextWatcher implements TextWatcher {
    final ExchangeFragment fragment;

    ToTextWatcher(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CalcPrefs.setLastExchangeInputs(fragment.context, null, null, null, fragment.toEditText.getRawText());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
