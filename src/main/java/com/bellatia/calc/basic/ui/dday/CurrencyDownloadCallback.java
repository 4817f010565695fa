/*
 * Carries the result of a currency download back to the ExchangeFragment. It reaches the fragment
 * through the CurrencyRefreshRunnable that started the download and passes the result code on.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.CurrencyFilesCallback;

final class CurrencyDownloadCallback implements CurrencyFilesCallback {
    final CurrencyRefreshRunnable refreshRunnable;

    CurrencyDownloadCallback(CurrencyRefreshRunnable refreshRunnable) {
        this.refreshRunnable = refreshRunnable;
    }

    @Override
    public void onComplete(int result) {
        // The result is posted to the fragment's handler, so updateRates and the view work run on
        // the thread that created that handler.
        refreshRunnable.fragment.handler.post(new CurrencyDownloadResultRunnable(this, result));
    }
}
