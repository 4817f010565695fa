/*
 * Routes loan keypad presses into the LoanFragment it holds. Keys that act on the whole form come
 * first: CLEAR can empty all four inputs, DEL is declined while the right drawer is open, and
 * RESULT runs calcLoan. Other keys go to each focused input through setKey, with DOT swallowed for
 * the two month-count inputs, and then a clear-button update is posted.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

/**
 * Sends keypad keys to the focused input. fragment.activity must be a MainActivity for the DEL
 * check.
 */
final class LoanKeypadListener implements KeypadListener {
    final LoanFragment fragment;

    LoanKeypadListener(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // With clear state 0, CLEAR wipes all four inputs. Any other clear state falls through to
        // the focused field.
        if (key == KeypadKey.CLEAR && fragment.keypadView.getClearState() == 0) {
            // Returns before the clear-button update below is posted.
            fragment.principalEdit.clear();
            fragment.periodEdit.clear();
            fragment.rateEdit.clear();
            fragment.interestOnlyEdit.clear();
            return true;
        } else if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
            // Returning false reports DEL as not consumed; the cast requires a MainActivity host.
            return false;
        } else if (key == KeypadKey.RESULT) {
            // Computes with animation and adds a history row.
            fragment.calcLoan(true, true);
            return true;
        } else {
            if (fragment.interestOnlyEdit.isFocused()) {
                // Month counts take no decimal point, so the dot key is consumed and ignored here.
                if (key == KeypadKey.DOT) {
                    return true;
                }

                fragment.interestOnlyEdit.setKey(key, fragment);
            }
            if (fragment.principalEdit.isFocused()) {
                fragment.principalEdit.setKey(key, fragment);
            }
            if (fragment.periodEdit.isFocused()) {
                if (key == KeypadKey.DOT) {
                    // Returning early also skips postClearButtonUpdate, since the text did not
                    // change.
                    return true;
                }

                fragment.periodEdit.setKey(key, fragment);
            }
            if (fragment.rateEdit.isFocused()) {
                fragment.rateEdit.setKey(key, fragment);
            }

            fragment.postClearButtonUpdate();
            // Any other key counts as consumed, even when no input has focus.
            return true;
        }
    }
}
