/*
 * Keeps a two-operand calculator expression as a raw ASCII string in the form "a", "a op" or "a op
 * b", edits it one key at a time and evaluates it with BigDecimal. Each input method changes the
 * display and status fields and returns the display re-rendered by formatExpression. Operands are
 * split at the first operator found after index 0, so a leading minus counts as a sign. Functions,
 * constants, memory recall and percent rewrite only the operand being typed: the whole display, or
 * the text after the operator. A successful evaluation writes a history row and notifies the
 * listener.
 */
package com.bellatia.calc.basic.engine;

import android.content.Context;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.calc.basic.db.CalcHistoryTable.CalcHistoryRow;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.utils.DebugLog;
import com.bellatia.libjee.utils.PApplication;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public final class Calculator {
    /**
     * Holds n! for n = 0 to 20 as exact longs. 20! = 2432902008176640000 is the largest factorial
     * that fits in a long, so factorial multiplies in doubles above 20.
     */
    static final long[] FACTORIALS = { 1, 1, 2, 6, 24, 120, 720, 5040, 40320, 362880, 3628800, 39916800, 479001600, 6227020800L, 87178291200L, 1307674368000L, 20922789888000L, 355687428096000L, 6402373705728000L, 121645100408832000L, 2432902008176640000L };

    /**
     * Holds the raw expression with ASCII operators and no grouping. "0" stands for an empty
     * entry, and "-0" records a minus sign typed before any digit.
     */
    private String display = "0";
    /**
     * Holds the plain string of the last evaluated value. pressKey copies it into display when
     * chaining operators, and getFormattedLastResult formats it.
     */
    private String lastResult = "0";
    /**
     * Set by updatePrecision to 1 when the operand being typed has 15 or more characters, and to 2
     * when its fraction part has 10 or more digits. While it is nonzero, digits and points are
     * ignored.
     */
    private int precisionLevel = 0; // 0 is normal
    /**
     * Holds one of the CalcState codes. RESULT follows an evaluation or a function, and the error
     * codes map to the text returned by getErrorMessage.
     */
    private int status = CalcState.NORMAL;
    /**
     * Holds secondary text such as "sin(30) = 0.5". saveHistory stores it as the memo of each
     * history row.
     */
    private String info = "";
    /**
     * True only right after a successful evaluate. It lets a bare "=" repeat the operation from
     * the last history row.
     */
    private boolean justCalculated = false;
    /**
     * Set after evaluate or a function. The next digit or point typed into the first operand then
     * starts a fresh "0" instead of appending to the shown result.
     */
    private boolean operatorPending = false;

    private Updatable listener;

    public final void setListener(Updatable listener) {
        this.listener = listener;
    }

    /**
     * Measures only the operand being typed: the text after the operator if there is one,
     * otherwise the whole display. The length count includes the sign and the point, so
     * "-12345678901234" (15 characters) already reaches level 1.
     */
    private int updatePrecision() {
        precisionLevel = 0;
        int pos = findOperatorIndex(display);
        if (pos > 0) {
            String secondOperand = display.substring(pos + 1, display.length());
            String[] parts = NumberFormatter.split(secondOperand, ".");
            // The length test runs first, so level 1 wins when both limits are hit. For example,
            // "1.2345678901234" is 15 characters long with 13 fraction digits and gets level 1.
            if (secondOperand.length() >= 15) {
                precisionLevel = 1;
            } else if (parts[1].length() >= 10) {
                precisionLevel = 2;
            }
        } else {
            String firstOperand = display;

            String[] parts = NumberFormatter.split(firstOperand, ".");
            if (firstOperand.length() >= 15) {
                precisionLevel = 1;
            } else if (parts[1].length() >= 10) {
                precisionLevel = 2;
            }
        }
        return precisionLevel;
    }

    /**
     * Adds a point to the current operand only when it has none. An empty second operand gets a
     * leading zero, so "5+" becomes "5+0.".
     */
    public final String inputDecimalPoint() {
        justCalculated = false;
        int pos = findOperatorIndex(display);

        // With no operator present, a point typed after a result, an error or a function starts
        // the new number "0." instead of extending the old value.
        if (pos == 0) {
            if (status != CalcState.NORMAL || operatorPending) {
                status = CalcState.NORMAL;
                display = "0";
                info = "";
                operatorPending = false;
            }
        }

        // At the digit limit the point is dropped and the unchanged display is returned.
        if (updatePrecision() != 0) {
            return formatExpression(display, false);
        }

        if (pos > 0) {
            String secondOperand = display.substring(pos + 1, display.length());
            if (secondOperand.length() == 0) {
                // secondOperand still holds the old empty string, so the contains check below
                // still finds no point and appends one: "5+" becomes "5+0" and then "5+0.".
                display += "0";
            }
            if (!secondOperand.contains(".")) {
                display += ".";
            }
        } else {
            if (!display.contains(".")) {
                display += ".";
            }
        }
        return formatText(display);
    }

    /**
     * Appends a digit to the current operand and replaces a lone zero: "0" then 7 gives "7", "-0"
     * gives "-7", and "5+-0" gives "5+-7". When the display shows a result or an error with no
     * operator, the digit starts a fresh first operand.
     */
    public final String inputDigit(int digit) {
        justCalculated = false;
        boolean hasOp = false;
        int pos = findOperatorIndex(display);
        if (pos == 0) { // first operand
            hasOp = false;
            if (status != CalcState.NORMAL || operatorPending) {
                status = CalcState.NORMAL;
                display = "0";
                info = "";
                operatorPending = false;
            }
        } else {
            hasOp = true;
        }

        if (updatePrecision() != 0) {
            return formatExpression(display, false);
        }

        // These whole-display checks only match a first operand with no operator after it.
        if (display.equals("0")) {
            display = "" + digit;
        } else if (display.equals("-0")) {
            display = "-" + digit;
        } else {
            if (hasOp) {
                String secondOperand = getSecondOperand();
                if (secondOperand.equals("-0")) {
                    display = display.substring(0, pos + 1) + "-" + digit;
                } else {
                    boolean ok = true;
                    // A second zero typed onto a second operand of "0" is dropped, so "5+0" stays
                    // "5+0" rather than becoming "5+00".
                    if (secondOperand.equals("0") && digit == 0) { // 5 / 0
                        ok = false;
                    }
                    if (ok) {
                        // "5+0" then 7 gives "5+7".
                        display = (secondOperand.equals("0") ? display.substring(0, pos + 1) : display) + digit;
                    }
                }
            } else {
                display = display + digit;
            }
        }
        return formatText(display);
    }

    /**
     * Handles the four operators, ± and %. Every branch ends by setting status to NORMAL, except a
     * failed chained evaluation, which returns early and keeps its error status.
     */
    public final String pressKey(String key) {
        if (key.equals("+") || key.equals("-") || key.equals("*") || key.equals("/")) {
            // An operator typed after a bare "-0" first clears it to "0", so "-0" followed by "+"
            // gives "0+".
            if (display.equals("-0")) {
                display = "0"; // reset
            }
            int pos = findOperatorIndex(display);
            boolean hasSecondOperand = false;

            if (pos > 0) {
                // A second operand exists only when at least one character follows the operator.
                if (display.length() - 1 > pos) {
                    hasSecondOperand = true;
                }
            }
            // Chaining: "2+3" then "*" evaluates first, so display becomes "5*". A failed evaluation
            // ("5/0") keeps the expression and its error status.
            if (hasSecondOperand) {
                evaluate(); // calculate
                if (status != CalcState.RESULT) {
                    return formatText(display);
                }
                display = lastResult; // carry over the last result to first oper
                display += key;
            } else if (hasOperator()) { // replace last char
                display = display.substring(0, display.length() - 1) + key;
            } else {
                display += key;
            }
        } else if (key.equals("\u00b1")) {
            justCalculated = false;

            int pos = findOperatorIndex(display);
            if (pos > 0) { // has oper
                String secondOperand = display.substring(pos + 1, display.length());
                if (secondOperand.length() == 0 || secondOperand.equals("0")) {
                    secondOperand = "-0";
                } else {
                    BigDecimal value = new BigDecimal(secondOperand);
                    value = value.negate();
                    secondOperand = value.toPlainString();
                }
                display = display.substring(0, pos + 1) + secondOperand;
            } else { // operand only
                // A lone "0" toggles to "-0"; any other operand, "-0" included, is parsed and
                // negated.
                if (display.equals("0")) {
                    display = "-0";
                } else {
                    BigDecimal value = new BigDecimal(display);
                    value = value.negate();
                    display = value.toPlainString();
                }
            }
        } else if (key.equals("%")) {
            justCalculated = false;

            int pos = findOperatorIndex(display);
            if (pos > 0) { // has oper
                String secondOperand = getSecondOperand();
                if (secondOperand.length() > 0) {
                    String firstOperand = getFirstOperand();

                    BigDecimal firstNum = new BigDecimal(firstOperand);

                    BigDecimal secondNum = new BigDecimal(secondOperand);

                    // Dividing by 100 only shifts the decimal point, so this division without a
                    // MathContext always terminates.
                    secondNum = secondNum.divide(new BigDecimal(100));

                    String newSecondOperand = "";
                    char op = display.charAt(pos);
                    if (op == '+' || op == '-') {
                        BigDecimal newValue = firstNum.multiply(secondNum).stripTrailingZeros(); // percentage of
                        // first
                        newValue = NumberFormatter.normalize(newValue);
                        newSecondOperand = newValue.toPlainString();
                    } else {
                        BigDecimal newValue = NumberFormatter.normalize(secondNum);
                        newSecondOperand = newValue.toPlainString();
                    }
                    display = display.substring(0, pos + 1) + newSecondOperand;

                    if (op == '+' || op == '-') {
                        // The resource string takes the base, the typed percent and the new value.
                        // For × and ÷ the base is "1".
                        info = Application.getInstance().getString(R.string.info_percent_format, NumberFormatter.format(firstNum.toPlainString(), true), NumberFormatter.format(secondOperand, true), NumberFormatter.format(newSecondOperand, true));
                    } else {
                        info = Application.getInstance().getString(R.string.info_percent_format, "1", NumberFormatter.format(secondOperand, true), NumberFormatter.format(newSecondOperand, true));
                    }
                }
            } else { // operand only
                // A lone "0" is left alone, and info keeps its previous text.
                if (!display.equals("0")) {
                    String oldOperand = display;
                    BigDecimal value = new BigDecimal(display);
                    value = value.divide(new BigDecimal(100));
                    display = value.toPlainString();
                    info = Application.getInstance().getString(R.string.info_percent_format, "1", NumberFormatter.format(oldOperand, true), NumberFormatter.format(display, true));
                }
            }
        }
        // Every other key handled here resets the error or result status.
        status = CalcState.NORMAL;
        return formatText(display);
    }

    /**
     * For function keys, replaces the current operand with the computeFunction result, sets RESULT
     * and builds an info line such as "sin(x) = y". Exponent marks use sup and small tags. For PI,
     * E and RAND, writes the constant rounded to 10 fraction digits. operatorPending makes the
     * next digit start a new number. The display is rendered in history mode.
     */
    public final String applyFunction(KeypadKey key) {
        justCalculated = false;
        operatorPending = true;

        if (key != KeypadKey.PI && key != KeypadKey.E && key != KeypadKey.RAND) {
            String secondOperand = "";
            String resultValue = "";
            int pos = findOperatorIndex(display);

            if (pos > 0) { // has oper
                secondOperand = getSecondOperand();
                // When the operator has nothing after it, as in "5+", the function does nothing
                // and info is not touched.
                if (secondOperand.length() > 0) {
                    try {
                        String newSecondOperand = computeFunction(key, secondOperand);
                        // Stripping zeros and then printing plain removes padding without adding
                        // an exponent: "0.50000" becomes "0.5", and 100, which strips to 1E+2,
                        // prints as "100".
                        resultValue = new BigDecimal(newSecondOperand).stripTrailingZeros().toPlainString();
                        display = display.substring(0, pos + 1) + resultValue;
                        status = CalcState.RESULT;
                    } catch (ArithmeticException e) {
                        String error = e.getMessage();
                        if (error.contains("NaN")) {
                            status = CalcState.INVALID_OP;
                        } else if (error.contains("+Infinity")) {
                            status = CalcState.POSITIVE_INFINITY;
                        } else if (error.contains("-Infinity")) {
                            status = CalcState.NEGATIVE_INFINITY;
                        } else if (error.contains("zero")) {
                            status = CalcState.INVALID_OP;
                        } else {
                            status = CalcState.UNKNOWN_ERROR;
                        }
                    }
                }
            } else { // operand only
                // The whole display is the operand here; "-0" parses as zero.
                secondOperand = display;

                try {
                    String newSecondOperand = computeFunction(key, secondOperand);
                    resultValue = new BigDecimal(newSecondOperand).stripTrailingZeros().toPlainString();
                    display = resultValue;
                    status = CalcState.RESULT;
                } catch (ArithmeticException e) {
                    String error = e.getMessage();
                    if (error.contains("NaN")) {
                        status = CalcState.INVALID_OP;
                    } else if (error.contains("+Infinity")) {
                        status = CalcState.POSITIVE_INFINITY;
                    } else if (error.contains("-Infinity")) {
                        status = CalcState.NEGATIVE_INFINITY;
                    } else if (error.contains("zero")) {
                        status = CalcState.INVALID_OP;
                    } else {
                        status = CalcState.UNKNOWN_ERROR;
                    }
                }
            }

            // info changes only when there was an operand and the function succeeded, so an error
            // leaves the previous info in place.
            if (secondOperand.length() > 0 && resultValue.length() > 0) {
                secondOperand = NumberFormatter.format(secondOperand, true);
                resultValue = NumberFormatter.format(resultValue, true);
                if (key == KeypadKey.SIN) {
                    info = "sin(" + secondOperand + ") = " + resultValue;
                } else if (key == KeypadKey.COS) {
                    info = "cos(" + secondOperand + ") = " + resultValue;
                } else if (key == KeypadKey.TAN) {
                    info = "tan(" + secondOperand + ") = " + resultValue;
                } else if (key == KeypadKey.ARCSIN) {
                    info = "sin<sup><small><small>-1</small></small></sup>(" + secondOperand + ") = " + resultValue;
                } else if (key == KeypadKey.ARCCOS) {
                    info = "cos<sup><small><small>-1</small></small></sup>(" + secondOperand + ") = " + resultValue;
                } else if (key == KeypadKey.ARCTAN) {
                    info = "tan<sup><small><small>-1</small></small></sup>(" + secondOperand + ") = " + resultValue;
                } else if (key == KeypadKey.FACT) {
                    info = secondOperand + "! = " + resultValue;
                } else if (key == KeypadKey.SQUARE) {
                    info = "(" + secondOperand + ")<sup><small><small>2</small></small></sup> = " + resultValue;
                } else if (key == KeypadKey.CUBE) {
                    info = "(" + secondOperand + ")<sup><small><small>3</small></small></sup> = " + resultValue;
                } else if (key == KeypadKey.DIVIDEX) {
                    info = "1 \u00f7 " + secondOperand + " = " + resultValue;
                } else if (key == KeypadKey.ROOT) {
                    info = "\u221a" + secondOperand + " = " + resultValue;
                } else if (key == KeypadKey.LOG) {
                    info = "log(" + secondOperand + ") = " + resultValue;
                } else if (key == KeypadKey.LN) {
                    info = "ln(" + secondOperand + ") = " + resultValue;
                }
            }
        } else { // const (no arguments)
            // Constants take no operand and always overwrite info, even when no operator or number
            // was typed.
            String constResult = "0";
            String strInfo = "";
            switch (key) {
                case PI:
                    constResult = "3.141592653589793";
                    strInfo = "\u03c0";
                    break;
                case E:
                    constResult = "2.718281828459045";
                    strInfo = "e";
                    break;
                case RAND:
                    // Math.random returns a value in [0, 1); plain digits, as below 0.001 its string has an exponent.
                    constResult = BigDecimal.valueOf(Math.random()).toPlainString();
                    strInfo = "rand";
                    break;
                default:
                    break;
            }

            // Splits the constant into its integer and fraction digits.
            String[] nums = NumberFormatter.split(constResult, ".");
            String intpart = nums[0];
            String fracpart = nums[1];

            // Keeps only the last 15 integer digits. Each constant here has a one-digit integer
            // part.
            if (intpart.length() > 15) { // strip extra digits
                intpart = intpart.substring(intpart.length() - 15, intpart.length());
            }

            if (fracpart.length() > 0) {
                intpart += ".";
                // Cuts the fraction to 10 digits and rounds half up by adding 10^-10 when the 11th
                // digit is 5 or more. For π, 3.1415926535 followed by 8 gives 3.1415926536. For e,
                // 2.7182818284 followed by 5 gives 2.7182818285.
                if (fracpart.length() > 10) {
                    BigDecimal value = new BigDecimal(nums[0] + "." + nums[1].substring(0, 10));
                    int next = Integer.parseInt("" + nums[1].charAt(10));
                    if (next >= 5) {
                        value = value.add(new BigDecimal("0.1").pow(10));
                    }
                    intpart = value.toPlainString();
                } else {
                    // A fraction of 10 digits or fewer is appended unchanged after the point.
                    intpart += nums[1];
                }
            }
            // The constant replaces the second operand when an operator is present: "5+" followed
            // by π gives "5+3.1415926536".
            int pos = findOperatorIndex(display);
            if (pos > 0) {
                display = display.substring(0, pos + 1) + intpart;
            } else {
                display = intpart;
            }
            info = strInfo + " = " + NumberFormatter.format(intpart, true);
        }
        return formatExpression(display, true);
    }

    /**
     * Evaluates one function key on an operand string and returns a plain decimal string. It reads
     * the Deg/Rad preference on every call and works in doubles, except for 1/x. In degree mode,
     * sin, cos and tan convert their input to radians, and the inverse functions convert their
     * output to degrees. Out-of-domain results and overflow become ArithmeticException messages
     * that applyFunction matches. Any other key yields "".
     */
    private static String computeFunction(KeypadKey key, String operand) {
        boolean isDegree = CalcPrefs.getDegRad(Application.getInstance()).equals("Deg");
        String newOperand = "";

        BigDecimal number = new BigDecimal(operand);

        if (key == KeypadKey.SIN) {
            // Converting to double limits the input to about 16 significant digits.
            Double rad = number.doubleValue();
            if (isDegree) {
                rad = Math.toRadians(rad.doubleValue());
            }
            Double result = Math.sin(rad);

            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }

            // new BigDecimal(double) keeps the exact binary value, so results carry double noise.
            // For example, cos(90°) computes to about 6.1E-17 rather than 0. The value passes
            // through NumberFormatter.normalize before it is printed.
            newOperand = NumberFormatter.normalize(new BigDecimal(result.doubleValue())).toPlainString();
        } else if (key == KeypadKey.COS) {
            Double rad = number.doubleValue();
            if (isDegree) {
                rad = Math.toRadians(rad.doubleValue());
            }
            Double result = Math.cos(rad);

            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result.doubleValue())).toPlainString();
        } else if (key == KeypadKey.TAN) {
            Double rad = number.doubleValue();
            if (isDegree) {
                rad = Math.toRadians(rad.doubleValue());
            }
            Double result = Math.tan(rad);

            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result.doubleValue())).toPlainString();
        } else if (key == KeypadKey.ARCSIN) {
            // asin of a value outside [-1, 1] gives NaN, which applyFunction turns into
            // INVALID_OP.
            Double rad = Math.asin(number.doubleValue());
            Double result = isDegree ? Math.toDegrees(rad.doubleValue()) : rad.doubleValue();
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result.doubleValue())).toPlainString();
        } else if (key == KeypadKey.ARCCOS) {
            Double rad = Math.acos(number.doubleValue());
            Double result = isDegree ? Math.toDegrees(rad.doubleValue()) : rad.doubleValue();
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result.doubleValue())).toPlainString();
        } else if (key == KeypadKey.ARCTAN) {
            Double rad = Math.atan(number.doubleValue());
            Double result = isDegree ? Math.toDegrees(rad.doubleValue()) : rad.doubleValue();
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result.doubleValue())).toPlainString();
        } else if (key == KeypadKey.FACT) {
            Double result = factorial(number.doubleValue());
            // Checked before the BigDecimal conversion, which cannot take an infinite double. 171!
            // and above overflow to +Infinity, and their negatives overflow to -Infinity.
            if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (result == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result)).toPlainString();
        } else if (key == KeypadKey.SQUARE) {
            // The power is exact in BigDecimal, and only the double conversion can overflow. For
            // example, 1E200 squared is 1E400, which becomes +Infinity and then POSITIVE_INFINITY.
            Double result = (number.pow(2)).doubleValue();
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result)).toPlainString();
        } else if (key == KeypadKey.CUBE) {
            Double result = (number.pow(3)).doubleValue();
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result)).toPlainString();
        } else if (key == KeypadKey.DIVIDEX) {
            // Divides to 10 significant digits, so 1/3 gives 0.3333333333. A zero operand makes
            // BigDecimal throw a division-by-zero ArithmeticException, which applyFunction maps to
            // INVALID_OP.
            newOperand = BigDecimal.ONE.divide(number, new MathContext(10, RoundingMode.HALF_EVEN)).toPlainString();
        } else if (key == KeypadKey.ROOT) {
            // A negative operand gives NaN.
            Double result = Math.sqrt(number.doubleValue());
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result)).toPlainString();
        } else if (key == KeypadKey.LOG) {
            // log10(0) is -Infinity, which maps to NEGATIVE_INFINITY, and a negative operand gives
            // NaN.
            Double result = Math.log10(number.doubleValue());
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (result == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result)).toPlainString();
        } else if (key == KeypadKey.LN) {
            Double result = Math.log(number.doubleValue());
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (result == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            }

            newOperand = NumberFormatter.normalize(new BigDecimal(result)).toPlainString();
        } else {
            newOperand = "";
        }
        return newOperand;
    }

    /**
     * Computes n! on |n| and puts the sign back afterwards, so -5 gives -120. Whole numbers up to
     * 20 come from the table, 21 to 170 are multiplied in doubles, and anything above 170 is
     * +Infinity because 171! exceeds the double range. Non-integers use x! = Γ(x+1), computed as
     * the exp of logGamma; for example, 0.5! = Γ(1.5) ≈ 0.8862.
     */
    private static double factorial(double n) {
        double sign = n < 0 ? -1 : 1f;
        n = Math.abs(n);
        double result = 1;
        // The int cast truncates, so the equality test detects whole numbers. A value beyond int
        // range saturates the cast, fails the test and takes the gamma branch.
        int intPart = (int) n;
        if (n == intPart) { // int
            if (n <= 20) {
                result = FACTORIALS[intPart];
            } else if (n > 170) { // double limited to 1.79E+308
                result = Double.POSITIVE_INFINITY;
            } else { // n is big enough that no need to lookup tables
                result = n;
                // Starts from n and multiplies by n−1 down to 2: 21 gives 21 × 20 × … × 2.
                for (int i = (int) (n - 1); i > 1; --i) {
                    result *= i;
                }
            }
        } else { // float
            result = Math.exp(LogGamma.logGamma(n + 1.0));
        }
        return sign * result;
    }

    /**
     * Stores zero as the memory value and leaves the display untouched.
     */
    public final void clearMemory(Context context) {
        justCalculated = false;
        CalcPrefs.setMemory(context, BigDecimal.ZERO);
    }

    /**
     * Finishes any pending expression first, then adds or subtracts the first operand. After a
     * successful evaluation that operand is the whole result. For example, with memory 10 and
     * display "2+3", M+ evaluates to "5" and stores 15.
     */
    public final BigDecimal adjustMemory(Context context, boolean plus) {
        justCalculated = false;

        // hasOperator is also true for "5+", which evaluate completes as "5+5".
        if (hasOperator()) {
            evaluate(); // calculate
        }

        BigDecimal mem = CalcPrefs.getMemory(context);
        if (plus) {
            mem = mem.add(new BigDecimal(getFirstOperand()));
        } else {
            mem = mem.subtract(new BigDecimal(getFirstOperand()));
        }
        status = CalcState.RESULT;
        exceedsPrecision(mem);
        CalcPrefs.setMemory(context, mem);

        return mem;
    }

    /**
     * Writes the stored memory value as a plain string into the current operand slot: after the
     * operator when one exists, otherwise as the whole display. When the check at the top fails,
     * the display becomes "0" and the unformatted "0" is returned.
     */
    public final String recallMemory(Context context) {
        justCalculated = false;

        BigDecimal mem = CalcPrefs.getMemory(context);
        if (mem != BigDecimal.ZERO) {
            int pos = findOperatorIndex(display);
            if (pos > 0) { // has oper
                display = display.substring(0, pos + 1) + mem.toPlainString();
            } else { // operand only
                display = mem.toPlainString();
            }
            return formatText(display);
        }
        display = "0";
        return "0";
    }

    /**
     * Returns true when the value has more than 15 integer digits or more than 10 fraction digits.
     * The formatting code passes this flag on to NumberFormatter.format.
     */
    private static boolean exceedsPrecision(BigDecimal value) {
        // precision − scale counts integer digits: 123.45 gives 5 − 2 = 3, 0.001 gives 1 − 3 = −2,
        // and 1E+3 gives 1 − (−3) = 4.
        int intdigits = value.precision() - value.scale();
        int scale = value.scale() > 0 ? value.scale() : 0;

        // Within both limits the empty branch falls through to return false.
        if (intdigits <= 15 && scale <= 10) {
        } else {
            if (scale > 10) {
                if (intdigits > 0) {
                    int fracdigits = 15 - intdigits - 1;
                    if (fracdigits > 10) {
                        fracdigits = 10;
                    }
                    value = value.setScale(fracdigits, RoundingMode.HALF_UP);
                    new BigDecimal(value.stripTrailingZeros().toPlainString());
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Removes the last character of the display and resets status and precisionLevel so that input
     * resumes. A single character, or a minus sign with one digit, collapses to "0". An operand
     * over the precision limit is cut with NumberFormatter.trimDigit instead.
     */
    public final String backspace() {
        justCalculated = false;

        status = CalcState.NORMAL;
        if (display.length() <= 1) {
            display = "0";
            info = "";
        } else {
            // "-5" goes straight to "0" rather than leaving a lone "-".
            if (display.length() == 2 && display.charAt(0) == '-') {
                display = "0";
                info = "";
            } else {
                int pos = findOperatorIndex(display);

                if (pos > 0) {
                    String secondOperand = getSecondOperand();
                    // The sign goes with the last digit: "5+-3" becomes "5+".
                    if (secondOperand.length() == 2 && secondOperand.charAt(0) == '-') {
                        display = display.substring(0, pos + 1);
                    } else if (secondOperand.length() > 0 && exceedsPrecision(new BigDecimal(secondOperand))) {
                        display = NumberFormatter.trimDigit(display);
                        operatorPending = false;
                    } else {
                        // The plain case also removes a trailing operator: "5+" becomes "5".
                        display = display.substring(0, display.length() - 1);
                    }
                } else {
                    if (exceedsPrecision(new BigDecimal(getFirstOperand()))) {
                        display = NumberFormatter.trimDigit(display);
                        operatorPending = false;
                    } else {
                        display = display.substring(0, display.length() - 1);
                    }
                }
            }
        }
        precisionLevel = 0;

        return formatText(display);
    }

    /**
     * Resets the display, precision, status and info. lastResult, operatorPending and memory are
     * left as they are.
     */
    public final void clear() {
        justCalculated = false;

        display = "0";
        precisionLevel = 0;
        status = CalcState.NORMAL;
        info = "";
    }

    /**
     * Skips index 0 so that the sign of a negative first operand is not counted: "-5" gives false,
     * while "-5+" and "5+-3" give true.
     */
    public final boolean hasOperator() {
        int len = display.length();
        for (int i = 0; i < len; i++) {
            char ch = display.charAt(i);
            if (i > 0) {
                if (ch == '+' || ch == '-' || ch == '*' || ch == '/') {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the display holds a result, or when an operator key would first evaluate a
     * complete "a op b" (and so write a new history row).
     */
    public final boolean hasResult() {
        int pos = findOperatorIndex(display);
        return status == CalcState.RESULT || (pos > 0 && pos < display.length() - 1);
    }

    /**
     * Returns the first operator at index 1 or later, or 0 when there is none; index 0 can never
     * be an operator position. "5+-3" gives 1, and the minus at index 2 belongs to the second
     * operand. Callers test pos > 0.
     */
    private static int findOperatorIndex(final String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (i > 0) {
                if (ch == '+' || ch == '-' || ch == '*' || ch == '/') {
                    return i;
                }
            }
        }
        return 0;
    }

    public final void calculate() {
        evaluate();
    }

    /**
     * Splits the display at its first operator and fills in a missing second operand: "5+" becomes
     * "5+5". A bare number right after a calculation repeats the last history operation: after
     * "2+3" gives 5, another "=" evaluates "5+3". Division is carried to 10 significant digits
     * with HALF_EVEN rounding. Each success saves history, shows the result and sets
     * justCalculated.
     */
    private void evaluate() {
        String preStr = "";
        String postStr = "";
        char oper = 0;

        int len = display.length();
        for (int i = 0; i < len; i++) {
            char ch = display.charAt(i);
            if (i > 0) {
                // Only the first operator is taken, so later minus signs stay in postStr: "5+-3"
                // gives "5", '+' and "-3".
                if (oper == 0 && (ch == '+' || ch == '-' || ch == '*' || ch == '/')) {
                    oper = ch;
                    continue;
                }
            }
            if (oper != 0) {
                postStr += ch;
            } else {
                preStr += ch;
            }
        }

        // get last history
        CalcHistoryTable tbl = CalcHistoryTable.getInstance(Application.getInstance());
        // The row count matters only for the repeat-equals case below.
        int count = tbl.getCount(Application.getInstance());

        if (preStr.length() > 0 && postStr.length() == 0) { // no second operand
            if (oper != 0) { // operator and no second operand
                postStr = preStr;
                display = display + preStr;
            } else if (count > 0) { // use last history expression only for =
                // Any digit, key or edit clears justCalculated, so "7" followed by "=" just keeps
                // 7.
                if (justCalculated) {
                    CalcHistoryRow row = tbl.getLast(Application.getInstance());
                    String exp = row.expression;
                    // Takes the operator and right operand from the stored expression: "2+3" gives
                    // '+' and "3".
                    int pos = findOperatorIndex(exp);
                    oper = exp.charAt(pos);
                    postStr = exp.substring(pos + 1, exp.length());

                    display = display + oper + postStr;
                }
            }
        }

        if (preStr.length() > 0 && oper != 0 && postStr.length() == 0) {
            display = display + preStr;
            postStr = preStr;
        }

        // Set before the operator checks so that failures below can overwrite it. With no
        // operator, "=" on "7" stays RESULT with lastResult "7" and writes no history.
        status = CalcState.RESULT;

        operatorPending = true;

        if (oper == 0) { // no operator
            lastResult = preStr;
        } else if (oper == '+') {
            if (postStr.length() == 0) { // maybe expression is corrupted: 123+
                status = CalcState.WRONG_FORMAT;
            } else {
                BigDecimal newValue = new BigDecimal(preStr).add(new BigDecimal(postStr));
                newValue = newValue.stripTrailingZeros();
                DebugLog.log("Calculator", "calc. plus result: " + newValue.toPlainString());
                lastResult = newValue.toPlainString();
                // History is saved before display is replaced, so the row stores the expression
                // "2+3" with the result "5".
                saveHistory();
                display = lastResult;
                justCalculated = true;
            }
        } else if (oper == '-') {
            if (postStr.length() == 0) {
                status = CalcState.WRONG_FORMAT;
            } else {
                BigDecimal newValue = new BigDecimal(preStr);
                newValue = newValue.subtract(new BigDecimal(postStr));
                newValue = newValue.stripTrailingZeros();
                DebugLog.log("Calculator", "calc minus result: " + newValue.toPlainString());
                lastResult = newValue.toPlainString();
                saveHistory();
                display = lastResult;
                justCalculated = true;
            }
        } else if (oper == '*') {
            if (postStr.length() == 0) {
                status = CalcState.WRONG_FORMAT;
            } else {
                BigDecimal newValue = new BigDecimal(preStr).multiply(new BigDecimal(postStr));
                newValue = newValue.stripTrailingZeros();
                DebugLog.log("Calculator", "calc multiply result: " + newValue.toPlainString());
                lastResult = newValue.toPlainString();
                saveHistory();
                display = lastResult;
                justCalculated = true;
            }
        } else if (oper == '/') {
            if (postStr.length() == 0) {
                status = CalcState.WRONG_FORMAT;
            } else if (postStr.equals("0")) {
                status = CalcState.INVALID_OP;
            } else {
                try {
                    // Ten significant digits: 2/3 gives 0.6666666667.
                    BigDecimal newValue = new BigDecimal(preStr).divide(new BigDecimal(postStr), new MathContext(10, RoundingMode.HALF_EVEN));
                    newValue = newValue.stripTrailingZeros();
                    DebugLog.log("Calculator", "calc divide result: " + newValue.toPlainString());
                    lastResult = newValue.toPlainString();
                    DebugLog.log("Calculator", "divide: " + lastResult);
                    saveHistory();
                    display = lastResult;
                    justCalculated = true;
                } catch (ArithmeticException ex) {
                    ex.printStackTrace();
                    status = CalcState.UNKNOWN_ERROR;
                    return;
                }
            }
        }
    }

    /**
     * Inserts a new row, marked with id −1, holding the expression, the result and the current
     * info as memo. info can still describe an earlier percent or function step. The listener is
     * told only after the insert.
     */
    private void saveHistory() {
        PApplication context = Application.getInstance();
        CalcHistoryTable tbl = CalcHistoryTable.getInstance(context);
        CalcHistoryRow row = new CalcHistoryRow();
        row.id = -1;
        row.expression = display;
        row.result = lastResult;
        row.memo = info;
        tbl.insert(context, row);

        if (listener != null)
            listener.onFinished();
    }

    public final int getStatus() {
        return status;
    }

    public final int getPrecisionLevel() {
        return precisionLevel;
    }

    /**
     * NORMAL and RESULT have no message and give "".
     */
    public final String getErrorMessage(Context context) {
        if (status == CalcState.INVALID_OP) {
            return context.getString(R.string.error_invalid_op);
        } else if (status == CalcState.WRONG_FORMAT) {
            return context.getString(R.string.error_wrong_format);
        } else if (status == CalcState.UNKNOWN_ERROR) {
            return context.getString(R.string.error_unknown);
        } else if (status == CalcState.POSITIVE_INFINITY) {
            return context.getString(R.string.error_positive_infinity);
        } else if (status == CalcState.NEGATIVE_INFINITY) {
            return context.getString(R.string.error_negative_infinity);
        }
        return "";
    }

    /**
     * Renders the newest history expression in history mode, or "" when the table has no rows.
     */
    public static String getLastExpression() {
        CalcHistoryTable tbl = CalcHistoryTable.getInstance(Application.getInstance());
        CalcHistoryRow lastRow = tbl.getLast(Application.getInstance());
        if (lastRow == null) {
            return "";
        }
        return formatExpression(lastRow.expression, true);
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final String getDisplay() {
        return display;
    }

    /**
     * Returns the whole display when there is no operator.
     */
    private String getFirstOperand() {
        String firstOperand = "";
        int pos = findOperatorIndex(display);
        if (pos > 0) { // has oper
            firstOperand = display.substring(0, pos);
        } else {
            firstOperand = display.substring(0, display.length());
        }
        return firstOperand;
    }

    public final String formatDisplay() {
        return formatExpression(display.substring(0, display.length()), false);
    }

    /**
     * Returns "" when there is no operator, and also for a trailing operator such as "5+".
     */
    private String getSecondOperand() {
        String secondOperand = "";
        int pos = findOperatorIndex(display);
        if (pos > 0) { // has oper
            secondOperand = display.substring(pos + 1, display.length());
        }
        return secondOperand;
    }

    public final String getFormattedLastResult() {
        return NumberFormatter.format(lastResult, true);
    }

    public final String getFormattedDisplay() {
        return formatExpression(display, false);
    }

    private static String formatText(final String str) {
        return formatExpression(str, false);
    }

    /**
     * Renders a raw expression for display. Each operand goes through NumberFormatter.format, and
     * only the first operator becomes ×, ÷ or −. Both operands are parsed with BigDecimal, so the
     * input must be numbers around at most one operator. A trailing operator renders with nothing
     * after it.
     */
    public static String formatExpression(final String str, boolean forHistory) {
        String newStr = "";

        int pos = 0;
        int len = str.length();

        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (i > 0) {
                if (pos == 0 && (ch == '+' || ch == '-' || ch == '*' || ch == '/')) {
                    String preStr = str.substring(0, i);

                    boolean exceeds = exceedsPrecision(new BigDecimal(preStr));
                    // The first operand gets the history flag when forHistory is set, and
                    // otherwise the over-precision flag. The second operand below receives
                    // forHistory alone.
                    newStr += NumberFormatter.format(preStr, forHistory ? true : exceeds);

                    pos = i;
                    if (ch == '*') {
                        ch = '\u00d7';
                    }
                    if (ch == '/') {
                        ch = '\u00f7';
                    }
                    if (ch == '-') {
                        ch = '\u2212';
                    }
                    newStr += ch;
                }
            }
        }
        if (pos > 0) {
            String postStr = str.substring(pos + 1, len);
            if (postStr.length() > 0) {
                exceedsPrecision(new BigDecimal(postStr));
                newStr += NumberFormatter.format(postStr, forHistory);
            }
        } else {
            String preStr = str.substring(pos, len);

            boolean exceeds = exceedsPrecision(new BigDecimal(preStr));
            newStr += NumberFormatter.format(preStr, forHistory ? true : exceeds);
        }

        return newStr;
    }

    /**
     * Replaces the display wholesale and sets NORMAL. It expects the same raw ASCII form this
     * class builds, because formatting parses each operand. info and lastResult keep their values.
     */
    public final String setExpression(final String expression) {
        display = expression;
        status = CalcState.NORMAL;
        return getFormattedDisplay();
    }
}
