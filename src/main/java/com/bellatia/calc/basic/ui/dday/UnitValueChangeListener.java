/*
 * Passes each new value of the current unit page to UnitFragment.updateSignState, after logging
 * it, so the keypad's result mode tracks it.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.view.TextListener;

final class UnitValueChangeListener implements TextListener {

    final UnitFragment unitFragment;

    UnitValueChangeListener(UnitFragment fragment) {
        unitFragment = fragment;
    }

    @Override
    public void onText(String value) {
        Logger.info("UnitFragment", "onValueChanged: " + value);
        unitFragment.updateSignState(value);
    }
}
