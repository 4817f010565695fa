/*
 * Calculator entry field that keeps an unformatted expression in rawText and shows a formatted
 * copy with prefix, operator symbols and suffix. Keypad presses arrive through setKey, which edits
 * rawText, normalises and limits each operand, then renders it. The setTextWithFormat family
 * instead replaces rawText wholesale from a given number. Every path splits rawText with
 * splitExpression into a left operand, at most one operator and a right operand, and calculate or
 * evaluate combine the two operands as doubles. The setters turn the locale decimal separator into
 * '.' before storing.
 */
package com.bellatia.calc.basic.ui.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.utils.InputFilter;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.DebugLog;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class MultiEditText extends AppCompatEditText {
    private static final String TAG = "MultiEditText";

    private NumberFormatType formatType;
    private String prefix;
    private String suffix;
    /**
     * Unformatted expression such as "12.5*3". getValue and calculate read this string, not the
     * display text.
     */
    private String rawText;
    /**
     * Stays null until setDigitLimit is called, and while it is null setKey enforces no digit
     * limit.
     */
    private InputFilter digitLimiter;
    private int digitLimit;
    /**
     * Number of decimals allowed. Zero makes the DOT key do nothing.
     */
    private int decimalLimit;

    public MultiEditText(Context context) {
        super(context);

        initView(context);
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MultiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView(Context context) {
        formatType = NumberFormatType.NUMBER;
        prefix = "";
        suffix = "";
        rawText = "";
        digitLimit = 10;
        decimalLimit = 2;

        if (!isInEditMode()) {
            if (!CalcPrefs.isUseSystemFont(context)) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                setTypeface(typeface);
            }
        }

        // Keeps the system soft keyboard from opening when this field gains focus, on Lollipop and
        // later.
        if (AppUtils.isLollipopOrAbove) {
            setShowSoftInputOnFocus(false);
        }

        requestFocus();
        setOnFocusChangeListener(new MultiEditFocusListener(this));
    }

    /**
     * Selectable text with a text input type on Honeycomb and later, or no input type but
     * focusable on older versions. On every version the caret is hidden.
     */
    public void setFocusOnly() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setRawInputType(InputType.TYPE_CLASS_TEXT);
            setTextIsSelectable(true);
        } else {
            setRawInputType(InputType.TYPE_NULL);
            setFocusable(true);
        }
        setCursorVisible(false);
    }

    /**
     * Example: setDigitLimit(8, 2) builds an InputFilter for 8 integer and 2 decimal digits, which
     * setKey checks for each operand. A decimalDigits of 0 also disables the DOT key.
     */
    public void setDigitLimit(int integerDigits, int decimalDigits) {
        digitLimit = integerDigits + decimalDigits;
        decimalLimit = decimalDigits;
        digitLimiter = new InputFilter(integerDigits, decimalDigits);
    }

    public void setFormatType(NumberFormatType type) {
        setFormatType(type, null, null);
    }

    public void setFormatType(NumberFormatType type, String formatPrefix, String formatSuffix) {
        formatType = type;
        // Currency takes prefix and suffix from the stored currency symbols, index 0 and 1.
        // Percent sets only the suffix, so the earlier prefix stays. Other types use the given
        // strings and put a space before a non-null suffix, so the suffix "kg" displays after the
        // number as " kg".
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
                suffix = " " + formatSuffix;
            }
        }
    }

    public void setTextWithFormat(String text) {
        // Null counts as empty. The locale decimal separator becomes '.' so splitExpression and
        // the parsers see one form.
        rawText = text != null ? text : "";
        rawText = rawText.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String[] operands = splitExpression(rawText);
        String expression = NumberFormatter.format(operands[0], false);

        if (operands[1] != null) {
            // The operator is shown as its display symbol, so raw "8/2" displays with ÷ between
            // the two formatted operands.
            expression += operatorSymbol(operands[1]);
        }

        if (operands[2] != null) {
            expression += NumberFormatter.format(operands[2], false);
        }

        DebugLog.log(TAG, "setTextWithFormat: " + expression);

        final String numberText = String.format("%s%s%s", prefix, expression, suffix);
        setText(numberText);
        moveCursorToEnd();
    }

    /**
     * Same as setTextWithFormat(String), except each operand goes through formatNumber with a
     * fixed decimal count.
     */
    @Deprecated
    public void setTextWithFormat(String text, int decimalCount) {
        rawText = text != null ? text : "";
        rawText = rawText.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String[] operands = splitExpression(rawText);
        String expression = NumberFormatter.formatNumber(operands[0], decimalCount);

        if (operands[1] != null) {
            expression += operatorSymbol(operands[1]);
        }

        if (operands[2] != null) {
            expression += NumberFormatter.formatNumber(operands[2], decimalCount);
        }

        DebugLog.log(TAG, "setTextWithFormat: " + expression);

        final String numberText = String.format("%s%s%s", prefix, expression, suffix);
        setText(numberText);
        moveCursorToEnd();
    }

    public void setLongWithFormatStripZeros(long longValue) {
        setTextWithFormatStripZeros(String.valueOf(longValue));
    }

    public void setDoubleWithFormatStripZeros(double doubleValue) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(doubleValue));
    }

    /**
     * Each operand is parsed to a double and formatted from that value, so the digits shown come
     * from the double rather than from the given string.
     */
    public void setTextWithFormatStripZeros(String text) {
        rawText = text != null ? text : "";
        rawText = rawText.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String[] operands = splitExpression(rawText);

        // at operands[0]
        String expression = NumberFormatter.formatNumber(NumberFormatter.parseDouble(operands[0]));

        // at operands[1]
        if (operands[1] != null) {
            expression += operatorSymbol(operands[1]);
        }

        // at operands[2]
        if (operands[2] != null) {
            expression += NumberFormatter.formatNumber(NumberFormatter.parseDouble(operands[2]));
        }

        DebugLog.log(TAG, "setTextWithFormatStripZeros: " + expression);

        final String numberText = String.format("%s%s%s", prefix, expression, suffix);
        setText(numberText);
        moveCursorToEnd();
    }

    @Deprecated
    public void setLongWithFormatStripZeros(long longValue, int decimalCount) {
        setTextWithFormatStripZeros(String.valueOf(longValue), decimalCount);
    }

    @Deprecated
    public void setDoubleWithFormatStripZeros(double doubleValue, int decimalCount) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(doubleValue), decimalCount);
    }

    /**
     * Unlike the other setters, text must not be null here.
     */
    @Deprecated
    public void setTextWithFormatStripZeros(String text, int decimalCount) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
            return;
        }

        String[] operands = splitExpression(rawText);

        String expression = NumberFormatter.formatNumber(NumberFormatter.parseDouble(operands[0]), decimalCount);

        if (operands[1] != null) {
            expression += operatorSymbol(operands[1]);
        }

        if (operands[2] != null) {
            expression += NumberFormatter.formatNumber(NumberFormatter.parseDouble(operands[2]), decimalCount);
        }

        DebugLog.log(TAG, "setTextWithFormatStripZeros: " + expression);

        final String numberText = String.format("%s%s%s", prefix, expression, suffix);
        setText(numberText);
        moveCursorToEnd();
    }

    public final String getRawText() {
        return rawText;
    }

    public final double getValue() {
        return getValueOr(0);
    }

    /**
     * With an operator present, the expression is evaluated without changing rawText or the
     * display. Otherwise rawText is parsed, with candidate passed to the parser.
     */
    public final double getValueOr(double candidate) {
        if (NumberFormatter.hasOperator(rawText)) {
            return evaluate();
        }
        return NumberFormatter.parseDouble(rawText, candidate);
    }

    public final void clear() {
        rawText = "";
        setText("");
    }

    /**
     * Splits on the first operator kind found, checked in the order +, -, *, /, and returns {left,
     * operator, right}, with operator and right null when absent. "12+3" gives {"12","+","3"}.
     * "12+" gives {"12","+",null} because split drops trailing empty strings.
     */
    private static String[] splitExpression(String rawText) {
        String[] operands = new String[]{rawText};
        String operator = null;
        if (rawText.contains("+")) {
            operator = "+";
            operands = rawText.split("\\+");
        } else if (NumberFormatter.hasSubtraction(rawText)) {
            operator = "-";
            // A leading minus is a sign, so it is cut off before splitting and put back on the
            // left operand: "-5-2" gives {"-5","-","2"}.
            if (rawText.startsWith("-")) {
                String withoutStartMinus = rawText.substring(1, rawText.length());
                operands = withoutStartMinus.split("-");
                operands[0] = "-" + operands[0];
            } else {
                operands = rawText.split("-");
            }
        } else if (rawText.contains("*")) {
            operator = "*";
            operands = rawText.split("\\*");
        } else if (rawText.contains("/")) {
            operator = "/";
            operands = rawText.split("/");
        }

        String[] result = new String[3];
        // A lone operator such as "+" splits to an empty array, so the left operand falls back to
        // "0".
        result[0] = operands.length == 0 && operator != null ? "0" : operands[0];
        result[1] = operator;
        result[2] = operands.length > 1 ? operands[1] : null;
        return result;
    }

    /**
     * Maps the raw operator to its display symbol. Minus, times and divide use Unicode signs, so
     * the display text never equals rawText once an operator is present.
     */
    private static String operatorSymbol(String operator) {
        if (operator == null) return null;
        if (operator.equals("+")) return "+";
        if (operator.equals("-")) return "−";
        if (operator.equals("*")) return "×";
        if (operator.equals("/")) return "÷";
        return null;
    }

    public void setKey(KeypadKey key) {
        setKey(key, null);
    }

    /**
     * Applies one keypad key to rawText, then rebuilds the display. oldRawText lets the whole key
     * be undone if the result breaks the digit limit.
     */
    public void setKey(KeypadKey key, EditValueListener listener) {
        String oldRawText = rawText;

        // handle number
        DebugLog.log(TAG, "setKey: " + key);
        if (key == KeypadKey.NUM1) {
            rawText += "1";
        } else if (key == KeypadKey.NUM2) {
            rawText += "2";
        } else if (key == KeypadKey.NUM3) {
            rawText += "3";
        } else if (key == KeypadKey.NUM4) {
            rawText += "4";
        } else if (key == KeypadKey.NUM5) {
            rawText += "5";
        } else if (key == KeypadKey.NUM6) {
            rawText += "6";
        } else if (key == KeypadKey.NUM7) {
            rawText += "7";
        } else if (key == KeypadKey.NUM8) {
            rawText += "8";
        } else if (key == KeypadKey.NUM9) {
            rawText += "9";
        } else if (key == KeypadKey.NUM0) {
            rawText += "0";
        } else if (key == KeypadKey.NUM00) {
            rawText += "00";
        } else if (key == KeypadKey.DOT) {
            // A dot is added only to the operand being typed, and only if that operand has none
            // yet. An empty operand first gets a zero from the default-locale NumberFormat, so ""
            // and "5+" both gain a zero before the dot.
            if (decimalLimit > 0) { // only if text area can handle float number
                String[] operands = splitExpression(rawText);
                if (operands[1] == null) { // has no operator, just value
                    if (!rawText.contains(".")) {
                        if (rawText.length() == 0) {
                            rawText += NumberFormat.getInstance().format(0L);
                        }
                        rawText += ".";
                    }
                } else { // has operator
                    if (operands[2] == null) { // has no second value yet
                        rawText += NumberFormat.getInstance().format(0L);
                        rawText += ".";
                    } else { // has second value
                        if (!operands[2].contains(".")) {
                            rawText += ".";
                        }
                    }
                }
            }
        } else if (key == KeypadKey.DEL) {
            if (rawText.length() > 0) {
                rawText = rawText.substring(0, rawText.length() - 1);
                // Deleting the digit of "-5" leaves a bare sign, which is cleared too.
                if (rawText.equals("-")) { // for deleting sign
                    rawText = "";
                }
            }
        } else if (key == KeypadKey.CLEAR) {
            rawText = "";
        } else if (key == KeypadKey.PLUSMINUS) {
            // Empty or "0" becomes "-0", so the digits typed next form a negative number.
            if (rawText.length() == 0 || rawText.equals("0")) {
                rawText = "-0";
            } else {
                // A pending expression is collapsed first, so the sign applies to its result
                // rather than to one operand. "12+" simply collapses to "12".
                if (NumberFormatter.hasOperator(rawText)) {
                    calculate(); // calculate intermediate expression
                }
                // A division by zero leaves an infinite or NaN text, which BigDecimal cannot read,
                // so it is negated as a double.
                double value = NumberFormatter.parseDouble(rawText);
                // BigDecimal negation keeps the typed digits exactly, so "0.10" becomes "-0.10".
                rawText = Double.isInfinite(value) || Double.isNaN(value) ? NumberFormatter.toPlainString(-value)
                        : new BigDecimal(rawText).negate().toPlainString();
            }
        } else if (key == KeypadKey.PLUS) {
            // An operator key right after an operator swaps it, so "12+" becomes "12*". After a
            // complete expression, that expression is calculated first. This keeps at most one
            // operator in rawText.
            if (NumberFormatter.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                if (NumberFormatter.hasOperator(rawText)) { // resume last
                    calculate();
                }
            }
            rawText += "+";
        } else if (key == KeypadKey.MINUS) {
            // Same replace-or-collapse rule as for PLUS.
            if (NumberFormatter.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                if (NumberFormatter.hasOperator(rawText)) { // resume last
                    calculate();
                }
            }
            rawText += "-";
        } else if (key == KeypadKey.MULTIPLY) {
            if (NumberFormatter.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                // Same replace-or-collapse rule as for PLUS.
                if (NumberFormatter.hasOperator(rawText)) { // resume last
                    calculate();
                }
            }
            rawText += "*";
        } else if (key == KeypadKey.DIVIDE) {
            if (NumberFormatter.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                // Same replace-or-collapse rule as for PLUS.
                if (NumberFormatter.hasOperator(rawText)) { // resume last
                    calculate();
                }
            }
            rawText += "/";
        }

        if (rawText.length() == 0) {
            setText("");
        } else {
            // handle numbers format
            String[] operands = splitExpression(rawText);
            // Each operand is normalised with formatInput. If the raw operand ends with '.', a '.'
            // is appended to the result, so an operand such as "5." keeps its decimal mark while
            // it is being typed.
            String expression = NumberFormatter.formatInput(operands[0]);

            if (operands[0].endsWith(".")) {
                expression += ".";
            }

            if (operands[1] != null) {
                expression += operands[1];
            }

            if (operands[2] != null) {
                expression += NumberFormatter.formatInput(operands[2]);
                if (operands[2].endsWith(".")) {
                    expression += ".";
                }
            }

            // rawText takes the normalised form and is split again, so the limit check below sees
            // the same operands that are stored.
            if (!rawText.equals(expression)) {
                rawText = expression;
                operands = splitExpression(rawText);
            }

            // The limiter checks each operand on its own, and on failure the whole key is undone
            // by restoring oldRawText. DEL and CLEAR skip the check, so shortening the text is
            // never blocked.
            if (digitLimiter != null
                    && key != KeypadKey.DEL && key != KeypadKey.CLEAR
                    && (operands[2] != null
                    ? digitLimiter.isInvalid(operands[0]) || digitLimiter.isInvalid(operands[2])
                    : digitLimiter.isInvalid(operands[0]))) {
                rawText = oldRawText;
                operands = splitExpression(rawText);
            }

            // Display form: operands formatted by NumberFormatter.format and the operator as its
            // symbol, wrapped in prefix and suffix.
            expression = NumberFormatter.format(operands[0], false);

            if (operands[1] != null) {
                expression += operatorSymbol(operands[1]);
            }

            if (operands[2] != null) {
                expression += NumberFormatter.format(operands[2], false);
            }

            DebugLog.log(TAG, "setKey: " + expression);

            final String numberText = String.format("%s%s%s", prefix, expression, suffix);
            setText(numberText);
            moveCursorToEnd();
        }

        // Also called when the key changed nothing, for example when a digit was rejected by the
        // limiter.
        if (listener != null) {
            listener.onValueChanged(rawText.length(), rawText);
        }
    }

    /**
     * Replaces rawText and the display with the result of the pending expression and returns true.
     * Returns false when rawText is empty or has no operator. A dangling operator, as in "12+", is
     * just dropped. Arithmetic follows double rules, so 1/0 gives infinity and 0/0 gives NaN.
     */
    public final boolean calculate() {
        if (rawText != null && rawText.length() != 0) {
            String[] operands = splitExpression(rawText);
            if (operands[1] == null) {
                return false;
            } else if (operands[2] == null) {
                setTextWithFormat(operands[0]);
                return true;
            }

            double exp0 = NumberFormatter.parseDouble(operands[0]);
            double exp2 = NumberFormatter.parseDouble(operands[2]);
            double result = 0;

            String operator = operands[1];
            if (operator.equals("+")) {
                result = exp0 + exp2;
            } else if (operator.equals("-")) {
                result = exp0 - exp2;
            } else if (operator.equals("*")) {
                result = exp0 * exp2;
            } else if (operator.equals("/")) {
                result = exp0 / exp2;
            }

            setTextWithFormat(NumberFormatter.toPlainString(result));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same arithmetic as calculate, but the value is returned without touching rawText or the
     * display. A missing operator or right operand returns the left one, so "12+" gives 12.
     */
    private double evaluate() {
        if (rawText == null || rawText.length() == 0) {
            return 0;
        }

        double result;
        String[] operands = splitExpression(rawText);
        double exp0 = NumberFormatter.parseDouble(operands[0]);
        if (operands[1] == null || operands[2] == null) {
            return exp0;
        }

        double exp2 = NumberFormatter.parseDouble(operands[2]);

        String operator = operands[1];
        if (operator.equals("+")) {
            result = exp0 + exp2;
        } else if (operator.equals("-")) {
            result = exp0 - exp2;
        } else if (operator.equals("*")) {
            result = exp0 * exp2;
        } else if (operator.equals("/")) {
            result = exp0 / exp2;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Puts the caret after the whole display text, suffix included.
     */
    private void moveCursorToEnd() {
        final int len = getText().length();
        setSelection(len, len);
    }
}
