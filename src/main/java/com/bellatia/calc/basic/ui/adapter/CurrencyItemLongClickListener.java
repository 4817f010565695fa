/*
 * Opens the same item menu as a tap when a currency row is long-pressed, and returns true so the
 * long press counts as handled and no tap fires after it.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.ui.dday.CurrencyRateItem;

final class CurrencyItemLongClickListener implements View.OnLongClickListener {
    final CurrencyListAdapter owner;
    final CurrencyRateItem item;

    CurrencyItemLongClickListener(final CurrencyListAdapter owner, final CurrencyRateItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(final View view) {
        CurrencyListAdapter.showItemMenu(owner, item);
        return true;
    }
}
