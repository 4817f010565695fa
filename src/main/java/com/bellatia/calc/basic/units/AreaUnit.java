package com.bellatia.calc.basic.units;

/**
 * Many constants are offered only in locale lists of AreaUnitList, e.g. NOL only for hu and DM2
 * only for tr and fr.
 */
public enum AreaUnit
{
    MM2,
    CM2,
    DM2,
    M2,     // SQUARE METER
    A,      // ARE
    HA,     // HECTARE
    KM2,
    IN2,    // SQUARE INCH
    FT2,    // SQUARE FOOT
    YD2,    // SQUARE YARD
    AC,     // ACRE
    PYJA,
    PY,     // PYEONG
    DAN,
    JEONG,
    TARANG,
    RAI,    // RAI
    NOL,
    ROOD,   // rood
    PERCH2, // square perch
}
