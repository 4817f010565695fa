package com.bellatia.calc.basic.ui.dday;

/**
 * Two unit slots, UNIT_A and UNIT_B, declared without behavior.
 */
public enum UnitOption {
    UNIT_A,
    UNIT_B
}
