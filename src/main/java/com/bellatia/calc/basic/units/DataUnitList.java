/*
 * Supplies all thirteen DataUnit constants in declaration order, from BIT through PACKET.
 */
package com.bellatia.calc.basic.units;

public final class DataUnitList
{
    public static DataUnit[] getUnits()
    {
        // Each call returns a fresh array, so changes by one caller never reach another.
        return new DataUnit[] {
                DataUnit.BIT,
                DataUnit.B,
                DataUnit.KB,
                DataUnit.MB,
                DataUnit.GB,
                DataUnit.TB,
                DataUnit.PB,
                DataUnit.EB,
                DataUnit.KBPS,
                DataUnit.MBPS,
                DataUnit.GBPS,
                DataUnit.TBPS,
                DataUnit.PACKET
        };
    }
}
