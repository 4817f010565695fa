/*
 * Applies a currency download result on the fragment's handler thread. Success reloads the rates
 * and recalculates; any result stops the refresh icon.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.logging.Logger;

final class CurrencyDownloadResultRunnable implements Runnable {
    final CurrencyDownloadCallback callback;
    /**
     * Any non-zero code counts as failure, and only the animation is cleared.
     */
    final int resultCode;

    CurrencyDownloadResultRunnable(CurrencyDownloadCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // 0 means success: rates are reloaded and rows updated in place, keeping the current list.
        if (resultCode == 0) {
            Logger.info("ExchangeFragment", "onDownloadCurrencyFiles, updateCurrencyRateList, UPDATE_EXCHANGE");
            // Rates are reloaded before calculateRate, so the calculation uses the new values.
            callback.refreshRunnable.fragment.updateRates();
            callback.refreshRunnable.fragment.calculateRate(false);
        }
        // The spinning icon stops whatever the result was.
        callback.refreshRunnable.fragment.refreshImageView.clearAnimation();
    }
}
