/*
 * Saves the bill amount field's raw text through CalcPrefs on every text change, so TipFragment
 * can load it again when keep-last-input is on.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

final class BillAmountWatcher implements TextWatcher {

    final TipFragment fragment;

    BillAmountWatcher(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The bill amount goes in the first value slot, and the other three slots are null.
        CalcPrefs.setLastTipValues(fragment.context, fragment.billAmountEdit.getRawText(), null, null, null);
    }
}
