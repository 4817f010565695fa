/*
 * Stores and reads the app's settings and each calculator's last inputs in the default
 * SharedPreferences, all through static methods that take a Context. Grouped calculator inputs go
 * through putSlots and getSlots. These pair a fixed key array with the caller's arguments by
 * position, under a per-calculator prefix such as "last_fuel_", so reordering a key array or a
 * saver's arguments moves values into other keys. Single values use putString, which skips null,
 * or putBoolean. Every write ends in commit, which finishes the write before returning. Readers
 * supply their own defaults, so a key never written yields that default.
 */
package com.bellatia.calc.basic.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.basic.ui.dday.CalcType;
import com.bellatia.calc.basic.ui.dday.CompoundPeriod;
import com.bellatia.calc.basic.ui.dday.DiscountMode;
import com.bellatia.calc.basic.ui.dday.FuelMode;
import com.bellatia.calc.basic.ui.dday.FuelUnit;
import com.bellatia.calc.basic.ui.dday.RepaymentType;
import com.bellatia.calc.basic.ui.dday.RoundingType;
import com.bellatia.calc.basic.ui.dday.SavingsType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every preference of the app, in the default SharedPreferences. The keys and value types are the
 * ones the fragments also read directly. In the savers a null argument leaves that key unchanged;
 * enums are stored by name() and Booleans as the strings "1"/"0".
 */
public final class CalcPrefs {
    /**
     * Key order must match the argument order of saveDiscountValues: the first value, calcType,
     * lands in "last_discount_calc_type" and the last, finalAmount, in
     * "last_discount_final_amount".
     */
    private static final String[] DISCOUNT_KEYS = {"calc_type", "principal", "tax_rate", "rate", "unit", "rate_extra", "unit_extra", "minus_amount", "final_amount"};
    /**
     * Shared by saveFuelInput and getFuelInputs, so the six saver arguments and the six defaults
     * in getFuelInputs line up with these keys by index.
     */
    private static final String[] FUEL_KEYS = {"calc_type", "unit", "amount", "distance", "economy", "price"};
    /**
     * Each measurement is followed by its own unit key, matching saveHealthInput's argument pairs
     * such as heightCm then heightUnit.
     */
    private static final String[] HEALTH_KEYS = {"age", "gender", "height_cm", "height_unit", "weight_kg", "weight_unit", "waist_cm", "waist_unit", "neck_cm", "neck_unit", "hip_cm", "hip_unit"};
    /**
     * The slot "amount2" receives setInterestValues' initialDeposit and "amount" its deposit; the
     * two Boolean slots are stored as "1" or "0".
     */
    private static final String[] INTEREST_KEYS = {"savings_type", "interest_type", "calc_type", "amount", "period", "rate", "tax_rate", "ignore_first_month", "amount2", "initial_option_show", "monthly_deposit"};
    /**
     * Matches saveLoanInputs in order; "int_rate" takes its rate argument.
     */
    private static final String[] LOAN_KEYS = {"repay_type", "grace_period", "principal", "period", "int_rate"};
    /**
     * Matches setLastTipValues' four arguments in order.
     */
    private static final String[] TIP_KEYS = {"bill_amount", "percent", "sales_tax", "num_people"};
    /**
     * Matches saveLastVatValues; "unit" and "round" take enums, which are stored by name.
     */
    private static final String[] VAT_KEYS = {"rate", "gross_amount", "net_amount", "vat_amount", "unit", "round"};
    /**
     * Matches setLastExchangeInputs: codes and amounts alternate, with the from side first.
     */
    private static final String[] EXCHANGE_KEYS = {"from_code", "from_amount", "to_code", "to_amount"};
    /** First constant of each unit enum, in ui.view.UnitType order (LENGTH ... FUEL). */
    private static final String[] UNIT_NAMES = {"MM", "MM2", "MG", "ML", "C", "SEC", "MS", "ATM", "N", "J", "MILW", "DEG", "BIT", "KML"};

    /**
     * Looks the preferences up again on every call rather than caching them, so each method works
     * with whatever Context it is given.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // Stored as a real boolean, unlike Booleans passed through putSlots, which become strings;
        // these keypad-state keys must be read with getBoolean.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void putString(Context context, String key, String value) {
        // A null value writes nothing and keeps whatever was stored before; setMemory and the
        // other single-value setters rely on this to leave a key unchanged.
        if (value != null) {
            prefs(context).edit().putString(key, value).commit();
        }
    }

    /** Writes values[i] under prefix + keys[i]; null slots are skipped. */
    private static void putSlots(Context context, String prefix, String[] keys, Object... values) {
        // All slots go into one Editor, so the whole group is written by a single commit rather
        // than one write per key.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < keys.length; i++) {
            // values must have at least keys.length entries, or this throws
            // ArrayIndexOutOfBoundsException; any extra entries are ignored.
            Object value = values[i];
            // Enums are reduced to name() so they can be read back with valueOf; for example,
            // FuelMode.FUEL_ECONOMY is stored as "FUEL_ECONOMY".
            if (value instanceof Enum) {
                value = ((Enum<?>) value).name();
            } else if (value instanceof Boolean) {
                // A Boolean becomes "1" or "0", so Boolean.TRUE for ignore_first_month is read
                // back as the string "1".
                value = (Boolean) value ? "1" : "0";
            }
            // A null slot leaves the existing stored value untouched, so callers can save only the
            // fields they have.
            if (value != null) {
                // Everything else goes through toString(), so every slot value ends up stored as a
                // string.
                editor.putString(prefix + keys[i], value.toString());
            }
        }
        editor.commit();
    }

    private static String[] getSlots(Context context, String prefix, String[] keys, String... defaults) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // defaults must be at least as long as keys; defaults[i] is returned for any key never
            // written.
            values[i] = prefs(context).getString(prefix + keys[i], defaults[i]);
        }
        return values;
    }

    // --- settings screen ---

    public static boolean isKeypadTouchSoundOn(Context context) {
        // Defaults differ by switch: touch sound and keep-last-input start on, while vibration and
        // system font start off.
        return prefs(context).getBoolean("setting_keypad_touch_sound_onoff", true);
    }

    public static boolean isKeypadTouchVibrationOn(Context context) {
        return prefs(context).getBoolean("setting_keypad_touch_vibration_onoff", false);
    }

    /** The spinner position of the chosen key sound. */
    public static int getKeySound(Context context) {
        return prefs(context).getInt("setting_keypad_touch_sound_select", 0);
    }

    public static boolean isUseSystemFont(Context context) {
        return prefs(context).getBoolean("setting_use_system_font_onoff", false);
    }

    /** The one "keep last input" switch; every calculator's restore path asks it. */
    public static boolean isKeepLastInput(Context context) {
        return prefs(context).getBoolean("setting_keep_last_input_onoff", true);
    }

    /** {prefix, postfix} of my currency; by default the locale's currency format affixes. */
    public static String[] getCurrencySymbols(Context context) {
        // The locale's currency format supplies the defaults and is built on every call, even when
        // both keys are stored; a stored prefix or postfix always takes precedence over the
        // locale's.
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
        return new String[]{prefs(context).getString("setting_my_currency_prefix", format.getPositivePrefix()),
                prefs(context).getString("setting_my_currency_postfix", format.getPositiveSuffix())};
    }

    public static int getBgColor(Context context) {
        return prefs(context).getInt("bg_color", 0xFF2196F3);
    }

    public static void saveBgColor(Context context, int color) {
        // Written as an int, so getBgColor must read it with getInt.
        prefs(context).edit().putInt("bg_color", color).commit();
    }

    // --- BASIC calculator ---

    public static void setLastFormula(Context context, String formula) {
        // A null formula keeps the previous one.
        putString(context, "last_formula", formula);
    }

    public static String getLastInfo(Context context) {
        return prefs(context).getString("last_info", "");
    }

    public static void setLastInfo(Context context, String info) {
        putString(context, "last_info", info);
    }

    /** Returns the BigDecimal.ZERO instance itself when memory holds zero (Calculator compares with !=). */
    public static BigDecimal getMemory(Context context) {
        // A stored string that is not a valid number makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal memory = new BigDecimal(prefs(context).getString("calc_memory", "0"));
        // Any zero, for example "0.00", has signum 0 and is replaced by the shared ZERO instance,
        // so a reference comparison with BigDecimal.ZERO holds.
        return memory.signum() == 0 ? BigDecimal.ZERO : memory;
    }

    public static void setMemory(Context context, BigDecimal memory) {
        // toPlainString avoids exponent notation, so 1E+3 is stored as "1000" and parses back to
        // the same value; a null memory skips the write.
        putString(context, "calc_memory", memory == null ? null : memory.toPlainString());
    }

    /** "Deg" or "Rad". */
    public static String getDegRad(Context context) {
        return prefs(context).getString("calc_deg_rad", "Deg");
    }

    public static void setDegRad(Context context, String degRad) {
        putString(context, "calc_deg_rad", degRad);
    }

    public static boolean isCalcKeypadPageXp(Context context) {
        return prefs(context).getBoolean("is_calc_keypad_page_xp", false);
    }

    // --- other calculators' last inputs ---

    public static void addFavoriteCurrency(Context context, String code) {
        // The list is one string joined by ";" and is never checked for duplicates. For example,
        // "USD" then "EUR" gives "USD;EUR", and adding "USD" again appends it a second time.
        String favorites = prefs(context).getString("favorite_currency_string_list", "");
        // When the list is empty, the bare code is stored, so the string never starts with a
        // separator.
        putString(context, "favorite_currency_string_list", favorites.length() == 0 ? code : favorites + ";" + code);
    }

    public static ArrayList<String> getFavoriteCurrencies(Context context) {
        String favorites = prefs(context).getString("favorite_currency_string_list", "");
        // The empty case is checked first because "".split(";") yields one empty element, not an
        // empty array; a new ArrayList is returned so the caller can modify it.
        return favorites.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(favorites.split(";")));
    }

    public static void setLastExchangeInputs(Context context, String fromCode, String fromAmount, String toCode, String toAmount) {
        // Four strings in EXCHANGE_KEYS order; a null argument keeps that side's old value.
        putSlots(context, "last_exchange_", EXCHANGE_KEYS, fromCode, fromAmount, toCode, toAmount);
    }

    public static void saveDiscountValues(Context context, DiscountMode calcType, String principal, String taxRate, String discountRate,
                                          String discountUnit, String extraRate, String extraUnit, String minusAmount, String finalAmount) {
        // calcType is an enum and is stored by name; the other eight strings are stored as given,
        // and nulls are skipped.
        putSlots(context, "last_discount_", DISCOUNT_KEYS, calcType, principal, taxRate, discountRate, discountUnit, extraRate, extraUnit, minusAmount, finalAmount);
    }

    public static void saveDiscountKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_discount_keypad_state", shown);
    }

    /** {FuelMode name, FuelUnit name, amount, distance, economy, price}. */
    public static String[] getFuelInputs(Context context) {
        // Before any save this returns the FUEL_ECONOMY and FUEL_KMPL names followed by four empty
        // inputs; the first two are names, not enum values.
        return getSlots(context, "last_fuel_", FUEL_KEYS, FuelMode.FUEL_ECONOMY.name(), FuelUnit.FUEL_KMPL.name(), "", "", "", "");
    }

    public static void saveFuelInput(Context context, FuelMode mode, FuelUnit unit, String amount, String distance, String economy, String price) {
        putSlots(context, "last_fuel_", FUEL_KEYS, mode, unit, amount, distance, economy, price);
    }

    public static void setFuelKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_fuel_keypad_state", shown);
    }

    public static void saveHealthInput(Context context, String age, String gender, String heightCm, String heightUnit, String weightKg, String weightUnit,
                                       String waistCm, String waistUnit, String neckCm, String neckUnit, String hipCm, String hipUnit) {
        putSlots(context, "last_health_", HEALTH_KEYS, age, gender, heightCm, heightUnit, weightKg, weightUnit, waistCm, waistUnit, neckCm, neckUnit, hipCm, hipUnit);
    }

    public static void setHealthResultState(Context context, boolean shown) {
        putBoolean(context, "last_health_keypad_state", shown);
    }

    public static void setInterestValues(Context context, SavingsType savingsType, CompoundPeriod interestType, CalcType calcType, String deposit,
                                         String period, String rate, String taxRate, Boolean ignoreFirstMonth, String initialDeposit,
                                         Boolean initialOptionShow, String monthlyDeposit) {
        // The argument order follows INTEREST_KEYS; a null Boolean skips its slot, while TRUE or
        // FALSE becomes "1" or "0".
        putSlots(context, "last_interest_", INTEREST_KEYS, savingsType, interestType, calcType, deposit, period, rate, taxRate,
                ignoreFirstMonth, initialDeposit, initialOptionShow, monthlyDeposit);
    }

    public static void setLastInterestKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_interest_keypad_state", shown);
    }

    public static void saveLoanInputs(Context context, RepaymentType repayType, String gracePeriod, String principal, String period, String rate) {
        putSlots(context, "last_loan_", LOAN_KEYS, repayType, gracePeriod, principal, period, rate);
    }

    public static void setLoanKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_loan_keypad_state", shown);
    }

    public static void setLastTipValues(Context context, String billAmount, String percent, String salesTax, String numPeople) {
        putSlots(context, "last_tip_", TIP_KEYS, billAmount, percent, salesTax, numPeople);
    }

    public static void setLastTipKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_tip_keypad_state", shown);
    }

    /** unit is the VAT unit enum (UNIT_A / UNIT_B), stored by name. */
    public static void saveLastVatValues(Context context, String rate, String gross, String net, String vat, Enum<?> unit, RoundingType rounding) {
        // rounding is an enum and is stored by name, like unit.
        putSlots(context, "last_vat_", VAT_KEYS, rate, gross, net, vat, unit, rounding);
    }

    public static void markVatKeypadShown(Context context) {
        // Only ever writes true; this class has no method that resets the state.
        putBoolean(context, "last_vat_keypad_state", true);
    }

    public static int getLastUnitSelectPos(Context context) {
        return prefs(context).getInt("last_unit_select_pos", 0);
    }

    /** One raw value per ui.view.UnitType ordinal. */
    public static String[] getUnitValues(Context context) {
        // Always returns UNIT_NAMES.length entries, from keys last_unit_value_0 to
        // last_unit_value_13, with "" for any that was never saved.
        String[] values = new String[UNIT_NAMES.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = prefs(context).getString("last_unit_value_" + i, "");
        }
        return values;
    }

    public static void setUnitValues(Context context, String[] values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Writes one key per entry of values, indexed from 0, in a single commit; getUnitValues
        // reads back only the first UNIT_NAMES.length keys.
        for (int i = 0; i < values.length; i++) {
            editor.putString("last_unit_value_" + i, values[i]);
        }
        editor.commit();
    }

    /** One unit constant name per ui.view.UnitType ordinal. */
    public static String[] getUnitNames(Context context) {
        String[] names = new String[UNIT_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            // Falls back to UNIT_NAMES[i], the first constant of that unit type; for example,
            // index 0 gives "MM".
            names[i] = prefs(context).getString("last_unit_name_" + i, UNIT_NAMES[i]);
        }
        return names;
    }

    public static void setUnitNames(Context context, String[] names) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < names.length; i++) {
            editor.putString("last_unit_name_" + i, names[i]);
        }
        editor.commit();
    }

    public static void setLastDdayId(Context context, int id) {
        prefs(context).edit().putInt("last_dday_id", id).commit();
    }

    // --- runs, purchase and ads ---

    public static int getRunCount(Context context) {
        return prefs(context).getInt("run_count", 0);
    }

    public static int getUseCount(Context context) {
        return prefs(context).getInt("use_count", 0);
    }

    public static boolean isPaidUser(Context context) {
        return prefs(context).getBoolean("is_paid_user", false);
    }

    public static void setPaidUser(Context context, boolean paidUser) {
        putBoolean(context, "is_paid_user", paidUser);
    }

    public static boolean isAdsEnabled(Context context) {
        // Ads are on exactly when the paid flag is unset or false; no separate ads key exists.
        return !isPaidUser(context);
    }

    public static boolean isPromoHidden(Context context) {
        return prefs(context).getBoolean("is_promo_hidden", false);
    }

    public static String getPendingUpdateLocale(Context context) {
        return prefs(context).getString("pending_update_locale", "");
    }

    public static boolean hasPendingUpdate(Context context) {
        // Any non-empty stored locale counts as a pending update.
        return getPendingUpdateLocale(context).length() > 0;
    }

    /** Next interstitial no sooner than a day and two runs from now. */
    public static void updateInterstitialTime(Context context) {
        // The next time is now plus 24 × 3600 × 1000 = 86,400,000 ms, and the run threshold is the
        // current run_count plus 2, so 5 becomes 7; both values go in one commit.
        prefs(context).edit().putLong("interstitial_ads_next_req_time", System.currentTimeMillis() + 24 * 3600 * 1000L)
                .putInt("interstitial_ads_next_run_count", getRunCount(context) + 2).commit();
    }

    /** Next new-app popup in 14 days, as after a full round of apps. */
    public static void updateNewAppAdsTime(Context context) {
        // 14 × 24 × 3600 × 1000 = 1,209,600,000 ms after now.
        setNewAppAdsNextReqTime(context, System.currentTimeMillis() + 14 * 24 * 3600 * 1000L);
    }

    public static void setNewAppAdsNextReqTime(Context context, long time) {
        prefs(context).edit().putLong("new_app_ads_next_req_time", time).commit();
    }

    public static void setNewAppAdsName(Context context, String name) {
        // A null name keeps the previous one.
        putString(context, "new_app_ads_name", name);
    }
}
