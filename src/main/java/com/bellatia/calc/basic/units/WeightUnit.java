package com.bellatia.calc.basic.units;

/**
 * DON, NYANG, GEUN and GWAN are offered only for country kr, and STONE_UK only for gb, ie, au and
 * ca.
 */
public enum WeightUnit
{
    MG,         // MILLIGRAM
    G,          // GRAM
    KG,         // KILOGRAM
    T,          // TON
    T_UK,       // TON(UK)
    T_US,       // TON(US)
    STONE_UK,   // STONE(UK)
    GR,         // GRAIN
    OZ,         // OUNCE
    LB,         // POUND
    CARAT,      // CARAT
    DON,        // KOREA DON
    NYANG,      // KOREA NYANG
    GEUN,       // KOREA GEUN
    GWAN,       // KOREA GWAN
    OZ_T,       // TROY OUNCE
}
