/*
 * Compiles a regex from digit limits; isInvalid is false only for a whole-text match: optional
 * minus, bounded integer and fraction digits, empty text, or one point.
 */
package com.bellatia.calc.basic.utils;

import java.util.regex.Pattern;

public final class InputFilter {

    Pattern pattern;

    public InputFilter(int intCnt, int decCnt) {
        pattern = Pattern.compile(
                "-?[0-9]{0," + intCnt + "}+" +
                "((\\.[0-9]{0," + decCnt +"})?)||(\\.)?");
    }

    public final boolean isInvalid(CharSequence s) {
        return !(pattern.matcher(s).matches());
    }

}
