/*
 * Supplies all eight FuelConsumptionUnit constants in declaration order as a new array on each
 * call.
 */
package com.bellatia.calc.basic.units;

public final class FuelConsumptionUnitList
{
    public static FuelConsumptionUnit[] getUnits()
    {
        // Reordering this initializer changes the order callers receive without touching the enum.
        return new FuelConsumptionUnit[] {
                FuelConsumptionUnit.KML,
                FuelConsumptionUnit.KMGAL_UK,
                FuelConsumptionUnit.KMGAL_US,
                FuelConsumptionUnit.MIGAL_UK,
                FuelConsumptionUnit.MIGAL_US,
                FuelConsumptionUnit.L100KM,
                FuelConsumptionUnit.GAL100MI_UK,
                FuelConsumptionUnit.GAL100MI_US
        };
    }
}
