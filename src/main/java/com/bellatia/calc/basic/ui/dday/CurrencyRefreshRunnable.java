/*
 * Starts a currency file download with the fragment's context and a callback tied to this
 * runnable, through which the result reaches the fragment.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.CurrencyCore;

final class CurrencyRefreshRunnable implements Runnable {
    final ExchangeFragment fragment;

    CurrencyRefreshRunnable(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The result comes back through CurrencyDownloadCallback.
        CurrencyCore.downloadCurrencyFiles(fragment.context, new CurrencyDownloadCallback(this));
    }
}
