package com.bellatia.calc.basic.units;

/**
 * The BPS constants are rates per second, not sizes like KB, yet they share the enum and the list.
 */
public enum DataUnit
{
    BIT,      // bit
    B,        // byte
    KB,       // kilobyte
    MB,       // megabyte
    GB,       // gigabyte
    TB,       // terabyte
    PB,       // petabyte
    EB,       // exabyte
    KBPS,     // kilobyte/s
    MBPS,     // megabyte/s
    GBPS,     // gigabyte/s
    TBPS,     // terabyte/s
    PACKET    // packet
}
