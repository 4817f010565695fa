/*
 * Provides one lazily created BaseApi instance set up with a module path built from
 * Application.appName, the prefix "calc" and the store name. downloadCurrencyFiles uses the
 * inherited context, serverUrl and httpDownloader. It checks the network, then starts one download
 * for each currency code, writing <path>/<code>.json. Each download gets its own DownloadListener
 * that shares the code array, so only the last index reports to the callback.
 */
package com.bellatia.calc.basic.engine;

import android.content.Context;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.api.BaseApi;
import com.bellatia.libjee.utils.LocaleUtil;

public final class PremiumApi extends BaseApi {
    private static PremiumApi instance = null;

    private PremiumApi(Context context, String modulePackage, String modulePrefix, String storeName) {
        super(context, modulePackage, modulePrefix, storeName);
    }

    /**
     * Only the context from the first call is used; contexts passed in later calls are ignored.
     */
    public static PremiumApi getInstance(final Context context) {
        if (instance == null) {
            instance = new PremiumApi(context, "calc/modules/" + Application.appName, "calc", Application.store.toString());
        }
        return instance;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // module method

    public final void downloadCurrencyFiles(final String path, final DownloadCallback callback) {
        Logger.info("PremiumApi", "download currency files");

        // When offline it returns without calling the callback at all, so the caller gets no
        // result.
        if (!LocaleUtil.isNetworkAvailable(context)) {
            Logger.info("PremiumApi", "download currency files: network is not available");
            return;
        }

        String baseUrl = serverUrl + "/currency/download_currency.php";
        String[] currencyCodes = new String[] {
                "USD"
        };

        for (int itemId = 0; itemId <= currencyCodes.length - 1; itemId++) {
            // For example, "USD" requests baseUrl + "?currency_code=USD" and saves it as path +
            // "/USD.json", the file name that CurrencyCore.loadRates reads.
            String currencyUrl = baseUrl + "?currency_code=" + currencyCodes[itemId];
            Logger.info("PremiumApi", "downloadCurrencyFiles, call download, id: " + itemId + ", currencyUrl: " + currencyUrl);
            httpDownloader.download(currencyUrl, path + "/" + currencyCodes[itemId] + ".json",
                    new DownloadListener(this, callback, currencyCodes));
        }
    }
}
