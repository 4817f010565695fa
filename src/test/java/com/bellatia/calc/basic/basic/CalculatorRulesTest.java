/*
 * Drives the engine's Calculator directly, without its view. Each test loads a raw expression with
 * setExpression, applies one action and checks the raw display, status, info line or stored
 * memory. The action is a digit, an operator key, a function key, equals, memory, backspace or
 * clear. Robolectric's application context backs the CalcPrefs values (degree or radian mode,
 * memory) and the history table that the engine reads or writes.
 */
package com.bellatia.calc.basic.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bellatia.calc.basic.AppTestBase;
import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.calc.basic.engine.CalcState;
import com.bellatia.calc.basic.engine.Calculator;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.view.KeypadKey;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** The rules of the BASIC calculator's engine that its keypad jobs rest on. */
public class CalculatorRulesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per method, so each test starts with a fresh engine;
     * Calculator.getLastExpression, being static, is not tied to it.
     */
    private final Calculator calc = new Calculator();

    /**
     * Sends '.' to inputDecimalPoint and every other char as c - '0', so only digit and dot
     * strings are expected; returns the display after the last key.
     */
    private String digits(String s) {
        for (char c : s.toCharArray()) {
            if (c == '.') calc.inputDecimalPoint();
            else calc.inputDigit(c - '0');
        }
        return calc.getDisplay();
    }

    /** Applies a key to the raw expression and returns the raw display. */
    private String apply(String expression, KeypadKey key) {
        calc.setExpression(expression);
        calc.applyFunction(key);
        return calc.getDisplay();
    }

    private String press(String expression, String key) {
        calc.setExpression(expression);
        calc.pressKey(key);
        return calc.getDisplay();
    }

    /**
     * Overloads Object.equals with a String parameter; string arguments pick this overload, which
     * sets the expression and runs the equals key.
     */
    private String equals(String expression) {
        calc.setExpression(expression);
        calc.calculate();
        return calc.getDisplay();
    }

    @Test
    public void digitEntryRules() {
        // A leading zero is replaced by the next digit, and of 16 digits only the first 15 are
        // kept while precision level 1 is raised.
        assertEquals("7", digits("07"));
        calc.clear();
        assertEquals("123456789012345", digits("1234567890123456"));
        assertEquals(1, calc.getPrecisionLevel());
        calc.clear();
        // A leading dot gains a 0, and the fraction stops at ten decimals with precision level 2.
        assertEquals("0.1234567890", digits(".12345678901"));
        assertEquals(2, calc.getPrecisionLevel());
        calc.setExpression("5+0");
        // A second 0 on an operand that is already 0 is dropped, a dot right after an operator
        // becomes "0.", a digit replaces the 0 of -0 but keeps its sign, and a digit after equals
        // starts a new number.
        assertEquals("5+0", digits("0"));
        calc.setExpression("5+");
        assertEquals("5+0.", digits("."));
        calc.setExpression("-0");
        assertEquals("-7", digits("7"));
        equals("2+3");
        assertEquals("4", digits("4"));
    }

    @Test
    public void operatorsChainAndReplace() {
        // An operator after a full expression evaluates it first (2+3 then * gives 5*), while one
        // right after another operator replaces it.
        assertEquals("5*", press("2+3", "*"));
        assertEquals("5/", press("5*", "/"));
        assertEquals("0+", press("-0", "+"));
        // Equals on "5+" reuses the left operand (5+5 = 10) and stores that as the last
        // expression; a second equals after 2+3 = 5 repeats +3 and gives 8.
        assertEquals("10", equals("5+"));
        assertEquals("5+5", Calculator.getLastExpression());
        assertEquals("5", equals("2+3"));
        calc.calculate();
        assertEquals("8", calc.getDisplay());
        assertEquals("3.333333333", equals("10/3"));
        assertEquals("-2", equals("3-5"));
        assertEquals("-15", equals("5*-3"));
    }

    @Test
    public void divisionErrorsKeepTheFormula() {
        // Division by zero keeps the formula on display with INVALID_OP, 5/0.0 ends in
        // UNKNOWN_ERROR instead, and neither adds a history row.
        assertEquals("5/0", equals("5/0"));
        assertEquals(CalcState.INVALID_OP, calc.getStatus());
        equals("5/0.0");
        assertEquals(CalcState.UNKNOWN_ERROR, calc.getStatus());
        assertEquals(0, CalcHistoryTable.getInstance(context).getCount(context));
    }

    @Test
    public void percentBranches() {
        // After + or - the percent becomes that share of the left side (10% of 200 is 20); after *
        // it becomes a fraction (0.1); alone it divides by 100. ± on an empty operand writes -0.
        assertEquals("200+20", press("200+10", "%"));
        assertEquals("200-20", press("200-10", "%"));
        assertEquals("200*0.1", press("200*10", "%"));
        assertEquals("0.5", press("50", "%"));
        assertEquals("0", press("0", "%"));
        assertEquals("-5", press("5", "\u00b1"));
        assertEquals("5+-0", press("5+", "\u00b1"));
    }

    @Test
    public void functionsInDegrees() {
        CalcPrefs.setDegRad(context, "Deg");
        assertEquals("0.5", apply("30", KeypadKey.SIN));
        assertEquals("sin(30) = 0.5", calc.getInfo());
        assertEquals("30", apply("0.5", KeypadKey.ARCSIN));
        assertEquals("1", apply("45", KeypadKey.TAN));
        assertEquals("60", apply("0.5", KeypadKey.ARCCOS));
        // SQUARE acts only on the last operand, so 2*1.1 becomes 2*1.21; DIVIDEX gives 1/x and LOG
        // is base 10.
        assertEquals("2*1.21", apply("2*1.1", KeypadKey.SQUARE));
        assertEquals("1.331", apply("1.1", KeypadKey.CUBE));
        assertEquals("0.3333333333", apply("3", KeypadKey.DIVIDEX));
        assertEquals("4", apply("16", KeypadKey.ROOT));
        assertEquals("2", apply("100", KeypadKey.LOG));
        assertEquals("1", apply("2.718281828459045", KeypadKey.LN));
    }

    @Test
    public void functionsInRadians() {
        CalcPrefs.setDegRad(context, "Rad");
        assertEquals("1", apply("1.5707963267948966", KeypadKey.SIN));
        assertEquals("0.7853981634", apply("1", KeypadKey.ARCTAN));
    }

    @Test
    public void factorialBranches() {
        assertEquals("120", apply("5", KeypadKey.FACT));
        // A negative integer keeps its sign, so -3 gives -(3!) = -6. A non-integer goes through
        // gamma: 0.5 gives Γ(1.5) ≈ 0.8862269255. 171! is past the largest finite double, so the
        // status turns POSITIVE_INFINITY and the input stays shown.
        assertEquals("-6", apply("-3", KeypadKey.FACT));
        assertTrue(apply("25", KeypadKey.FACT).startsWith("155112100433309"));
        assertEquals("0.8862269255", apply("0.5", KeypadKey.FACT));
        apply("171", KeypadKey.FACT);
        assertEquals(CalcState.POSITIVE_INFINITY, calc.getStatus());
        assertEquals("171", calc.getDisplay());
    }

    @Test
    public void functionErrors() {
        // Each call overwrites the status, so the message read at the end reflects only the 1/0
        // call.
        apply("2", KeypadKey.ARCSIN);
        assertEquals(CalcState.INVALID_OP, calc.getStatus());
        apply("-4", KeypadKey.ROOT);
        assertEquals(CalcState.INVALID_OP, calc.getStatus());
        apply("0", KeypadKey.LOG);
        assertEquals(CalcState.NEGATIVE_INFINITY, calc.getStatus());
        apply("0", KeypadKey.DIVIDEX);
        assertEquals(CalcState.INVALID_OP, calc.getStatus());
        assertEquals("Invalid operation", calc.getErrorMessage(context));
    }

    @Test
    public void constantsRoundToTenDecimals() {
        // A constant after an operator is appended as the operand but replaces a typed number, and
        // is rounded to ten decimals.
        assertEquals("2*3.1415926536", apply("2*", KeypadKey.PI));
        assertEquals("2.7182818285", apply("9", KeypadKey.E));
        assertEquals("e = 2.7182818285", calc.getInfo());
        double rand = Double.parseDouble(apply("9", KeypadKey.RAND));
        assertTrue(rand >= 0 && rand < 1);
    }

    @Test
    public void memoryAddsSubtractsRecallsAndClears() {
        // Memory persists in CalcPrefs, so it is zeroed first. Adding on 2+3 evaluates to 5 and
        // stores 5, subtracting 2 leaves 3, and recall after "4*" appends 3.
        CalcPrefs.setMemory(context, BigDecimal.ZERO);
        calc.setExpression("2+3");
        assertEquals(new BigDecimal("5"), calc.adjustMemory(context, true));
        assertEquals("5", calc.getDisplay());
        calc.setExpression("2");
        assertEquals(new BigDecimal("3"), calc.adjustMemory(context, false));
        calc.setExpression("4*");
        calc.recallMemory(context);
        assertEquals("4*3", calc.getDisplay());
        calc.clearMemory(context);
        assertEquals("0", calc.recallMemory(context));
        assertEquals(BigDecimal.ZERO, CalcPrefs.getMemory(context));
    }

    @Test
    public void backspaceAndClear() {
        // Backspace on a signed operand drops the sign together with its last digit, and -5 falls
        // back to 0.
        calc.setExpression("5+-3");
        calc.backspace();
        assertEquals("5+", calc.getDisplay());
        calc.setExpression("-5");
        calc.backspace();
        assertEquals("0", calc.getDisplay());
        calc.setExpression("12.5");
        calc.backspace();
        assertEquals("12.", calc.getDisplay());
        // A 14-decimal operand comes back with nine decimals, so here backspace removes more than
        // one character.
        calc.setExpression("0.12345678901234");
        calc.backspace();
        assertEquals("0.123456789", calc.getDisplay());
        calc.setInfo("x");
        calc.clear();
        assertEquals("0", calc.getDisplay());
        assertEquals("", calc.getInfo());
    }
}
