/*
 * Supplies all seventeen SpeedUnit constants in declaration order, regardless of locale, as a
 * fresh array on each call.
 */
package com.bellatia.calc.basic.units;

public final class SpeedUnitList
{
    public static SpeedUnit[] getUnits()
    {
        // The order matches SpeedUnit's declarations, so index i here equals the constant's
        // ordinal.
        return new SpeedUnit[] {
                SpeedUnit.MS,
                SpeedUnit.MM,
                SpeedUnit.MH,
                SpeedUnit.KMS,
                SpeedUnit.KMM,
                SpeedUnit.KMH,
                SpeedUnit.INS,
                SpeedUnit.INM,
                SpeedUnit.INH,
                SpeedUnit.FTS,
                SpeedUnit.FTM,
                SpeedUnit.FTH,
                SpeedUnit.MIS,
                SpeedUnit.MIM,
                SpeedUnit.MIH,
                SpeedUnit.KN,
                SpeedUnit.MACH
        };
    }
}
