package com.bellatia.calc.basic.units;

/**
 * KN here is kilonewton. SpeedUnit has its own KN constant, which is separate from this one.
 */
public enum ForceUnit
{
    N,    // newton
    KN,   // kilonewton
    DYN,  // dyne
    GF,   // gram force
    KGF,  // kilogram force
    LBF,  // pound force
    PDL   // poundal force
}
