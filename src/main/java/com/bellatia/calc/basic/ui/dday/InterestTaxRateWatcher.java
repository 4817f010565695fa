/*
 * TextWatcher that keeps the seventh of eleven CalcPrefs interest slots in step with the tax-rate
 * input's raw text.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * On each change only the tax-rate field is saved; every other argument is passed as null.
 */
final class InterestTaxRateWatcher implements TextWatcher {
    final InterestFragment owner;

    InterestTaxRateWatcher(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The input is re-read through getRawText() instead of using s, so the saved value is the
        // field's raw text.
        CalcPrefs.setInterestValues(owner.context, null, null, null, null, null, null,
                owner.taxRateEditText.getRawText(), null, null, null, null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
