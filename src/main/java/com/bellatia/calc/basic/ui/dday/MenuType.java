/*
 * Main-menu entries; MainMenuFragment stores each ordinal as a view id, so their order matters.
 */
package com.bellatia.calc.basic.ui.dday;

public enum MenuType {
    BASIC,
    CURRENCY,
    INTEREST,
    DDAY,
    DISCOUNT,
    LOAN,
    UNIT,
    HEALTH,
    TIP,
    VAT,
    FUEL,
    SHOPPING,
    MOREAPPS,
    MYAPP,
    BUYPREMIUM,
    INFO,
    SETTINGS,
    CHANGECOLOR,
    MY_EMPTY,
}
