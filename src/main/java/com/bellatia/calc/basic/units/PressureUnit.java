package com.bellatia.calc.basic.units;

/**
 * MB here is millibar, so 1000 MB is 1 BAR. DataUnit has a separate MB constant.
 */
public enum PressureUnit
{
    ATM,     // ATM(STANDARD)
    PA,      // PASCAL
    HPA,     // HECTOPASCAL
    KPA,     // KILOPASCAL
    MPA,     // MEGAPASCAL
    DYNECM2, // DYNE/CENTIMETER<sup>2</sup>
    MB,      // MILLIBAR
    BAR,     // BAR
    KGFCM2,  // KG<SUB>F</SUB>/CENTIMETER<sup>2</sup>
    PSI,     // PSI
    TORR,    // TORR
    MMHG,    // MMHG
    INHG,    // INHG
    MMH2O,   // millimeter of water,
    INH2O    // inch of water
}
