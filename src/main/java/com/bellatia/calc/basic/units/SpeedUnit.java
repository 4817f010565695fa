/*
 * Declares the seventeen speed unit constants that SpeedUnitList returns in this order.
 */
package com.bellatia.calc.basic.units;

public enum SpeedUnit
{
    MS,
    MM,
    MH,
    KMS,
    KMM,
    KMH,
    INS,
    INM,
    INH,
    FTS,
    FTM,
    FTH,
    MIS,
    MIM,
    MIH,
    KN,
    MACH
}
