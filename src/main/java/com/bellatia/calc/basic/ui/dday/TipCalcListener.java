package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.Updatable;
import com.bellatia.calc.basic.logging.Logger;

/**
 * Refreshes the CalculatorFragment's menu callback after a calculation finishes, when one is set.
 */
final class TipCalcListener implements Updatable {

    final CalculatorFragment tipFragment;

    TipCalcListener(CalculatorFragment frag) {
        tipFragment = frag;
    }

    @Override
    public void onFinished() {
        Logger.info("CalculatorFragment", "OnCalcListener, onCalc");

        if (tipFragment.mMenuCallback != null)
            tipFragment.mMenuCallback.refreshVisibility();
    }
}
