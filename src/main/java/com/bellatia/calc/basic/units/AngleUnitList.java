/*
 * Supplies the angle units in a fixed order, listing every AngleUnit constant in declaration
 * order.
 */
package com.bellatia.calc.basic.units;

public final class AngleUnitList
{
    public static AngleUnit[] getUnits()
    {
        // Built anew on each call, so a caller may change its copy freely.
        return new AngleUnit[] {
                AngleUnit.DEG,
                AngleUnit.MIN,
                AngleUnit.SEC,
                AngleUnit.DMS,
                AngleUnit.CIRCLE,
                AngleUnit.PERCENT,
                AngleUnit.RAD,
                AngleUnit.GRAD,
                AngleUnit.QUAD,
                AngleUnit.MILS6400,
                AngleUnit.MILS6000
        };
    }
}
