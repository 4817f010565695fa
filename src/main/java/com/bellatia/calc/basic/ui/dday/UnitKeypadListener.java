/*
 * Routes keypad presses on the unit screen to UnitFragment's current page. RESULT either saves the
 * value or slides the keypad away, depending on the keypad's result mode. DEL is refused while the
 * activity's right drawer is open.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

final class UnitKeypadListener implements KeypadListener {

    final UnitFragment unitFragment;

    UnitKeypadListener(UnitFragment fragment) {
        unitFragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // A CLEAR press with any other clear state also reaches setValueKey through the last
        // branch.
        if (key == KeypadKey.CLEAR && unitFragment.keypadView.getClearState() == 0) {
            // AC button
            unitFragment.currentPage.setValueKey(key);
        } else if (key == KeypadKey.DEL) {
            // Returning false reports DEL as not handled while the right drawer is open, so the
            // page receives no delete.
            if (((MainActivity) unitFragment.activity).isRightDrawerOpen()) {
                return false;
            }
            // Del button
            unitFragment.currentPage.setValueKey(key);
        } else if (key == KeypadKey.RESULT) {
            // Mode 0 saves, then re-reads the page value to update the sign state. Any other mode
            // only slides the keypad out.
            if (unitFragment.keypadView.getResultMode() == 0) {
                // Save button
                unitFragment.currentPage.saveValue();

                String value = unitFragment.currentPage.getValue();
                unitFragment.updateSignState(value);
            } else {
                // Done button
                unitFragment.slideKeypadOut();
            }
            return true;
        } else {
            unitFragment.currentPage.setValueKey(key);
        }

        return true;
    }
}
