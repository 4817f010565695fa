/*
 * Works out the VAT screen's clear-key state from the focused field among rate, gross, net and
 * VAT, then passes it to the keypad. The order of the checks decides the result only if more than
 * one field reports focus.
 */
package com.bellatia.calc.basic.ui.dday;

/**
 * Sets the clear button state from the focused field: 1 if it has text, and 0 if it is empty or no
 * field has focus.
 */
final class VatClearButtonUpdater implements Runnable {

    final VatFragment owner;

    VatClearButtonUpdater(VatFragment vatFragment) {
        owner = vatFragment;
    }

    @Override
    public void run() {
        // Stays 0 when no field has focus. A CLEAR pressed in that state makes VatKeypadListener
        // empty all four fields.
        int state = 0;

        // Null checks allow running before the fields are bound. If several fields report focus,
        // the last one checked wins.
        if (owner.rateEditText != null && owner.rateEditText.isFocused()) {
            state = owner.rateEditText.length() == 0 ? 0 : 1;
        }
        if (owner.grossEditText != null && owner.grossEditText.isFocused()) {
            state = owner.grossEditText.length() == 0 ? 0 : 1;
        }
        if (owner.netEditText != null && owner.netEditText.isFocused()) {
            state = owner.netEditText.length() == 0 ? 0 : 1;
        }
        if (owner.vatEditText != null && owner.vatEditText.isFocused()) {
            state = owner.vatEditText.length() == 0 ? 0 : 1;
        }

        // If the keypad is not bound yet, the state is computed and then dropped.
        if (owner.keypadView != null) {
            owner.keypadView.setClearButtonState(state);
        }
    }
}
