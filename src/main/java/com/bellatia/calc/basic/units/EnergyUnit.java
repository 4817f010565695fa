package com.bellatia.calc.basic.units;

/**
 * WS equals J in size. Each K, M or G prefix is a factor of 1000 over its base, e.g. 1 KWH is 1000
 * WH.
 */
public enum EnergyUnit
{
    J,  // JOULE
    KJ, // KILOJOULE
    MJ, // MEGAJOULE
    GJ, // GIGAJOULE
    CAL, // CALORIE
    KCAL, // KILOCALORIE
    WS, // WATT SECOND
    WH, //WATT HOUR
    KWH, // KILOWATT HOUR
    MWH, // MEGAWATT HOUR
    GWH, // GIGAWATT HOUR
    GFM, // GRAM FORCE METER
    KGFM, // KILOGRAM FORCE METER
    FTLB, // FOOT LBF
    FTPDL, // FOOT POUNDAL
    BTU, // BRITISH THERMAL UNIT
    ERG, // ERG
    EV, // ELECTRONVOLT
    KEV, // KILOELECTRONVOLT
    MEV, // MEGAELECTRONVOLT
    GEV // GIGAELECTRONVOLT
}
