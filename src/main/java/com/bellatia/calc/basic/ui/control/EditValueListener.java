/*
 * Listener interface for value changes in a keypad-driven edit field.
 */
package com.bellatia.calc.basic.ui.control;

/**
 * Told by MultiEditText.setKey after each key, with the length and the raw text of the field.
 */
public interface EditValueListener {
    void onValueChanged(int length, String rawText);
}
