/*
 * Routes the exchange keypad to its single from field. CLEAR in state 0 and DEL with the drawer
 * open are handled first. RESULT then either evaluates the expression or closes the keypad,
 * depending on the keypad's result mode. Every other key goes to the field.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;

final class ExchangeKeypadListener implements com.bellatia.calc.basic.ui.view.KeypadListener {
    final ExchangeFragment fragment;

    ExchangeKeypadListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // CLEAR with clear state 0 only empties the from field.
        if (key == KeypadKey.CLEAR &&
                fragment.keypadView.getClearState() == 0) {
            fragment.fromEditText.setTextWithFormat("");
            return true;
        }

        // DEL is left unhandled (false) while the right drawer is open.
        if (key == KeypadKey.DEL &&
                (((MainActivity) fragment.activity).isRightDrawerOpen())) { // 계산 기록 창이 열려 있으면
            return false;
        }

        // In mode 0 RESULT evaluates the expression and recomputes the mode from the new text; in
        // mode 1 it closes the keypad.
        if (key == KeypadKey.RESULT) {
            // Example: "12+3" calculates to "15", which has no operator, so the mode becomes 1 and
            // a second RESULT press hides the keypad.
            if (fragment.keypadView.getResultMode() == 0) {
                fragment.fromEditText.calculate();
                if (fragment.keypadView != null) {
                    if (NumberFormatter.hasOperator(fragment.fromEditText.getRawText())) {
                        fragment.keypadView.setResultMode(0);
                    } else {
                        fragment.keypadView.setResultMode(1);
                    }
                }
            } else {
                fragment.hideKeypad();
            }
            return true;
        }

        // Other keys go to the edit text with the fragment as focus listener, so onEditKeyResult
        // recalculates.
        fragment.fromEditText.setKey(key, fragment);
        // Forwarded keys, RESULT and the CLEAR reset all return true. Only DEL with the drawer
        // open returns false.
        return true;
    }
}
