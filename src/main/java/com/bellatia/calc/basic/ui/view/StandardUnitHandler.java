/*
 * A row-menu callback for a unit page that makes the chosen unit the page's base unit. It selects
 * that unit in the spinner and then redoes the page's values.
 */
package com.bellatia.calc.basic.ui.view;

import com.bellatia.calc.basic.ui.adapter.UnitSelectionListener;

/**
 * "Set as standard unit" from a unit row's menu: selects that unit in the page's spinner and
 * recalculates the list from it.
 */
final class StandardUnitHandler implements UnitSelectionListener {

    final UnitPageView page;

    StandardUnitHandler(UnitPageView page) {
        this.page = page;
    }

    @Override
    public void onUnitSelected(int unitIndex) {
        // The spinner is set first so recalculate runs with the new unit already selected.
        page.unitSpinner.setSelection(unitIndex);
        page.recalculate();
    }
}
