package com.bellatia.calc.basic.ui.dday;

/**
 * Loan repayment schemes. Each constant's comment names its scheme.
 */
public enum RepaymentType {
    LEVEL_PAYMENT, // 원리금 균등상환
    LEVEL_PRINCIPAL, // 원금 균등상환
    BALLOON // 만기 일시상환
}
