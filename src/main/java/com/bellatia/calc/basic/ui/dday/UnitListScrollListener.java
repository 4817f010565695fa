/*
 * Slides UnitFragment's keypad out when the current page's list scrolls.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.view.ActionListener;

final class UnitListScrollListener implements ActionListener {

    final UnitFragment unitFragment;

    UnitListScrollListener(UnitFragment fragment) {
        unitFragment = fragment;
    }

    @Override
    public void onAction() {
        unitFragment.slideKeypadOut();
    }
}
