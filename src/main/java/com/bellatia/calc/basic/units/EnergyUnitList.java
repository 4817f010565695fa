/*
 * Supplies the energy units as an array holding all twenty-one EnergyUnit constants in declaration
 * order, with no locale-dependent choice.
 */
package com.bellatia.calc.basic.units;

public final class EnergyUnitList
{
    public static EnergyUnit[] getUnits()
    {
        // A fresh array is built on each call. A constant added to EnergyUnit is not offered
        // unless it is also listed in this initializer.
        return new EnergyUnit[] {
                EnergyUnit.J,
                EnergyUnit.KJ,
                EnergyUnit.MJ,
                EnergyUnit.GJ,
                EnergyUnit.CAL,
                EnergyUnit.KCAL,
                EnergyUnit.WS,
                EnergyUnit.WH,
                EnergyUnit.KWH,
                EnergyUnit.MWH,
                EnergyUnit.GWH,
                EnergyUnit.GFM,
                EnergyUnit.KGFM,
                EnergyUnit.FTLB,
                EnergyUnit.FTPDL,
                EnergyUnit.BTU,
                EnergyUnit.ERG,
                EnergyUnit.EV,
                EnergyUnit.KEV,
                EnergyUnit.MEV,
                EnergyUnit.GEV
        };
    }
}
