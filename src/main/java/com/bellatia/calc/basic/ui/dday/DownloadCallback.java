package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.CurrencyFilesCallback;

final class DownloadCallback implements CurrencyFilesCallback {
    final RefreshRunnable refreshRunnable;

    DownloadCallback(RefreshRunnable refreshRunnable) {
        this.refreshRunnable = refreshRunnable;
    }

    @Override
    public void onComplete(int result) {
        // The result is posted to the fragment's handler, so updateRates and the view work run on
        // the thread that created that handler.
        refreshRunnable.fragment.handler.post(new DownloadResultRunnable(this, result));
    }
}
