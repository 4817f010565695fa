/*
 * Supplies all fifteen TimeUnit constants in declaration order, the same for every locale.
 */
package com.bellatia.calc.basic.units;

public final class TimeUnitList
{
    public static TimeUnit[] getUnits()
    {
        // The order follows the enum exactly, so SEC is index 0 and FS is index 14; inserting an
        // entry here shifts every later index.
        return new TimeUnit[] {
                TimeUnit.SEC,
                TimeUnit.MIN,
                TimeUnit.HOUR,
                TimeUnit.DAY,
                TimeUnit.WEEK,
                TimeUnit.MONTH,
                TimeUnit.YEAR,
                TimeUnit.DECADE,
                TimeUnit.CENT,
                TimeUnit.MILL,
                TimeUnit.MS,
                TimeUnit.US,
                TimeUnit.NS,
                TimeUnit.PS,
                TimeUnit.FS
        };
    }
}
