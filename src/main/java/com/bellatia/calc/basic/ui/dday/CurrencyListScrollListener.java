/*
 * Hides the fragment's keypad as soon as the user starts dragging the currency list; flings, idle
 * states and per-frame scroll callbacks leave it alone.
 */
package com.bellatia.calc.basic.ui.dday;

import android.widget.AbsListView;

final class CurrencyListScrollListener implements AbsListView.OnScrollListener {
    final ExchangeFragment fragment;

    CurrencyListScrollListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            fragment.hideKeypad();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
