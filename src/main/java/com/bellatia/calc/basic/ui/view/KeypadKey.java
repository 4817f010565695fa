/*
 * The full set of keys that keypad buttons are tagged with and that screen listeners compare
 * pressed keys against.
 */
package com.bellatia.calc.basic.ui.view;

/**
 * Every key of the keypads: digits, operators, memory, scientific functions and deg/rad.
 */
public enum KeypadKey {
    NUM0, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM00, DOT,
    PLUS, MINUS, MULTIPLY, DIVIDE, RESULT, CLEAR, DEL, PLUSMINUS, PERCENT,
    MC, MR, MP, MM,
    SIN, COS, TAN, ARCSIN, ARCCOS, ARCTAN, E, PI, FACT, SQUARE, CUBE, DIVIDEX, ROOT, LOG, LN, RAND,
    DEGRAD
}
