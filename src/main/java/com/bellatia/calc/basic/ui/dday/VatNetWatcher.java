/*
 * Saves the net field to preferences as the user edits it, so the VAT screen can keep the last net
 * value entered.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * On every change, stores the net field through the third slot of saveLastVatValues and passes the
 * other five as null.
 */
final class VatNetWatcher implements TextWatcher {

    /**
     * Supplies both the context used for preferences and the netEditText whose raw text is saved.
     */
    final VatFragment owner;

    VatNetWatcher(VatFragment vatFragment) {
        owner = vatFragment;
    }

    /**
     * Left empty because the save happens in onTextChanged, which runs once for each text change.
     */
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    /**
     * Fires per character, so each keystroke writes preferences.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Save last history.
        CalcPrefs.saveLastVatValues(owner.context,
                null, null,
                owner.netEditText.getRawText(),
                null, null, null);
    }
}
