package com.bellatia.calc.basic.ui.dday;

/**
 * Which quantity the interest calculator solves for.
 */
public enum CalcType {
    DEPOSIT,           // 예금
    FUTURE_VALUE,      // 최종원금계산기
    CALC_INTEREST,     // 이율계산기
    CALC_PERIOD;       // 기간계산기
}
