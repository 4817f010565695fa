// Stands in for the maker's helper library com.bellatia.libjee (string helpers), rewritten from its callers.
package com.bellatia.libjee.utils;

public final class StringUtil {
    public static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** The first n characters. */
    public static String left(String s, int n) {
        return s.substring(0, Math.max(0, Math.min(n, s.length())));
    }
}
