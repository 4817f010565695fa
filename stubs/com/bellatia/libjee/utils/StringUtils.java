// Stands in for the maker's helper library com.bellatia.libjee (string counting), rewritten from its callers.
package com.bellatia.libjee.utils;

public final class StringUtils {
    /** Non-overlapping occurrences of sub in s. */
    public static int countOccurrences(String s, String sub) {
        int count = 0;
        for (int i = s.indexOf(sub); i >= 0 && sub.length() > 0; i = s.indexOf(sub, i + sub.length()))
            count++;
        return count;
    }
}
