package com.bellatia.calc.basic.utils;

/**
 * App stores; Application.store picks the links used for one of them.
 */
public enum StoreType {
    GOOGLEPLAY, // 구글 플레이
    TSTORE, // 티스토어
    SAMSUNGAPPS, // 삼성앱스
    AMAZON, // 아마존
    XIAOMI, // 샤오미
    OTHERS, // 기타
}
