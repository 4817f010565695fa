package com.bellatia.calc.basic.ui.dday;

/**
 * Selects which value is solved for. DiscountKeypadListener derives amounts from principal input
 * only in DISCOUNT_RATE.
 */
public enum DiscountMode {
    DISCOUNT_AMOUNT,  // 할인금액구하기
    DISCOUNT_RATE;  // 할인율구하기
}
