/*
 * Reads which of the tip screen's four input fields has focus and whether it holds text, then
 * hands the resulting 0 or 1 to the keypad's clear key. The fragment owns all the fields and the
 * keypad, and every run recomputes the state from scratch.
 */
package com.bellatia.calc.basic.ui.dday;

/**
 * Posted by updateClearButton. The null checks cover runs before the fields are bound.
 */
final class TipClearButtonUpdater implements Runnable {

    final TipFragment fragment;

    TipClearButtonUpdater(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        // The focused field decides whether the clear button clears one field or all
        int state = 0;
        // State 1 means the focused field has text. State 0 means it is empty or no field has
        // focus, and a CLEAR in state 0 empties all four fields.
        if (fragment.billAmountEdit != null && fragment.billAmountEdit.isFocused() && fragment.billAmountEdit.length() != 0) {
            // The bill field only ever raises the state. When it is empty the initial 0 stands,
            // which gives the same result as the explicit resets used for the other fields.
            state = 1;
        }
        // Each later focused field overwrites the state, so if more than one reported focus,
        // numPeopleEdit, checked last, would decide it.
        if (fragment.tipPercentEdit != null && fragment.tipPercentEdit.isFocused()) {
            if (fragment.tipPercentEdit.length() == 0)
                state = 0;
            else
                state = 1;
        }
        if (fragment.salesTaxEdit != null && fragment.salesTaxEdit.isFocused()) {
            if (fragment.salesTaxEdit.length() == 0)
                state = 0;
            else
                state = 1;
        }
        if (fragment.numPeopleEdit != null && fragment.numPeopleEdit.isFocused()) {
            if (fragment.numPeopleEdit.length() == 0)
                state = 0;
            else
                state = 1;
        }

        // With no keypad bound yet, the computed state is dropped, and a later run sets it again.
        if (fragment.keypadView != null)
            fragment.keypadView.setClearButtonState(state);
    }
}
