/*
 * Keeps the stored extra-discount value in step with the field: each change calls
 * CalcPrefs.saveDiscountValues with the fragment's context and the field's raw text.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Saves the extra discount text on every edit. It goes in the sixth slot of saveDiscountValues,
 * and every other slot is null.
 */
final class DiscountExtraWatcher implements TextWatcher {
        final DiscountFragment fragment;

        DiscountExtraWatcher(DiscountFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The value is read from discountExtraEdit rather than s, and onTextChanged runs after
            // the text is replaced, so the new value is saved.
            CalcPrefs.saveDiscountValues(fragment.context, null, null, null, null, null, fragment.discountExtraEdit.getRawText(), null, null, null);
        }

        /**
         * Neither the before nor the after hook stores anything.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
