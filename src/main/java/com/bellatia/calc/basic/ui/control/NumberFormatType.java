/*
 * Lists the three formatting styles. The enum holds no fields or behavior of its own.
 */
package com.bellatia.calc.basic.ui.control;

/**
 * How MultiEditText and NumberFormatTextView decorate a number: CURRENCY takes my currency's
 * prefix/postfix, PERCENT appends "%", NUMBER uses the given prefix/suffix.
 */
public enum NumberFormatType {
    NUMBER, CURRENCY, PERCENT
}
