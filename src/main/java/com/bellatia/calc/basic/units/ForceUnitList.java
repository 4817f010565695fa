/*
 * Supplies all seven ForceUnit constants, N through PDL, in declaration order, as a new array on
 * each call.
 */
package com.bellatia.calc.basic.units;

public final class ForceUnitList
{
    public static ForceUnit[] getUnits()
    {
        return new ForceUnit[] {
                ForceUnit.N,
                ForceUnit.KN,
                ForceUnit.DYN,
                ForceUnit.GF,
                ForceUnit.KGF,
                ForceUnit.LBF,
                ForceUnit.PDL
        };
    }
}
