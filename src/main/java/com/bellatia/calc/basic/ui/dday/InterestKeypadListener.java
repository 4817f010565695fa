/*
 * Turns interest keypad presses into actions on the InterestFragment it holds. Keys that act on
 * the whole form are checked first, then RESULT triggers calcInterest. Any remaining key is passed
 * to every focused input through setKey, and then postRefresh is called.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

final class InterestKeypadListener implements KeypadListener {
    final InterestFragment owner;

    InterestKeypadListener(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey keypadKey) {
        // CLEAR wipes all fields only in clear state 0; otherwise it falls through to the focused
        // field. DEL is refused (false) while the right drawer is open.
        if (keypadKey == KeypadKey.CLEAR) {
            if (owner.keypadView.getClearState() == 0) {
                InterestFragment.clearAllInputs(owner);
                return true;
            }
        } else if (keypadKey == KeypadKey.DEL) {
            // The cast needs the host mActivity to be a MainActivity.
            if (((MainActivity) owner.mActivity).isRightDrawerOpen()) {
                // DEL then reaches no field in this method.
                return false;
            }
        }

        // RESULT calculates and is never passed to a field.
        if (keypadKey == KeypadKey.RESULT) {
            // RESULT passes true, true here; the option listeners call calcInterest(false, false)
            // instead.
            owner.calcInterest(true, true);
            return true;
        }

        // The key goes to whichever field has focus. The tax rate is editable only outside the
        // Korean locale. A refresh is posted after every key.
        if (owner.depositEditText.isFocused()) {
            // Unlike in the clear-button updater, these inputs are used without null checks, so
            // each must be non-null when a key arrives; taxRateEditText is dereferenced only when
            // isKorean() is false.
            owner.depositEditText.setKey(keypadKey, owner);
        }
        if (owner.initialDepositEditText.isFocused()) {
            owner.initialDepositEditText.setKey(keypadKey, owner);
        }
        if (owner.monthlyDepositEditText.isFocused()) {
            owner.monthlyDepositEditText.setKey(keypadKey, owner);
        }
        if (owner.periodEditText.isFocused()) {
            owner.periodEditText.setKey(keypadKey, owner);
        }
        if (owner.interestRateEditText.isFocused()) {
            owner.interestRateEditText.setKey(keypadKey, owner);
        }
        if (!InterestFragment.isKorean()) {
            if (owner.taxRateEditText.isFocused()) {
                owner.taxRateEditText.setKey(keypadKey, owner);
            }
        }
        owner.postRefresh();

        // Every forwarded key counts as consumed, even if no field had focus.
        return true;
    }
}
