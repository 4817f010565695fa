/*
 * Supplies all four TemperatureUnit constants, C, F, K and R, in declaration order as a new array.
 */
package com.bellatia.calc.basic.units;

public final class TemperatureUnitList
{
    public static TemperatureUnit[] getUnits()
    {
        return new TemperatureUnit[] {
                TemperatureUnit.C,
                TemperatureUnit.F,
                TemperatureUnit.K,
                TemperatureUnit.R
        };
    }
}
