/*
 * TextWatcher that links the loan principal input to the third of five CalcPrefs.saveLoanInputs
 * slots.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Saves the raw principal text on every change, including clear() and loading a history row. Only
 * the principal slot is filled.
 */
final class LoanPrincipalWatcher implements TextWatcher {
    /**
     * Provides the context and principalEdit.
     */
    final LoanFragment fragment;

    LoanPrincipalWatcher(LoanFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only onTextChanged saves.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole raw text of principalEdit is saved each time; s and the edit offsets are
        // unused.
        CalcPrefs.saveLoanInputs(fragment.context, null, null, fragment.principalEdit.getRawText(), null, null);
    }
}
