/*
 * Supplies all fifteen PressureUnit constants in declaration order, ATM first, as a new array on
 * each call.
 */
package com.bellatia.calc.basic.units;

public final class PressureUnitList
{
    public static PressureUnit[] getUnits()
    {
        // Every locale gets the same list. A new PressureUnit constant must also be added here to
        // appear in the result.
        return new PressureUnit[] {
                PressureUnit.ATM,
                PressureUnit.PA,
                PressureUnit.HPA,
                PressureUnit.KPA,
                PressureUnit.MPA,
                PressureUnit.DYNECM2,
                PressureUnit.MB,
                PressureUnit.BAR,
                PressureUnit.KGFCM2,
                PressureUnit.PSI,
                PressureUnit.TORR,
                PressureUnit.MMHG,
                PressureUnit.INHG,
                PressureUnit.MMH2O,
                PressureUnit.INH2O
        };
    }
}
