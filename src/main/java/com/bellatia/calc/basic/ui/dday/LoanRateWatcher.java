/*
 * TextWatcher that links the loan rate input to the fifth and last CalcPrefs.saveLoanInputs slot.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Saves the raw rate text on every change, including clear() and loading a history row. Only the
 * rate slot is filled.
 */
final class LoanRateWatcher implements TextWatcher {
    /**
     * Provides the context and rateEdit.
     */
    final LoanFragment fragment;

    LoanRateWatcher(LoanFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only onTextChanged does any work.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole raw text of rateEdit is saved on each change; the callback arguments are
        // unused.
        CalcPrefs.saveLoanInputs(fragment.context, null, null, null, null, fragment.rateEdit.getRawText());
    }
}
