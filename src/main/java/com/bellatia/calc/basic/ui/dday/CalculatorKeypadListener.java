/*
 * Turns each keypad press on the calculator screen into one call on the CalculatorFragment it was
 * built with. Memory keys, clear, dot, result and the degree/radian toggle each have their own
 * handler. Operator keys are sent as symbol strings and digits as ints. Any key not listed falls
 * through to the fragment's extra-operator handler. Every key is logged before dispatch, and the
 * only state kept is the fragment reference.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

final class CalculatorKeypadListener implements KeypadListener {

    final CalculatorFragment calculatorFragment;

    CalculatorKeypadListener(CalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        Logger.info("CalculatorFragment", "onKeyTap: " + key);

        // The four memory keys share one case, so handleMemoryKey receives the key itself and must
        // tell them apart.
        switch (key) {
            case MC:
            case MR:
            case MP:
            case MM:
                CalculatorFragment.handleMemoryKey(calculatorFragment, key);
                break;
            case CLEAR:
                CalculatorFragment.clearInput(calculatorFragment);
                break;
            case PERCENT:
                CalculatorFragment.inputOperator(calculatorFragment, "%");
                break;
            case PLUSMINUS:
                // The plus-minus key is sent as the Unicode plus-minus sign, not as a plain minus,
                // which keeps it distinct from the MINUS key.
                CalculatorFragment.inputOperator(calculatorFragment, "\u00B1");
                break;
            case DIVIDE:
                CalculatorFragment.inputOperator(calculatorFragment, "/");
                break;
            case MULTIPLY:
                CalculatorFragment.inputOperator(calculatorFragment, "*");
                break;
            case MINUS:
                CalculatorFragment.inputOperator(calculatorFragment, "-");
                break;
            case PLUS:
                CalculatorFragment.inputOperator(calculatorFragment, "+");
                break;
            case DOT:
                CalculatorFragment.inputDot(calculatorFragment);
                break;
            case RESULT:
                CalculatorFragment.calculate(calculatorFragment);
                break;
            case NUM9:
                CalculatorFragment.inputNumber(calculatorFragment, 9);
                break;
            case NUM8:
                CalculatorFragment.inputNumber(calculatorFragment, 8);
                break;
            case NUM7:
                CalculatorFragment.inputNumber(calculatorFragment, 7);
                break;
            case NUM6:
                CalculatorFragment.inputNumber(calculatorFragment, 6);
                break;
            case NUM5:
                CalculatorFragment.inputNumber(calculatorFragment, 5);
                break;
            case NUM4:
                CalculatorFragment.inputNumber(calculatorFragment, 4);
                break;
            case NUM3:
                CalculatorFragment.inputNumber(calculatorFragment, 3);
                break;
            case NUM2:
                CalculatorFragment.inputNumber(calculatorFragment, 2);
                break;
            case NUM1:
                CalculatorFragment.inputNumber(calculatorFragment, 1);
                break;
            case NUM0:
                CalculatorFragment.inputNumber(calculatorFragment, 0);
                break;
            // The double-zero key is two single-zero inputs in a row, so each zero passes through
            // the same inputNumber rules as a plain NUM0 press.
            case NUM00:
                CalculatorFragment.inputNumber(calculatorFragment, 0);
                CalculatorFragment.inputNumber(calculatorFragment, 0);
                break;
            case DEGRAD:
                // Unlike the other branches, this calls an instance method on the fragment rather
                // than a static helper that takes it as an argument.
                calculatorFragment.toggleDegRad();
                break;
            default:
                // This catches every key not matched above, including any keypad keys added later,
                // so they reach inputExtraOperator rather than being dropped.
                CalculatorFragment.inputExtraOperator(calculatorFragment, key);
                break;
        }
        // Every key is reported as handled, whichever branch ran.
        return true;
    }
}
