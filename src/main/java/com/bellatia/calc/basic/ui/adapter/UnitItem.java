/*
 * Holds one unit list row: a unit label index and its value.
 */
package com.bellatia.calc.basic.ui.adapter;

public final class UnitItem {
    int unitIndex;
    double value;

    public UnitItem(int unitIndex, double value) {
        this.unitIndex = unitIndex;
        this.value = value;
    }
}
