/*
 * Routes currency keypad presses for TipFragment. CLEAR in clear state 0 empties all four fields,
 * DEL is left unhandled while the right drawer is open, and RESULT runs calcTip with animation and
 * history saving. Any other key, including CLEAR in another state, goes to each focused field,
 * followed by a clear button refresh.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

final class TipKeypadListener implements KeypadListener {

    final TipFragment fragment;

    TipKeypadListener(TipFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // Clear state 0 wipes every input; other clear states fall through to the focused field's
        // own key handling.
        if (key == KeypadKey.CLEAR && fragment.keypadView.getClearState() == 0) {
            fragment.billAmountEdit.clear();
            fragment.tipPercentEdit.clear();
            fragment.salesTaxEdit.clear();
            fragment.numPeopleEdit.clear();
            return true;
        } else if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
            // Returns false so the press is reported as unhandled while the history drawer is
            // open.
            return false;
        } else if (key == KeypadKey.RESULT) {
            fragment.calcTip(true, true);
            return true;
        }

        // Each field is checked in turn, so every focused field gets the key, with the fragment as
        // the second argument.
        if (fragment.billAmountEdit.isFocused())
            fragment.billAmountEdit.setKey(key, fragment);
        if (fragment.tipPercentEdit.isFocused())
            fragment.tipPercentEdit.setKey(key, fragment);
        if (fragment.salesTaxEdit.isFocused())
            fragment.salesTaxEdit.setKey(key, fragment);
        if (fragment.numPeopleEdit.isFocused())
            fragment.numPeopleEdit.setKey(key, fragment);

        fragment.updateClearButton();
        return true;
    }
}
