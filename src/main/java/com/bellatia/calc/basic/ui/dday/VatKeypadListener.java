/*
 * Routes keypad presses on the VAT screen. CLEAR in state 0 empties all fields, RESULT finalizes
 * every field and runs calcVat(true, true), and any other key goes to the focused field followed
 * by calcVat(false, false). Typed keys then call postUpdate, which refreshes the clear key through
 * the fragment.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

/**
 * Keypad handler for the VAT screen; typed keys go to whichever of the four fields has focus.
 */
final class VatKeypadListener implements KeypadListener {

    final VatFragment owner;

    VatKeypadListener(VatFragment vatFragment) {
        owner = vatFragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // CLEAR with state 0 empties everything and returns before postUpdate.
        if (key == KeypadKey.CLEAR && owner.keypadView.getClearState() == 0) {
            // AC button
            owner.rateEditText.clear();
            owner.grossEditText.clear();
            owner.netEditText.clear();
            owner.vatEditText.clear();
            // These branches return before postUpdate, so the clear key's image is not refreshed
            // on this path.
            return true;
        } else if (key == KeypadKey.DEL && ((MainActivity) owner.activity).isRightDrawerOpen()) {
            // DEL is reported as not handled while the right drawer is open, and no field sees it.
            // The cast requires the fragment's activity to be a MainActivity.
            return false;
        } else if (key == KeypadKey.RESULT) {
            // Done button
            owner.rateEditText.calculate();
            owner.grossEditText.calculate();
            owner.netEditText.calculate();
            owner.vatEditText.calculate();
            // Runs only after all four fields have calculated, and is the only call with both
            // flags true. RESULT also returns before postUpdate.
            owner.calcVat(true, true);
            return true;
        } else {
            // These are separate ifs, so each focused field gets the key and its own update(false,
            // false).
            if (owner.rateEditText.isFocused()) {
                // Rate EditText
                owner.rateEditText.setKey(key, owner);
                // Recalculates right after the focused field takes the key, so the other values
                // follow each keystroke. CLEAR with a nonzero state also reaches these setKey
                // calls, so the focused field handles its own clearing.
                owner.calcVat(false, false);
            }
            if (owner.grossEditText.isFocused()) {
                // Gross EditText
                owner.grossEditText.setKey(key, owner);
                owner.calcVat(false, false);
            }
            if (owner.netEditText.isFocused()) {
                // Net EditText
                owner.netEditText.setKey(key, owner);
                owner.calcVat(false, false);
            }
            if (owner.vatEditText.isFocused()) {
                // VAT EditText
                owner.vatEditText.setKey(key, owner);
                owner.calcVat(false, false);
            }
        }
        // Reached for typed keys and for CLEAR with a nonzero state.
        owner.postUpdate();
        // Every key that reaches this point counts as handled.
        return true;
    }
}
