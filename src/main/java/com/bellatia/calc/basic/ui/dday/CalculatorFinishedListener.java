/*
 * Hook owned by a CalculatorFragment. onFinished logs the event and asks the history fragment, if
 * one is set, to refresh.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.Updatable;
import com.bellatia.calc.basic.logging.Logger;

/**
 * Refreshes the CalculatorFragment's history drawer after a calculation finishes, when one is set.
 */
final class CalculatorFinishedListener implements Updatable {

    final CalculatorFragment calculatorFragment;

    CalculatorFinishedListener(CalculatorFragment frag) {
        calculatorFragment = frag;
    }

    @Override
    public void onFinished() {
        Logger.info("CalculatorFragment", "OnCalcListener, onCalc");

        // The field is null-checked because it may be unset when a calculation finishes.
        if (calculatorFragment.mHistoryFragment != null)
            calculatorFragment.mHistoryFragment.refreshVisibility();
    }
}
