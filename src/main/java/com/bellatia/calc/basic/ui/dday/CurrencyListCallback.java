/*
 * Carries actions from the currency list rows back into ExchangeFragment's shared lists, spinners
 * and adapter. Choosing a row as source or target reselects that spinner by code and recalculates
 * with a rebuilt list. Pinning or unpinning flags the entry in both rateList and currencyList,
 * re-sorts both, restores the two spinner selections by code, and hands the adapter the re-sorted
 * rows.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.CurrencyCore;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.CurrencyListListener;

final class CurrencyListCallback implements CurrencyListListener {
    final ExchangeFragment fragment;

    CurrencyListCallback(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSetFromCurrency(String code) {
        Logger.info("ExchangeFragment", "onSetToFrom: " + code);
        // indexOfCurrency falls back to 0, so a code not in currencyList selects the first
        // currency.
        fragment.fromSpinner.setSelection(fragment.indexOfCurrency(code));
        fragment.calculateRate(true);
    }

    @Override
    public void onSetToCurrency(String code) {
        Logger.info("ExchangeFragment", "onSetToTo: " + code);
        fragment.toSpinner.setSelection(fragment.indexOfCurrency(code));
        fragment.calculateRate(true);
    }

    @Override
    public void onFavoriteAdded(String code) {
        Logger.info("ExchangeFragment", "onAddToFavorites: " + code);

        // 즐겨찾기를 refresh하기 위해 데이터는 가지고 있는다.
        for (CurrencyRateItem rateItem : fragment.rateList) {
            // Only the first item with this id is flagged; the same id is flagged in currencyList
            // below so that both comparators see the change.
            if (rateItem.id.equals(code)) {
                rateItem.pinned = true;
                break;
            }
        }
        for (NamedItem ni : fragment.currencyList) {
            if (ni.id.equals(code)) {
                ni.pinned = true;
                break;
            }
        }
        // The codes are read before sorting because sorting moves entries under the spinner
        // positions; afterwards the same positions would name different currencies.
        String fromCode = fragment.getFromCurrencyCode();
        String toCode = fragment.getToCurrencyCode();
        fragment.sortAndSelectCurrencies(fromCode, toCode);

        double fromAmt = fragment.fromEditText.getValue();
        // setList gets the whole re-sorted rateList, so pinned rows appear in their new places.
        fragment.currencyListAdapter.setList(fragment.rateList, fromCode, toCode,
                CurrencyCore.getRate(fromCode), fromAmt);
    }

    @Override
    public void onFavoriteRemoved(String code) {
        Logger.info("ExchangeFragment", "onRemoveFromFavorites: " + code);

        // 즐겨찾기를 refresh하기 위해 데이터는 가지고 있는다.
        for (CurrencyRateItem rateItem : fragment.rateList) {
            if (rateItem.id.equals(code)) {
                rateItem.pinned = false;
                break;
            }
        }
        for (NamedItem ni : fragment.currencyList) {
            if (ni.id.equals(code)) {
                ni.pinned = false;
                break;
            }
        }
        // Same order as in onFavoriteAdded: read the codes, re-sort, then rebuild the list.
        String fromCode = fragment.getFromCurrencyCode();
        String toCode = fragment.getToCurrencyCode();
        fragment.sortAndSelectCurrencies(fromCode, toCode);

        double fromAmt = fragment.fromEditText.getValue();
        fragment.currencyListAdapter.setList(fragment.rateList, fromCode, toCode,
                CurrencyCore.getRate(fromCode), fromAmt);
    }
}
