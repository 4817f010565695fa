/*
 * Supplies all fourteen PowerUnit constants, MILW through KCALH, in declaration order, freshly
 * allocated on each call.
 */
package com.bellatia.calc.basic.units;

public final class PowerUnitList
{
    public static PowerUnit[] getUnits()
    {
        // No locale check applies here, unlike the area, length, volume and weight lists.
        return new PowerUnit[] {
                PowerUnit.MILW,
                PowerUnit.W,
                PowerUnit.KW,
                PowerUnit.MW,
                PowerUnit.GW,
                PowerUnit.DBM,
                PowerUnit.DBW,
                PowerUnit.HPI,
                PowerUnit.HPM,
                PowerUnit.HPE,
                PowerUnit.HPS,
                PowerUnit.BTUH,
                PowerUnit.KCALS,
                PowerUnit.KCALH
        };
    }
}
