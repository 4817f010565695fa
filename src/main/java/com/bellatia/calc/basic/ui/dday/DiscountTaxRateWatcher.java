/*
 * Persists the tax rate each time its text changes, through CalcPrefs.saveDiscountValues with the
 * fragment's context and the raw text of taxRateEdit.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Saves the tax rate text on every edit. It goes in the third slot of saveDiscountValues, and
 * every other slot is null.
 */
final class DiscountTaxRateWatcher implements TextWatcher {
        final DiscountFragment fragment;

        DiscountTaxRateWatcher(DiscountFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The value is read from taxRateEdit, not s. onTextChanged runs after the replacement,
            // so the new value is stored.
            CalcPrefs.saveDiscountValues(fragment.context, null, null, fragment.taxRateEdit.getRawText(), null, null, null, null, null, null);
        }

        /**
         * The before and after hooks are empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
