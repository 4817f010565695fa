/*
 * Keeps the currency rates and their build date as static state that every caller shares.
 * downloadCurrencyFiles asks the PremiumApi singleton to save the JSON files under the
 * StorageHelper root path, and wraps the caller's callback so it hears only successful results.
 * loadRates reads one <code>.json file and replaces the rate map and the date with what it finds.
 * getRate and getRates read that map, and getRate answers 0 until a load has put entries in it.
 */
package com.bellatia.calc.basic.engine;

import android.content.Context;

import com.bellatia.calc.basic.FlagResources;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.StorageHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrencyCore {

    private static String lastBuildDate;

    private static HashMap rates;

    public static void downloadCurrencyFiles(final Context context, final CurrencyFilesCallback callback) {
        PremiumApi premiumApi = PremiumApi.getInstance(context);
        if (premiumApi != null) {
            StorageHelper storageHelper = new StorageHelper(context);
            Logger.info("CurrencyCore", "downloadCurrencyFiles into " + storageHelper.getRootPath());
            // The callback goes in a CurrencyFilesListener, so it fires only when the download
            // state is 0.
            premiumApi.downloadCurrencyFiles(storageHelper.getRootPath(), new CurrencyFilesListener(callback));
        }
    }

    public static void loadRates(final String currencyCode) {
        final String path = new StorageHelper(Application.getContext()).getFilePath("/" + currencyCode + ".json");
        String json = FileUtils.readTextFile(path);

        // A missing or unreadable file returns here, and the previously loaded rates and date stay
        // as they are.
        if (json == null) return;
        try {
            // If the JSON fails to parse, the catch below runs before the map is cleared, so the
            // old rates survive.
            JSONObject obj = new JSONObject(json);

            // Locale.US makes English day and month names parse whatever the device locale is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            // A date that is missing or fails to parse is skipped and lastBuildDate keeps its old
            // value. Rates still load.
            try {
                Date date = dateFormat.parse(obj.optString("last_build_date"));
                lastBuildDate = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The same map object is reused and cleared, so a map returned earlier by getRates now
            // shows the new contents and keeps no stale codes.
            if (rates == null) {
                rates = new HashMap();
            } else {
                rates.clear();
            }
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The date entry shares the top-level object with the rates, so it is skipped
                // here.
                if (key.equals("last_build_date")) {
                    continue;
                }

                // A non-numeric value is skipped, so its code reads as absent.
                double rate = obj.optDouble(key);
                if (!Double.isNaN(rate)) {
                    rates.put(key, rate);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getLastBuildDate() {
        return lastBuildDate;
    }

    /**
     * Returns the live map, which the next loadRates clears and refills; it is null before the
     * first load that parses.
     */
    public static HashMap getRates() {
        return rates;
    }

    /**
     * Returns 0 when no rates are loaded or the code has none.
     */
    public static double getRate(String code) {
        // For example, getRate("EUR") before any load, or when the file had no EUR key, returns 0.
        if (rates == null || rates.size() == 0) return 0;

        Logger.info("CurrencyCore", "getRate, currencyCode : " + code);
        Double rate = (Double) rates.get(code);
        return rate == null ? 0 : rate;
    }

    public static int getFlagResId(String code) {
        // For example, "USD" becomes the resource name "zflag_usd", which is looked up among the
        // FlagResources fields.
        String id = "zflag_" + code.toLowerCase(Locale.US);
        return AppUtils.getResourceId(id, FlagResources.class);
    }
}
