/*
 * Runs the currency conversion screen: a source amount and currency, a target currency with the
 * converted amount, a list of all currencies, and a slide-in keypad. onViewCreated seeds default
 * favorites, restores the last inputs, builds rateList and currencyList from a string resource and
 * sorts them. It then wires the views to small listener classes that call back into this
 * fragment's package-private members, loads rates and computes once. Every recalculation goes
 * through calculateRate, which reads both codes by spinner position from currencyList, so spinner
 * positions and currencyList order must match; code that re-sorts reads the codes first and
 * reselects by code afterwards.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.engine.CurrencyCore;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.CurrencyDropdownAdapter;
import com.bellatia.calc.basic.ui.adapter.CurrencyListAdapter;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.AnimUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.LocaleUtil;
import com.bellatia.libjee.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Acts as the click, touch and edit-value listener itself; spinner, text, list, keypad and
 * animation events go to separate classes that hold a reference to this fragment.
 */
public final class ExchangeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, EditValueListener {

    // data
    ArrayList<NamedItem> currencyList;
    /**
     * rateList and currencyList get one item per resource entry, with the same ids in the same
     * initial order. Each is sorted by its own comparator and carries a pinned flag that
     * CurrencyListCallback keeps in step across both lists.
     */
    ArrayList<CurrencyRateItem> rateList;

    // view
    MultiEditText fromEditText;
    MultiEditText toEditText;
    KeypadCurrencyView keypadView;
    View keypadBackView;
    Spinner fromSpinner, toSpinner;
    ImageView refreshImageView;
    private CurrencyDropdownAdapter spinnerAdapter;
    CurrencyListAdapter currencyListAdapter;
    private ListView currencyListView;
    private TextView updateDatetimeTextView;
    private TextView infoTextView;
    private ImageView swapImageView;

    // misc
    private String[] currencyCodes;
    /**
     * Runs the CurrencyRefreshRunnable that startRefreshAnimation posts one second after the spin
     * starts.
     */
    Handler handler = new Handler();

    /**
     * Set in onAttach; getSafeActivity prefers it and falls back to getActivity only while it is
     * still null.
     */
    Activity activity; // reference to outer activity
    Context context;

    @Override
    public final void onAttach(Activity activity) {
        Logger.info("ExchangeFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity getSafeActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is stored for preference reads and animation loading;
        // onViewCreated still guards each preference block on it being non-null.
        context = getSafeActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        Logger.info("ExchangeFragment", "onViewCreated");

        if (context != null) {
            SharedPreferences currencyPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Seeding runs only while this stored string is empty or absent.
            String favorites = currencyPref.getString("favorite_currency_string_list", "");
            if (favorites.length() == 0) {
                // 지역의 기본 통화 정보를 디폴트 즐겨찾기로 추천한다.
                String defaultISOCode = DecimalFormat.getCurrencyInstance().getCurrency().getCurrencyCode();

                // Each preset code is skipped when it equals the locale currency, so that code is
                // added once, and last, below.
                if (!defaultISOCode.equals("KRW")) {
                    CalcPrefs.addFavoriteCurrency(context, "KRW");
                }
                if (!defaultISOCode.equals("CNY")) {
                    CalcPrefs.addFavoriteCurrency(context, "CNY");
                }
                if (!defaultISOCode.equals("JPY")) {
                    CalcPrefs.addFavoriteCurrency(context, "JPY");
                }
                if (!defaultISOCode.equals("CAD")) {
                    CalcPrefs.addFavoriteCurrency(context, "CAD");
                }
                if (!defaultISOCode.equals("AUD")) {
                    CalcPrefs.addFavoriteCurrency(context, "AUD");
                }
                if (!defaultISOCode.equals("GBP")) {
                    CalcPrefs.addFavoriteCurrency(context, "GBP");
                }
                if (!defaultISOCode.equals("EUR")) {
                    CalcPrefs.addFavoriteCurrency(context, "EUR");
                }
                if (!defaultISOCode.equals("USD")) {
                    CalcPrefs.addFavoriteCurrency(context, "USD");
                }
                // Example: with a euro locale the additions run KRW, CNY, JPY, CAD, AUD, GBP, USD
                // and then EUR; with a locale currency outside the presets, all eight presets are
                // added first and then it.
                CalcPrefs.addFavoriteCurrency(context, defaultISOCode);
                Logger.info("SettingPref", "initCurrencyFavorites, default currency code: " + DecimalFormat.getCurrencyInstance().getCurrency().getCurrencyCode());
            }
        }

        String currencyCode = LocaleUtil.getDefaultCurrency().getCurrencyCode();
        // The slots are from code, from amount, to code and to amount. The defaults convert USD
        // into the locale currency, or into EUR when that currency is itself USD, so the defaults
        // never pick the same currency twice.
        String[] prevInputs = {"USD", "", currencyCode.equals("USD") ? "EUR" : currencyCode, ""};
        if (context != null) {
            SharedPreferences inputPref = PreferenceManager.getDefaultSharedPreferences(context);
            prevInputs[0] = inputPref.getString("last_exchange_from_code", prevInputs[0]);
            // Saved codes are always restored, but saved amounts only when keep-last-input is on;
            // otherwise both amount slots stay empty.
            if (CalcPrefs.isKeepLastInput(context)) {
                prevInputs[1] = inputPref.getString("last_exchange_from_amount", prevInputs[1]);
            }
            prevInputs[2] = inputPref.getString("last_exchange_to_code", prevInputs[2]);
            if (CalcPrefs.isKeepLastInput(context)) {
                prevInputs[3] = inputPref.getString("last_exchange_to_amount", prevInputs[3]);
            }
        }
        Logger.info("ExchangeFragment", "onViewCreated, prevInputs: "
                + prevInputs[0] + ", " + prevInputs[1] + ", " + prevInputs[2] + ", " + prevInputs[3]);

        // currency info
        currencyCodes = getResources().getStringArray(R.array.currency_code_array);
        // Existing lists are kept, not recreated, when the view is rebuilt, and filled anew.
        if (rateList == null) {
            rateList = new ArrayList<CurrencyRateItem>();
        }
        if (currencyList == null) {
            currencyList = new ArrayList<NamedItem>();
        }
        rateList.clear();
        currencyList.clear();

        // Each entry yields one item in both lists at the same index. The key is the entry's last
        // three characters, or the whole entry when it has three or fewer; the name comes from
        // StringUtil.left with the entry length minus six.
        for (int i = 0; i < currencyCodes.length; i++) {
            final String englishCurrencyCode = currencyCodes[i];
            final String currencyKey;
            if (3 < englishCurrencyCode.length())
                currencyKey = englishCurrencyCode.substring(englishCurrencyCode.length() - 3, englishCurrencyCode.length());
            else
                currencyKey = englishCurrencyCode;

            final String currencyValue = StringUtil.left(currencyCodes[i], currencyCodes[i].length() - 6);
            rateList.add(new CurrencyRateItem(currencyKey, currencyValue));
            currencyList.add(new NamedItem(currencyKey, currencyValue));
        }

        // No spinner exists yet, so both null checks fail and only the lists are reordered here;
        // the setSelection calls below then look up positions in the sorted order.
        sortAndSelectCurrencies(prevInputs[0], prevInputs[2]);

        // from
        fromSpinner = (Spinner) view.findViewById(R.id.from_currency_spinner);
        spinnerAdapter = new CurrencyDropdownAdapter(getSafeActivity());
        spinnerAdapter.setItems(currencyList);
        fromSpinner.setAdapter(spinnerAdapter);
        // indexOfCurrency gives 0 for a saved code that is not in the list, so the first sorted
        // currency is selected instead.
        fromSpinner.setSelection(indexOfCurrency(prevInputs[0]));
        fromSpinner.setOnItemSelectedListener(new FromSpinnerListener(this));

        fromEditText = (MultiEditText) view.findViewById(R.id.from_currency_edittext); // fromEditText
        fromEditText.setFocusOnly();
        fromEditText.setTextWithFormat(prevInputs[1]);
        fromEditText.setOnTouchListener(this);
        fromEditText.setDigitLimit(12, 2);
        // The watcher is added after the restored text is set, so restoring neither writes the
        // amount back to preferences nor changes the keypad mode.
        fromEditText.addTextChangedListener(new FromTextWatcher(this));

        // to
        toSpinner = (Spinner) view.findViewById(R.id.to_currency_spinner);
        // Both spinners share one adapter, so a position means the same currency on either side
        // and indexes currencyList.
        toSpinner.setAdapter(spinnerAdapter);
        toSpinner.setSelection(indexOfCurrency(prevInputs[2]));
        toSpinner.setOnItemSelectedListener(new ToSpinnerListener(this));

        toEditText = (MultiEditText) view.findViewById(R.id.to_currency_textview); // toEditText
        toEditText.setFocusOnly();
        toEditText.setTextWithFormat(prevInputs[3]);
        // This watcher saves the target amount each time calculateRate writes a result here.
        toEditText.addTextChangedListener(new ToTextWatcher(this));

        // swap between
        swapImageView = (ImageView) view.findViewById(R.id.swap_imageview);
        swapImageView.setOnClickListener(this);

        updateDatetimeTextView = (TextView) view.findViewById(R.id.update_datetime_textview);
        refreshImageView = (ImageView) view.findViewById(R.id.refresh_imageview);
        refreshImageView.setOnClickListener(this);

        // information box
        infoTextView = (TextView) view.findViewById(R.id.info_textview);
        boolean isListClickExplained = false;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            isListClickExplained = pref.getBoolean("is_currency_list_click_xp", false);
        }
        if (!isListClickExplained) {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(R.string.msg_click_list);

            // Alpha pulses between full and half over 1 s and repeats 10 times in reverse mode, so
            // eleven passes run, about 11 s in total.
            final Animation animation = new AlphaAnimation(1.0f, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(10);
            animation.setRepeatMode(Animation.REVERSE);
            infoTextView.startAnimation(animation);
        }

        // currency amount list
        currencyListView = (ListView) view.findViewById(R.id.currency_listview);
        currencyListView.setOnScrollListener(new CurrencyListScrollListener(this));

        currencyListAdapter = new CurrencyListAdapter(getSafeActivity());
        currencyListAdapter.setListener(new CurrencyListCallback(this));
        double fromAmt = fromEditText.getValue();
        // This first list uses whatever rates CurrencyCore holds before updateRates below;
        // calculateRate(true) then calls setList again after the rates are loaded.
        currencyListAdapter.setList(rateList, getFromCurrencyCode(), getToCurrencyCode(),
                CurrencyCore.getRate(getFromCurrencyCode()), fromAmt);
        currencyListView.setAdapter(currencyListAdapter);

        // load rates
        Logger.info("ExchangeFragment", "onCreate, updateCurrencyRateList, UPDATE_EXCHANGE");
        // updateRates fills each rate item's amount before the first calculation reads the rates.
        updateRates();

        // do calc
        calculateRate(true);

        // keypad
        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new ExchangeKeypadListener(this));
        // Result mode 1 makes RESULT hide the keypad; mode 0 makes it evaluate an expression (see
        // ExchangeKeypadListener).
        keypadView.setResultMode(1);
        keypadView.setClearButtonState(1);

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // hamburger
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        fromEditText.requestFocus();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Every resume restarts the spin and, through it, schedules another rate download one
        // second later.
        startRefreshAnimation();
        Logger.info("ExchangeFragment",
                "onResume, mFromEt: " + fromEditText.getText().toString() + ", " + fromEditText.getRawText());
        super.onResume();
    }

    // 뒤로 버튼, return 이면 이 이상 처리 하지 않아도 됨.
    public final boolean handleBackPressed() {
        // Only a keypad shown in portrait is consumed; in landscape, or with the keypad hidden,
        // false lets the caller handle Back.
        if (keypadView.isShown() && AppUtils.isPortrait()) {
            // 키패드를 접거나
            hideKeypad();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onValueChanged(int fromKeyId, String toText) {
        Logger.info("ExchangeFragment", "onEditKeyResult, text: " + toText);
        calculateRate(false);
    }

    // events
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.keypad_back_imageview:
                showKeypad();
                break;

            // The actual swap happens when the animation ends, in CurrencySwapAnimationListener.
            case R.id.swap_imageview:
                Animation animation = AnimUtils.getScaleAnimation(1.1f, 0.7f);
                animation.setAnimationListener(new CurrencySwapAnimationListener(this));
                swapImageView.startAnimation(animation);
                break;

            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getSafeActivity()).openLeftDrawer();
                break;

            case R.id.refresh_imageview:
                // Each tap restarts the spin and posts one more delayed download through handler.
                startRefreshAnimation();
                break;
        }

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN on the source field opens the keypad; returning false leaves the touch
        // to the field's own handling.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int viewId = view.getId();

                if (viewId == R.id.from_currency_edittext) {
                    showKeypad();
                }
                break;
        }
        return false;
    }

    // functions
    final void sortAndSelectCurrencies(String fromCode, String toCode) {
        Collections.sort(rateList, new CurrencyRateItemComparator(this));
        Collections.sort(currencyList, new NamedItemComparator(this));
        if (fromSpinner != null)
            fromSpinner.setSelection(indexOfCurrency(fromCode));
        if (toSpinner != null)
            toSpinner.setSelection(indexOfCurrency(toCode));
    }

    /**
     * Spins once per second until CurrencyDownloadResultRunnable clears it. The download itself
     * starts after a 1 s delay.
     */
    private void startRefreshAnimation() {
        Animation animation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        refreshImageView.startAnimation(animation);

        handler.postDelayed(new CurrencyRefreshRunnable(this), 1000);
    }

    /**
     * Passes USD to CurrencyCore.loadRates, shows its last build date, and copies the rate map
     * before writing into rateList. Each item's amount becomes its code's value in the map, or 0
     * when the map has no entry for that code. When getRates returns null, amounts keep their
     * previous values.
     */
    final void updateRates() {
        CurrencyCore.loadRates("USD");
        updateDatetimeTextView.setText(CurrencyCore.getLastBuildDate());

        HashMap<String, Double> uiRates = CurrencyCore.getRates();
        if (uiRates == null) {
            // No rates
        } else {
            // Copy rates locally.
            HashMap<String, Double> rates = new HashMap<String, Double>();
            rates.putAll(uiRates);

            if (rateList != null) {
                for (CurrencyRateItem rateItem : rateList) {
                    if (rateItem == null) {
                        // Safe check.
                        continue;
                    }

                    rateItem.amount = rates.get(rateItem.id) == null ? 0 : rates.get(rateItem.id);
                }
            }
        }
    }

    /**
     * Codes come from the spinner positions in currencyList and the amount from
     * fromEditText.getValue(). newList true hands the adapter the whole rateList; false keeps its
     * rows and only updates the rates and amount.
     */
    private void updateAmountList(boolean newList) {
        String fromCode = currencyList.get(fromSpinner.getSelectedItemPosition()).id;
        String toCode = currencyList.get(toSpinner.getSelectedItemPosition()).id;
        double fromAmt = fromEditText.getValue();

        Logger.info("ExchangeFragment", "updateCurrencyAmountList, resetList: " + newList);
        Logger.info("ExchangeFragment", "updateCurrencyAmountList, fromCurrencyCode: " + fromCode);
        Logger.info("ExchangeFragment", "updateCurrencyAmountList, toCurrencyCode: " + toCode);
        Logger.info("ExchangeFragment", "updateCurrencyAmountList, fromAmount: " + fromAmt);

        if (newList) {
            currencyListAdapter.setList(rateList, fromCode, toCode, CurrencyCore.getRate(fromCode), fromAmt);

        } else {
            currencyListAdapter.setRates(fromCode, toCode, CurrencyCore.getRate(fromCode), fromAmt);
            currencyListAdapter.updateList(true);
        }
    }

    /**
     * Converts with the ratio of the two rates CurrencyCore returns: to = from * rate(to) /
     * rate(from). Example: with rates 1 for USD and 1300 for KRW, 5 USD gives 6500 KRW, and the
     * info line reads one USD = 1300 KRW. A from rate of 0 yields 0 for both results instead of
     * dividing by zero.
     */
    final void calculateRate(boolean recalcAmountList) {
        String fromCode = currencyList.get(fromSpinner.getSelectedItemPosition()).id;
        String toCode = currencyList.get(toSpinner.getSelectedItemPosition()).id;
        // getValueOr(1) supplies 1 as the fallback amount, while updateAmountList reads getValue()
        // without that fallback.
        double fromAmount = fromEditText.getValueOr(1);
        double toAmount;

        double rate[] = new double[]{0, 0};
        rate[0] = CurrencyCore.getRate(fromCode);
        rate[1] = CurrencyCore.getRate(toCode);

        toAmount = rate[0] == 0 ? 0 : fromAmount * (rate[1] / rate[0]);

        // Writing the result here fires ToTextWatcher, which saves it as the last target amount.
        toEditText.setDoubleWithFormatStripZeros(toAmount, 2);

        // information box
        final String fromString = NumberFormatter.format("1", false);
        double per = rate[0] == 0 ? 0 : rate[1] / rate[0];
        final String perString = NumberFormatter.formatNumber(String.valueOf(per), 5);
        infoTextView.setText(fromString + " " + fromCode + " = " + perString + " " + toCode);

        Logger.info("ExchangeFragment", "calcCurrencyRate, fromCode: " + fromCode + ", rate: " + rate[0]);
        Logger.info("ExchangeFragment", "calcCurrencyRate, toCode: " + toCode + ", rate: " + rate[1]);
        Logger.info("ExchangeFragment", "calcCurrencyRate, fromAmount: " + fromAmount + ", result: " + toAmount);

        // The list refresh always follows the top conversion, so both use the same pair of codes.
        updateAmountList(recalcAmountList);
    }

    final void hideKeypad() {
        // In landscape the keypad is never slid in or out here; the end of the slide is handled by
        // ExchangeKeypadSlideOutListener.
        if (keypadView.isShown() && !AppUtils.isLandscape()) {
            // slide out animation
            Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            slideDown.setAnimationListener(new ExchangeKeypadSlideOutListener(this));
            keypadView.startAnimation(slideDown);
        }
    }

    private void showKeypad() {
        if (!keypadView.isShown() && !AppUtils.isLandscape()) {
            keypadBackView.setVisibility(View.INVISIBLE);
            // The keypad is made visible before the slide-in starts so the animation is drawn; the
            // back view stays hidden while the keypad is up. Nothing happens in landscape or when
            // the keypad is already shown.
            keypadView.setVisibility(View.VISIBLE);

            // slide in animation
            Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
            slideUp.setAnimationListener(new ExchangeKeypadSlideInListener(this));
            keypadView.startAnimation(slideUp);
        }
    }

    /**
     * Linear scan of currencyList in its current sorted order. It returns the first matching
     * position, or 0 when no id matches, so an unknown saved code selects the first entry.
     */
    final int indexOfCurrency(String target) {
        int size = currencyList.size();
        for (int i = 0; i < size; i++) {
            NamedItem ni = currencyList.get(i);
            if (ni.id.equals(target)) {
                return i;
            }
        }
        return 0;
    }

    final String getFromCurrencyCode() {
        // The selected position must index currencyList, which holds as long as the spinner order
        // and the currencyList order match.
        return currencyList.get(fromSpinner.getSelectedItemPosition()).id;
    }

    final String getToCurrencyCode() {
        return currencyList.get(toSpinner.getSelectedItemPosition()).id;
    }

    public final void resetKeypad() {
        // Returns without action until onViewCreated has assigned keypadView.
        if (keypadView == null)
            return;
        keypadView.tintBackground();
    }

}
