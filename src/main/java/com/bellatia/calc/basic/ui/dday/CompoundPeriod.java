package com.bellatia.calc.basic.ui.dday;

// 복리 주기
public enum CompoundPeriod {
    /**
     * SIMPLE means no compounding; the others set the compounding interval.
     */
    SIMPLE,   // 단리
    MONTHLY,  // 월 복리
    QUARTERLY, // 분기 복리
    HALFYEARLY, // 반기 복리
    YEARLY;   // 연 복리
}
