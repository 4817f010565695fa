/*
 * Saves the sales tax field's raw text through CalcPrefs on every text change, so TipFragment can
 * load it again when keep-last-input is on.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

final class SalesTaxWatcher implements TextWatcher {

    final TipFragment fragment;

    SalesTaxWatcher(TipFragment frag) {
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
        // Sales tax goes in the third value slot, and the other three slots are null.
        CalcPrefs.setLastTipValues(fragment.context, null, null, fragment.salesTaxEdit.getRawText(), null);
    }
}
