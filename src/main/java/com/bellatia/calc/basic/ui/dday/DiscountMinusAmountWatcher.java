/*
 * Persists the minus amount on every text change through CalcPrefs.saveDiscountValues, using the
 * fragment's context and the raw text of minusAmountEdit.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Saves the minus amount text on every edit. It goes in the eighth slot of saveDiscountValues, and
 * every other slot is null.
 */
final class DiscountMinusAmountWatcher implements TextWatcher {
        final DiscountFragment fragment;

        DiscountMinusAmountWatcher(DiscountFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The value is read from minusAmountEdit rather than s. By the time onTextChanged
            // runs, the field holds the new text.
            CalcPrefs.saveDiscountValues(fragment.context, null, null, null, null, null, null, null, fragment.minusAmountEdit.getRawText(), null);
        }

        /**
         * The before and after hooks are empty, so only onTextChanged saves.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
