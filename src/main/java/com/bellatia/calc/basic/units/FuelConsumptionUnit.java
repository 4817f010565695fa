package com.bellatia.calc.basic.units;

/**
 * L100KM and the GAL100MI units are reciprocal to the distance-per-volume ones, e.g. 20 km/L is 5
 * L/100km.
 */
public enum FuelConsumptionUnit
{
    KML, // kilometer per liter
    KMGAL_UK, // kilometer per gallon(UK)
    KMGAL_US, // kilometer per gallon(US)
    MIGAL_UK, // mile per gallon(UK)
    MIGAL_US, // mile per gallon(US)
    L100KM, // liter per 100 kilometer
    GAL100MI_UK, // gallon(UK) per 100 mile
    GAL100MI_US // gallon(US) per 100 mile
}
