package com.bellatia.calc.basic.ui.view;

/**
 * Unit categories; each comment gives the category's Korean name.
 */
public enum UnitType {
    LENGTH, // 길이
    AREA, // 면적
    WEIGHT, // 중량
    VOLUME, // 부피
    TEMP, // 온도
    TIME, // 시간
    SPEED, // 속도
    PRESSURE, // 압력
    FORCE, // 힘
    WORK, // 일
    POWER, // 전력
    ANGLE, // 각도
    DATA, // 데이터
    FUEL // 연비
}
