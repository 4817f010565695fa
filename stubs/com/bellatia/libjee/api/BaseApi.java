// Stands in for the maker's helper library com.bellatia.libjee (base of the server API); the server is the local stand-in.
package com.bellatia.libjee.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bellatia.libjee.listener.PaidUserUpdateListener;
import com.bellatia.libjee.utils.HttpDownloader;

public abstract class BaseApi {
    /** Setting (default shared preferences) that holds the server's base URL, without a trailing slash. */
    public static final String SERVER_URL_KEY = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";
    public static final int NOT_PAID = 0;

    protected Context context;
    protected String serverUrl;
    protected HttpDownloader httpDownloader = new HttpDownloader();

    protected BaseApi(Context context, String modulePackage, String modulePrefix, String storeName) {
        this.context = context.getApplicationContext();
        serverUrl = PreferenceManager.getDefaultSharedPreferences(this.context).getString(SERVER_URL_KEY, DEFAULT_SERVER_URL);
    }

    /**
     * The paid-user check. It stands in for the maker's licence server, which is not available, and
     * always answers NOT_PAID, whatever the arguments.
     */
    public void downloadCurrencyFiles(String deviceId, String purchaseToken, int purchaseState, final PaidUserUpdateListener l) {
        new Handler(Looper.getMainLooper()).post(() -> l.onUpdatePaidUser(NOT_PAID));
    }
}
