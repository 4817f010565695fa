/*
 * Adapts the download result to a CurrencyFilesCallback. It logs every state it gets, but forwards
 * only state 0, so the wrapped callback never hears about a nonzero state.
 */
package com.bellatia.calc.basic.engine;

import com.bellatia.calc.basic.logging.Logger;

final class CurrencyFilesListener implements DownloadCallback {
    @Override
    public final void onDownloadResult(final int state) {
        Logger.info("CurrencyCore", "onDownloadCurrencyFiles: " + state);

        if (state == 0) {
            if (callback != null) {
                callback.onComplete(state);
            }
        }
    }

    final CurrencyFilesCallback callback;

    CurrencyFilesListener(CurrencyFilesCallback callback) {
        this.callback = callback;
    }
}
