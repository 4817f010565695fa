/*
 * Opens CurrencyListAdapter's item menu for the bound currency when its row is tapped; getView
 * makes a new one on each bind, so it matches the row's current item.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.ui.dday.CurrencyRateItem;

final class CurrencyItemClickListener implements View.OnClickListener {
    final CurrencyListAdapter owner;
    final CurrencyRateItem item;

    CurrencyItemClickListener(final CurrencyListAdapter owner, final CurrencyRateItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        CurrencyListAdapter.showItemMenu(owner, item);
    }
}
