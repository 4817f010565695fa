/*
 * Moves the caret of a MultiEditText to its end whenever the field gains focus.
 */
package com.bellatia.calc.basic.ui.control;

import android.view.View;

/**
 * Keeps the cursor of a keypad-driven MultiEditText at the end when it gains focus.
 */
final class MultiEditFocusListener implements View.OnFocusChangeListener {

    final MultiEditText editText;

    MultiEditFocusListener(MultiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The selection collapses after the last character. Losing focus leaves the caret
            // where it is.
            editText.setSelection(editText.length());
        }
    }
}
