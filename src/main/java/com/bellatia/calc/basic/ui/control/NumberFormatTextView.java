/*
 * Read-only label that shows one number, formatted by NumberFormatter and wrapped in a prefix and
 * suffix chosen by setFormatType. Each setter stores its input in rawText with the locale decimal
 * separator turned into '.', then formats it in one of three ways: as given, with a decimal count,
 * or through a parsed double. Prefix and suffix are read only when text is set, so setFormatType
 * has to come before the text setters for its change to show.
 */
package com.bellatia.calc.basic.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.libjee.utils.DebugLog;

public class NumberFormatTextView extends TextView {
    private static final String TAG = "NumberFormatTextView";

    private NumberFormatType formatType;
    private String prefix;
    private String suffix;
    /**
     * Last input, with '.' as the decimal mark.
     */
    private String rawText;

    public NumberFormatTextView(Context context) {
        super(context);

        initView(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        formatType = NumberFormatType.NUMBER;
        prefix = "";
        suffix = "";
        rawText = "";

        // A bundled Roboto face replaces the default unless the user prefers the system font. In
        // the layout editor the preference is not read.
        if (!isInEditMode()) {
            if (!CalcPrefs.isUseSystemFont(context)) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                setTypeface(typeface);
            }
        }
    }

    public void setFormatType(NumberFormatType type) {
        setFormatType(type, null, null);
    }

    public void setFormatType(NumberFormatType type, String formatPrefix, String formatSuffix) {
        formatType = type;
        // Currency uses the stored symbols at index 0 and 1. Percent sets only the suffix and
        // keeps the earlier prefix. Unlike MultiEditText, a custom suffix is used without an added
        // space.
        if (formatType == NumberFormatType.CURRENCY) {
            String[] symbols = CalcPrefs.getCurrencySymbols(getContext());
            prefix = symbols[0];
            suffix = symbols[1];
        } else if (formatType == NumberFormatType.PERCENT) {
            suffix = "%";
        } else {
            if (formatPrefix == null) {
                prefix = "";
            } else {
                prefix = formatPrefix;
            }
            if (formatSuffix == null) {
                suffix = "";
            } else {
                suffix = formatSuffix;
            }
        }
    }

    /**
     * text must not be null. The whole string is formatted as one number, with no operator
     * splitting.
     */
    public void setTextWithFormat(String text) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String number = NumberFormatter.format(rawText, false);
        DebugLog.log(TAG, "setTextWithFormat: " + number);

        final String numberText = String.format("%s%s%s", prefix, number, suffix);
        setText(numberText);
    }

    /**
     * Formats with the given decimal count through formatNumber. text must not be null.
     */
    public void setTextWithFormat(String text, int decimalCount) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String number = NumberFormatter.formatNumber(rawText, decimalCount);
        DebugLog.log(TAG, "setTextWithFormat: " + number);

        final String numberText = String.format("%s%s%s", prefix, number, suffix);
        setText(numberText);
    }

    public void setLongWithFormatStripZeros(long longValue) {
        setTextWithFormatStripZeros(String.valueOf(longValue));
    }

    public void setDoubleWithFormatStripZeros(double doubleValue) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(doubleValue));
    }

    /**
     * The text is parsed to a double before formatting, so the digits shown come from that double
     * rather than from the given string.
     */
    public void setTextWithFormatStripZeros(String text) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String number = NumberFormatter.formatNumber(NumberFormatter.parseDouble(rawText));
        DebugLog.log(TAG, "setTextWithFormatStripZeros: " + number);

        final String numberText = String.format("%s%s%s", prefix, number, suffix);
        setText(numberText);
    }

    public void setLongWithFormatStripZeros(long longValue, int decimalCount) {
        setTextWithFormatStripZeros(String.valueOf(longValue), decimalCount);
    }

    public void setDoubleWithFormatStripZeros(double doubleValue, int decimalCount) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(doubleValue), decimalCount);
    }

    /**
     * Same double round trip, formatted with decimalCount.
     */
    public void setTextWithFormatStripZeros(String text, int decimalCount) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String number = NumberFormatter.formatNumber(NumberFormatter.parseDouble(rawText), decimalCount);
        DebugLog.log(TAG, "setTextWithFormatStripZeros: " + number);

        final String numberText = String.format("%s%s%s", prefix, number, suffix);
        setText(numberText);
    }
}
