/*
 * Persists the principal whenever its text changes, through CalcPrefs.saveDiscountValues with the
 * fragment's context and the raw text of principalEdit.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Saves the principal text on every edit. It goes in the second slot of saveDiscountValues, and
 * every other slot is null.
 */
final class DiscountPrincipalWatcher implements TextWatcher {
        final DiscountFragment fragment;

        DiscountPrincipalWatcher(DiscountFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The value is read from principalEdit, not s. onTextChanged fires after the
            // replacement, so the new text is saved.
            CalcPrefs.saveDiscountValues(fragment.context, null, fragment.principalEdit.getRawText(), null, null, null, null, null, null, null);
        }

        /**
         * The before and after hooks do nothing.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
}
