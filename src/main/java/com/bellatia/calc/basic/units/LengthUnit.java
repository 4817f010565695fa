package com.bellatia.calc.basic.units;

/**
 * JA and GAN are offered for kr and jp. JEONG, LI, LIEUE, LEGUA and MIL are each offered for one
 * locale only.
 */
public enum LengthUnit
{
    MM,     // MILLIMETER
    CM,     // CENTIMETER
    DM,     // DECIMETER
    M,      // METER
    KM,     // KILOMETER
    IN,     // INCH
    FT,     // FOOT
    YD,     // YARD
    MILE,   // MILE
    NMILE,  // NAUTICAL MILE
    JA,     // JA
    GAN,    // GAN
    JEONG,  // KOREA JEONG
    LI,     // KOREA LI
    LIEUE,  // FRANCE LIEUE
    LEGUA,  // SPAIN LEGUA
    MIL     // SWEDEN MIL(10000m)
}
