/*
 * Logs each HTTP download result and passes its code on to the DownloadCallback only when the
 * reported id equals the last index of currencyCodes. With the single-code array that PremiumApi
 * builds, that is id 0.
 */
package com.bellatia.calc.basic.engine;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.DownloadResult;
import com.bellatia.libjee.utils.HttpDownloadListener;

final class DownloadListener implements HttpDownloadListener {
    @Override
    public final void onHttpDownloadResult(final DownloadResult result, final int code, final long id) {
        Logger.info("PremiumApi", "onHttpDownloadResult, id: " + id + ", code: " + result);
        // The whole array is held only so its length can mark which download reports to the
        // callback.
        if (callback != null && id == currencyCodes.length - 1) {
            callback.onDownloadResult(code);
        }
    }

    final PremiumApi owner;
    final DownloadCallback callback;
    final String[] currencyCodes;

    DownloadListener(final PremiumApi owner, DownloadCallback callback, String[] currencyCodes) {
        this.owner = owner;
        this.callback = callback;
        this.currencyCodes = currencyCodes;
    }
}
