package com.bellatia.calc.basic.units;

/**
 * Longer units run from SEC up to MILL, then sub-second units follow from MS down to FS.
 */
public enum TimeUnit
{
    SEC,
    MIN,
    HOUR,
    DAY,
    WEEK,
    MONTH,
    YEAR,
    DECADE,
    CENT,
    MILL,   // 1,000 year
    MS,     // millisecond
    US,     // microsecond
    NS,     // nanosecond
    PS,     // picosecond
    FS,     // femtosecond
}
