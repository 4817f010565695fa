/*
 * Checks logGamma against ln((n-1)!) for integers and ln√π at 0.5 (Γ(0.5) = √π), and that zero and
 * negative integers yield NaN rather than infinity.
 */
package com.bellatia.calc.basic.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogGammaTest {

    @Test
    public void factorialsAndDomain() {
        assertEquals(0.0, LogGamma.logGamma(1.0), 1e-12);
        assertEquals(Math.log(24.0), LogGamma.logGamma(5.0), 1e-12);
        assertEquals(Math.log(3628800.0), LogGamma.logGamma(11.0), 1e-10);
        assertEquals(0.5 * Math.log(Math.PI), LogGamma.logGamma(0.5), 1e-12);
        assertTrue(Double.isNaN(LogGamma.logGamma(0.0)));
        assertTrue(Double.isNaN(LogGamma.logGamma(-3.0)));
    }
}
