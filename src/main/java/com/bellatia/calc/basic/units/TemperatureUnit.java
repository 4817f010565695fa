package com.bellatia.calc.basic.units;

/**
 * C and F need an offset as well as a factor: 0 C is 32 F.
 */
public enum TemperatureUnit
{
    C,  // CELSIUS
    F,  // FAHRENHEIT
    K,  // KELVIN
    R   // RANKINE
}
