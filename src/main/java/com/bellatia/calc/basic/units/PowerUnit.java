package com.bellatia.calc.basic.units;

/**
 * Each K, M or G prefix is a factor of 1000 over W, and MILW is a thousandth of W.
 */
public enum PowerUnit
{
    MILW,   // MILLIWATT
    W,      // WATT
    KW,     // KILOWATT
    MW,     // MEGAWATT
    GW,     // GIGAWATT
    DBM,
    DBW,
    HPI,    // INTERNATIONAL HORSEPOWER
    HPM,    // METRIC HORSEPOWER
    HPE,
    HPS,
    BTUH,   // BTU/HOUR
    KCALS,  // KCAL/SECOND
    KCALH   // KCAL/HOUR
}
