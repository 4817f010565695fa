package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.CurrencyCore;

final class RefreshRunnable implements Runnable {
    final ExchangeFragment fragment;

    RefreshRunnable(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The result comes back through DownloadCallback.
        CurrencyCore.downloadCurrencyFiles(fragment.context, new DownloadCallback(this));
    }
}
