/*
 * Checks that NumberFormatter writes numbers that parseDouble reads back whatever the default
 * locale, including those that use a comma as decimal mark. It also checks how typed operands are
 * grouped and trimmed for display.
 */
package com.bellatia.calc.basic.engine;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class NumberFormatterTest {
    /**
     * The default locale is JVM-wide, so it is saved here and put back after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void whatFormatDecimalWritesParseDoubleReadsBackInEveryLocale() {
        for (Locale locale : new Locale[] {Locale.US, Locale.GERMANY, Locale.FRANCE}) {
            Locale.setDefault(locale);
            assertEquals("0", NumberFormatter.formatDecimal(0.0, 2));
            // "1234.57" in every locale means formatDecimal uses a dot and no grouping regardless
            // of locale, and rounds to the given decimals.
            assertEquals("1234.57", NumberFormatter.formatDecimal(1234.5678, 2));
            assertEquals(1234.57, NumberFormatter.parseDouble(NumberFormatter.formatDecimal(1234.5678, 2)), 0);
            assertEquals(-0.1, NumberFormatter.parseDouble(NumberFormatter.toPlainString(-0.1)), 0);
            assertEquals(12345678.9, NumberFormatter.parseDouble(NumberFormatter.formatNumber(12345678.9, 2)), 0);
        }
        // An empty string yields the supplied fallback, 7.5 here.
        assertEquals(7.5, NumberFormatter.parseDouble("", 7.5), 0);
    }

    @Test
    public void typedOperandsKeepTheirDigitsAndGroupForDisplay() {
        Locale.setDefault(Locale.US);
        // Grouping is added but a typed trailing dot is kept. formatInput strips leading zeros,
        // keeps trailing fraction zeros and drops a bare trailing dot. format with true rounds to
        // ten decimals.
        assertEquals("1,234,567.", NumberFormatter.format("1234567.", false));
        assertEquals("-1,234", NumberFormatter.format("-1234", false));
        assertEquals("-7.50", NumberFormatter.formatInput("-007.50"));
        assertEquals("12", NumberFormatter.formatInput("12."));
        assertEquals("0.3333333333", NumberFormatter.format("0.33333333333333", true));
    }
}
