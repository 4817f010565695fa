/*
 * Receives the choices made in a currency row's menu, each with its currency code.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface CurrencyListListener {
    void onSetFromCurrency(String code);

    void onSetToCurrency(String code);

    void onFavoriteAdded(String code);

    void onFavoriteRemoved(String code);
}
