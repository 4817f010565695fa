/*
 * When the current unit page raises its dismiss callback, slides UnitFragment's keypad in.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.view.DismissListener;

final class UnitValueTouchListener implements DismissListener {

    final UnitFragment unitFragment;

    UnitValueTouchListener(UnitFragment fragment) {
        unitFragment = fragment;
    }

    @Override
    public void onDismiss() {
        unitFragment.slideKeypadIn();
    }
}
