package com.bellatia.calc.basic.ui.adapter;

/**
 * Callbacks raised by the discount history list.
 */
public interface DiscountHistoryListener {
    public void onUpdated();
    public void onItemAction(final int listIndex);
    public void onItemSelected(final int listIndex);
}
