/*
 * Converts numbers between raw text, double or BigDecimal values and the locale's display form for
 * all calculators. format(String, boolean) displays typed operands and formatNumber displays
 * computed values, while parseDouble, formatDecimal and toPlainString go back to raw form. Locale
 * symbols and Currency are read on every call, so a locale change applies at once. The operator
 * helpers read the expression string, e.g. "12+3.5", where a minus at index 0 is a sign.
 */
package com.bellatia.calc.basic.engine;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.utils.Application;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Number formatting and parsing for every calculator. Raw numbers (typed text, DB and preference
 * values) use '.' and no grouping; display numbers use the locale's separators.
 */
public final class NumberFormatter {
    /** Calculator display limits: digits in all, and digits after the point. */
    private static final int MAX_DIGITS = 15;
    private static final int MAX_FRACTION = 10;

    private static String format(Number value, int decimals, boolean grouped) {
        // Ungrouped output uses US symbols, so its point is always '.' and it parses back. The
        // "#,##0" pattern has no minimum fraction digits, so 1.50 prints as 1.5.
        DecimalFormat format = new DecimalFormat("#,##0", grouped ? DecimalFormatSymbols.getInstance() : DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(grouped);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // A double goes through its shortest decimal form, so 2.675 rounds like round(2.675, 2).
        if (value instanceof Double && !((Double) value).isNaN() && !((Double) value).isInfinite()) {
            value = BigDecimal.valueOf((Double) value);
        }
        return format.format(value);
    }

    /** Rounds to the display limits and strips trailing zeros. */
    private static BigDecimal limit(BigDecimal value) {
        // For example, 1234567890123.456 has precision 16 and scale 3, so its 13 integer digits
        // leave 15 - 13 - 1 = 1 fraction digit and it rounds to 1234567890123.5. A value under 1,
        // such as 0.00123, has intDigits -2 and keeps up to 10 fraction digits.
        int intDigits = value.precision() - value.scale();
        int fraction = intDigits > 0 ? Math.min(MAX_FRACTION, MAX_DIGITS - intDigits - 1) : MAX_FRACTION;
        if (value.scale() > fraction) {
            // With 15 or more integer digits, fraction goes negative, and max(0, ...) rounds to a
            // whole number rather than into the integer part.
            value = value.setScale(Math.max(0, fraction), RoundingMode.HALF_UP);
        }
        return value.stripTrailingZeros();
    }

    /**
     * A calculator operand for display, grouped. rounded=false keeps the digits as typed (a
     * trailing '.' too); rounded=true rounds to the display limits and strips zeros.
     */
    public static String format(String raw, boolean rounded) {
        if (rounded) {
            raw = limit(new BigDecimal(raw)).toPlainString();
        }
        String[] parts = split(raw, ".");
        StringBuilder text = new StringBuilder(parts[0]);
        int start = parts[0].startsWith("-") ? 1 : 0;
        // Separators are inserted from the right, so earlier indices stay valid, and never at or
        // before the sign: "-1234567" becomes "-1,234,567" with i = 5, then 2.
        for (int i = parts[0].length() - 3; i > start; i -= 3) {
            text.insert(i, DecimalFormatSymbols.getInstance().getGroupingSeparator());
        }
        // A raw "12." keeps its point as "12" plus the separator, so the display shows what was
        // typed.
        return raw.contains(".") ? text + getDecimalSeparator() + parts[1] : text.toString();
    }

    /** A typed operand made plain: no grouping, no leading zeros, a trailing '.' dropped ("-007.50" is "-7.50"). */
    public static String formatInput(String raw) {
        String[] parts = split(raw, ".");
        int start = parts[0].startsWith("-") ? 1 : 0;
        // The lookahead keeps the last zero of an all-zero part, so "000" becomes "0" and "-0.5"
        // stays "-0.5".
        return parts[0].substring(0, start) + parts[0].substring(start).replaceFirst("^0+(?=\\d)", "")
                + (parts[1].length() > 0 ? "." + parts[1] : "");
    }

    /** Plain ('.', no grouping), at most decimals fraction digits, half-up: format(0.0, 2) is "0". */
    public static String formatDecimal(double value, int decimals) {
        return format(value, decimals, false);
    }

    /** Plain string for the DB and preferences, no exponent, at most 10 fraction digits. */
    public static String toPlainString(double value) {
        // For example, 1e20 gives "100000000000000000000" and 1.0 / 3 gives "0.3333333333".
        return formatDecimal(value, MAX_FRACTION);
    }

    /** Grouped display number with at most decimals fraction digits (double, long or BigDecimal). */
    public static String formatNumber(Number value, int decimals) {
        return format(value, decimals, true);
    }

    public static String formatNumber(Number value) {
        return formatNumber(value, MAX_FRACTION);
    }

    public static String formatNumber(String raw, int decimals) {
        return formatNumber(parseDouble(raw), decimals);
    }

    /** formatNumber between my currency's prefix and postfix, e.g. "$0". */
    public static String formatCurrency(double value, int decimals) {
        String[] symbols = CalcPrefs.getCurrencySymbols(Application.getContext());
        return symbols[0] + formatNumber(value, decimals) + symbols[1];
    }

    /** Reads '.'-plain text first, then the locale's form; empty or unreadable text gives fallback. */
    public static double parseDouble(String text, double fallback) {
        try {
            // Double.parseDouble takes only '.'. Null fails in trim here and again below, so it
            // also ends at fallback.
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            try {
                // NumberFormat.parse reads the locale's grouping and separator, e.g. "1,234.5" in
                // a US locale, and stops at the first character it cannot use.
                return NumberFormat.getInstance().parse(text.trim()).doubleValue();
            } catch (Exception e2) {
                return fallback;
            }
        }
    }

    public static double parseDouble(String text) {
        return parseDouble(text, 0);
    }

    /** Half-up to decimals places. */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal.valueOf uses the shortest decimal form, so round(1.005, 2) is 1.01. HALF_UP
        // rounds -2.5 to -3 at 0 decimals.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static int countDecimals(double value) {
        // For example, 1.5 gives 1, while 100.0 strips to 1E+2 with scale -2, which max lifts to
        // 0.
        return Math.max(0, BigDecimal.valueOf(value).stripTrailingZeros().scale());
    }

    /** Trims a double-derived value to 10 fraction digits and strips zeros. */
    public static BigDecimal normalize(BigDecimal value) {
        // For example, the double sum 0.1 + 0.2, which is 0.30000000000000004, becomes 0.3.
        return value.setScale(MAX_FRACTION, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** Shortens the last operand to the display limits, or by one digit if it has no fraction to round. */
    public static String trimDigit(String display) {
        int start = operatorIndex(display) + 1;
        String operand = display.substring(start);
        String trimmed = limit(new BigDecimal(operand)).toPlainString();
        // For "12+1.50", the operand limits to "1.5", which differs, so it replaces the operand. A
        // 15-digit whole operand is unchanged by limit, so its last digit is dropped instead. With
        // no operator, start is 0 and the whole display is the operand.
        return display.substring(0, start) + (trimmed.equals(operand) ? operand.substring(0, operand.length() - 1) : trimmed);
    }

    /** Always two elements: before and after the first separator ("" when there is none). */
    public static String[] split(String text, String separator) {
        int i = text.indexOf(separator);
        return i < 0 ? new String[]{text, ""} : new String[]{text.substring(0, i), text.substring(i + separator.length())};
    }

    /** Index of the first + - * / after index 0 (a leading '-' is a sign), or -1. */
    private static int operatorIndex(String raw) {
        for (int i = 1; i < raw.length(); i++) {
            // The loop starts at index 1, so a leading minus reads as a sign; in "5*-3", the '*'
            // at index 1 is found first.
            if ("+-*/".indexOf(raw.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasOperator(String raw) {
        return operatorIndex(raw) > 0;
    }

    public static boolean endsWithOperator(String raw) {
        // Length must exceed 1, so a lone "-" counts as a sign, not an operator.
        return raw.length() > 1 && "+-*/".indexOf(raw.charAt(raw.length() - 1)) >= 0;
    }

    public static boolean hasSubtraction(String raw) {
        // Any '-' past index 0 counts, including a sign after another operator as in "5*-3".
        return raw.indexOf('-', 1) > 0;
    }

    public static boolean isEmptyValue(String raw) {
        return raw.length() == 0 || raw.equals("0");
    }

    /** English ordinal suffix: 1 "st", 2 "nd", 3 "rd", 0 "th" (11, 12 and 13 take "th"). */
    public static int getOrdinalType(int n) {
        if (n % 100 >= 11 && n % 100 <= 13) {
            return 0;
        }
        // For example, 112 gives 0 through the 11-13 rule, 22 gives 2, and 104 gives 0 because 4 >
        // 3.
        return n % 10 <= 3 ? n % 10 : 0;
    }

    public static String getDecimalSeparator() {
        return String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
    }

    /** Fraction digits of the locale's currency (2 when the locale has none). */
    public static int getPrecision() {
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale without a
            // supported country. getDefaultFractionDigits gives -1 for pseudo-currencies, which
            // max turns into 0.
            return Math.max(0, Currency.getInstance(Locale.getDefault()).getDefaultFractionDigits());
        } catch (IllegalArgumentException e) {
            return 2;
        }
    }

    /** Formats are built per call from the current locale, so there is nothing cached to refresh. */
    public static void prepare() {
    }
}
