/*
 * Declares two rounding choices, FLOOR and ROUNDING, with no behavior.
 */
package com.bellatia.calc.basic.ui.dday;

public enum RoundingType {
    FLOOR,
    ROUNDING
}
