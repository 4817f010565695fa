package com.bellatia.calc.basic.units;

/**
 * DMS carries degrees, minutes and seconds together, while MIN and SEC are single scales.
 */
public enum AngleUnit
{
    DEG,    // degree
    MIN,    // minute
    SEC,    // second
    DMS,    // degree minute second
    CIRCLE, // circle
    PERCENT,// percent
    RAD,    // radian
    GRAD,   // gradian
    QUAD,   // quadrant
    MILS6400,   // mil per 6400
    MILS6000    // mil per 6000
}
