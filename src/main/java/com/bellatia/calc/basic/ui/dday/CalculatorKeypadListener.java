package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

/**
 * Maps each keypad key to a calculator action; every key is reported as handled.
 */
final class CalculatorKeypadListener implements KeypadListener {

    final CalculatorFragment calculatorFragment;

    CalculatorKeypadListener(CalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        Logger.info("CalculatorFragment", "onKeyTap: " + key);

        switch (key) {
            case MC:
            // All four memory keys share one entry point, which receives the key itself.
            case MR:
            case MP:
            case MM:
                calculatorFragment.memory(key);
                break;
            case CLEAR:
                calculatorFragment.clear();
                break;
            case PERCENT:
                calculatorFragment.key("%");
                break;
            case PLUSMINUS:
                // Sends U+00B1, the plus-minus sign, for the sign toggle.
                calculatorFragment.key("\u00B1");
                break;
            case DIVIDE:
                calculatorFragment.key("/");
                break;
            case MULTIPLY:
                calculatorFragment.key("*");
                break;
            case MINUS:
                calculatorFragment.key("-");
                break;
            case PLUS:
                calculatorFragment.key("+");
                break;
            case DOT:
                calculatorFragment.dot();
                break;
            case RESULT:
                calculatorFragment.calculate();
                break;
            case NUM9:
                calculatorFragment.number(9);
                break;
            case NUM8:
                calculatorFragment.number(8);
                break;
            case NUM7:
                calculatorFragment.number(7);
                break;
            case NUM6:
                calculatorFragment.number(6);
                break;
            case NUM5:
                calculatorFragment.number(5);
                break;
            case NUM4:
                calculatorFragment.number(4);
                break;
            case NUM3:
                calculatorFragment.number(3);
                break;
            case NUM2:
                calculatorFragment.number(2);
                break;
            case NUM1:
                calculatorFragment.number(1);
                break;
            case NUM0:
                calculatorFragment.number(0);
                break;
            // Double zero is two single-zero entries, so 7 followed by NUM00 gives 700.
            case NUM00:
                calculatorFragment.number(0);
                calculatorFragment.number(0);
                break;
            case DEGRAD:
                calculatorFragment.toggleDegRad();
                break;
            // Any key not listed above is passed on as a function key.
            default:
                calculatorFragment.function(key);
                break;
        }
        return true;
    }
}
