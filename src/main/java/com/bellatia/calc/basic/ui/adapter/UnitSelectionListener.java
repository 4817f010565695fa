/*
 * Callback receiving the unit index chosen from a unit row's menu.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface UnitSelectionListener {
    void onUnitSelected(int unitIndex);
}
