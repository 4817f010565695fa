/*
 * Two kinds of savings plan, each with its own label.
 */
package com.bellatia.calc.basic.ui.dday;

public enum SavingsType {
    INSTALLMENT_SAVINGS,   // 적금
    REGULAR_SAVINGS     // 정기적립
}
