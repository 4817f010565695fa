package com.bellatia.calc.basic.units;

/**
 * Several constants are offered only for some locales in VolumeUnitList. HOP, DOE, MAL and CUP_KR
 * appear only for kr and jp, DM3 only for ru, and HL only for br.
 */
public enum VolumeUnit
{
    ML,         // MILLILITER
    DL,         // DECILITER
    L,          // LITER
    HL,         // HECTOLITER
    CM3,        // CUBIC CENTIMETER
    DM3,        // CUBIC DECIMETER
    M3,         // CUBIC METER
    IN3,        // CUBIC INCH
    FT3,        // CUBIC FOOT
    YD3,        // CUBIC YARD
    GAL_UK,     // GALLON(UK), Imperial gallon
    GAL_US,     // GALLON(US)
    QT_UK,      // QUART(UK)
    QT_US,      // QUART(US)
    PT_UK,      // PINT(UK)
    PT_US,      // PINT(US)
    FL_OZ_UK,   // OUNCE(UK)
    FL_OZ_US,   // OUNCE(US)
    BBL,        // BARREL
    HOP,
    DOE,
    MAL,
    CUP,        // CUP
    CUP_KR,        // CUP(KR)
    CUP_UK,     // CUP(UK)
    CUP_US,     // CUP(US)
    TBLS,       // TABLE SPOON
    TEAS,       // TEA SPOON
    BUSEL,      // BUSHEL
}
