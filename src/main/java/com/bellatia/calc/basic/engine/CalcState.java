/*
 * Distinct int constants for the calculator status; only NORMAL and RESULT are neither error nor
 * infinity codes.
 */
package com.bellatia.calc.basic.engine;

/**
 * Calculator status codes (Calculator.getStatus). RESULT follows a successful calculation.
 */
public final class CalcState {
    public static final int NORMAL = 0;
    public static final int RESULT = 1;
    public static final int INVALID_OP = 2;
    public static final int WRONG_FORMAT = 3;
    public static final int UNKNOWN_ERROR = 4;
    public static final int POSITIVE_INFINITY = 5;
    public static final int NEGATIVE_INFINITY = 6;
}
