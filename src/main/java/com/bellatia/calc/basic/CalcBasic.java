/*
 * Declares an empty final class that has no members or behavior.
 */
package com.bellatia.calc.basic;

public final class CalcBasic {
}
