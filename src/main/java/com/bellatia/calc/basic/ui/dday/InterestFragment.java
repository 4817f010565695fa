/*
 * Interest calculator screen that works out maturity figures for installment savings and for a
 * single-sum deposit. It restores the last inputs from shared preferences and wires spinners,
 * checkboxes and formatted input fields to this fragment, which saves each spinner choice through
 * CalcPrefs. While the results panel is showing, meaning the keypad is hidden, a spinner change
 * also runs calcInterest again. calcInterest reads every field, solves for the quantity the calc
 * type names and writes it back into that field, fills the result views and can store the run as a
 * history row; loadHistory puts such a row back into the inputs. calcInterest and showKeypad swap
 * the keypad and the results panel, and each records which one is showing through CalcPrefs.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.InterestHistoryTable;
import com.bellatia.calc.basic.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.control.NumberFormatTextView;
import com.bellatia.calc.basic.ui.control.NumberFormatType;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.JCheckBox;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.LocaleUtil;

/**
 * One instance is the click, touch, spinner-selection and edit-value listener for its own views,
 * and it dispatches on view id. onViewCreated fills every view field, so the handlers,
 * calcInterest and loadHistory assume that method has run. Only onAttach and onCreateView do their
 * work before it.
 */
public final class InterestFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener, EditValueListener {

    private static final String TAG = "InterestFragment";

    /**
     * Each selection becomes an enum by indexing values() with the spinner position, and each
     * restored enum is selected by its ordinal. Each string-array resource must therefore list its
     * items in the same order as its enum.
     */
    private Spinner savingsTypeSpinner, interestTypeSpinner, calcTypeSpinner;
    private TextView depositTitleView, monthlyDepositTitleView, periodTitleView, rateTitleView, expectedDepositTitleView;
    private NumberFormatTextView expectedDepositView;
    /**
     * Result outputs, all in currency format. The end of calcInterest writes each of them with the
     * precision from NumberFormatter.getPrecision().
     */
    private NumberFormatTextView totalPrincipalView, preTaxInterestView, taxesView, afterTaxInterestView, totalSavingsView;
    /**
     * Shows the effective annual rate as a percent with two decimal places.
     */
    private NumberFormatTextView aprView;
    ViewGroup resultLayout;
    private ViewGroup expectedDepositLayout;
    private ViewGroup totalPrincipalLayout, preTaxInterestLayout, taxesLayout, afterTaxInterestLayout, totalSavingsLayout;
    private ViewGroup aprLayout;

    /**
     * Activity captured in onAttach. getHostActivity returns it in preference to getActivity().
     */
    Activity mActivity;
    /**
     * Application context taken in onCreateView. It is used for preferences, spinner adapters,
     * toasts and the history table.
     */
    Context context;

    private Spinner taxRateSpinner;
    private ViewGroup taxRateLayout;
    private ViewGroup initialOptionButtonLayout;
    ViewGroup initialOptionLayout;
    private JCheckBox initialDepositCheckBox;
    private JCheckBox ignoreFirstMonthCheckBox;
    /**
     * Formatted input fields. Each uses this fragment as its touch listener and gets its own text
     * watcher in onViewCreated.
     */
    MultiEditText depositEditText, initialDepositEditText, monthlyDepositEditText, periodEditText, interestRateEditText;
    /**
     * Looked up in every locale. It gets a format, digit limit and watcher only outside the Korean
     * locale, where it takes the place of the tax spinner.
     */
    MultiEditText taxRateEditText;
    /**
     * Either the keypad or resultLayout is on screen. calcInterest hides the keypad and reveals
     * the results, showKeypad does the reverse, and the listeners test keypadView.isShown() to
     * decide whether to recompute.
     */
    KeypadCurrencyView keypadView;
    View keypadBackView;

    /**
     * Right-drawer history list, created anew in each onViewCreated. addToHistory calls its
     * updateVisibility after handling a row.
     */
    private InterestHistoryFragment historyListener;

    /**
     * Calculation type last chosen on the spinner. refreshCalcTypeSpinner may reset it to DEPOSIT
     * before selecting it, and refreshFieldStyles reads it to decide which field is the unknown.
     */
    private CalcType calcType;
    /**
     * Mirrors the initial-deposit checkbox. calcInterest adds an initial deposit only while this
     * is true and the type is DEPOSIT.
     */
    boolean initialDepositEnabled;
    /**
     * Mirrors the ignore-first-month checkbox. It cuts the deposit count by one month, and only
     * for DEPOSIT calculations on installment savings.
     */
    boolean ignoreFirstMonth;

    /**
     * Created on the thread that constructs the fragment, so the work queued by postRefresh runs
     * on that thread's message loop.
     */
    private Handler handler = new Handler();

    /**
     * Keeps the activity so that getHostActivity can return it. getActivity() is used only while
     * this field is still null.
     */
    @Override
    public final void onAttach(Activity activity) {
        Logger.info(TAG, "onAttach");
        mActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity saved in onAttach, or getActivity() when none was saved. Callers cast
     * the result to MainActivity for the drawer calls.
     */
    private Activity getHostActivity() {
        if (mActivity != null)
            return mActivity;
        return getActivity();
    }

    /**
     * Captures the application context before inflating, because onViewCreated uses context for
     * every adapter and preference read. The layout is inflated without being attached to the
     * container.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_interest, container, false);
    }

    /**
     * Builds the whole screen: drawers, restored inputs, spinners, fields, result views and
     * keypad. The order of steps matters. calcType must be assigned before refreshCalcTypeSpinner
     * runs, both the savings and interest spinners need adapters and selections before that method
     * reads their positions, and refreshFieldStyles needs every field and layout to be looked up
     * first.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");
        ((MainActivity) getHostActivity()).setRightDrawerListener(null);
        Activity activity = getHostActivity();
        historyListener = new InterestHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyListener);
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Defaults used when keeping the last input is off or a key is missing: installment
        // savings, simple interest, the DEPOSIT type, empty amounts, and the string 0 for both
        // checkbox flags.
        String lastSavingsType = SavingsType.INSTALLMENT_SAVINGS.name();
        String lastInterestType = CompoundPeriod.SIMPLE.name();
        String lastCalcType = CalcType.DEPOSIT.name();
        String lastDepositValue = "";
        String lastPeriodValue = "";
        String lastInterestRateValue = "";
        String lastTaxRateValue = "";
        String lastIgnoreFirstMonth = "0";
        String lastInitialDepositValue = "";
        String lastInitialDepositOptionShow = "0";
        String lastMonthlyDepositValue = "";

        // Each value is read back under its own key, with the default above as fallback. The enum
        // choices are stored by name, and the valueOf calls further down need that name to match a
        // constant exactly.
        if (context != null && CalcPrefs.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            lastSavingsType = pref.getString("last_interest_savings_type", lastSavingsType);
            lastInterestType = pref.getString("last_interest_interest_type", lastInterestType);
            lastCalcType = pref.getString("last_interest_calc_type", lastCalcType);
            lastDepositValue = pref.getString("last_interest_amount", lastDepositValue);
            lastPeriodValue = pref.getString("last_interest_period", lastPeriodValue);
            lastInterestRateValue = pref.getString("last_interest_rate", lastInterestRateValue);
            lastTaxRateValue = pref.getString("last_interest_tax_rate", lastTaxRateValue);
            lastIgnoreFirstMonth = pref.getString("last_interest_ignore_first_month", lastIgnoreFirstMonth);
            lastInitialDepositValue = pref.getString("last_interest_amount2", lastInitialDepositValue);
            lastInitialDepositOptionShow = pref.getString("last_interest_initial_option_show", lastInitialDepositOptionShow);
            lastMonthlyDepositValue = pref.getString("last_interest_monthly_deposit", lastMonthlyDepositValue);

            // In a Japanese locale, an empty restored tax rate becomes 8, so the tax field starts
            // filled.
            if (LocaleUtil.getLocaleString().contains("ja")) {
                if (lastTaxRateValue.length() == 0)
                    lastTaxRateValue = "8";
            }
        }

        SavingsType savingsType = SavingsType.valueOf(lastSavingsType);
        savingsTypeSpinner = (Spinner) view.findViewById(R.id.savings_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.savings_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        savingsTypeSpinner.setAdapter(adapter);
        savingsTypeSpinner.setSelection(savingsType.ordinal());
        savingsTypeSpinner.setOnItemSelectedListener(this);

        interestTypeSpinner = (Spinner) view.findViewById(R.id.interest_type_spinner);
        adapter = ArrayAdapter.createFromResource(context,
                R.array.interest_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        interestTypeSpinner.setAdapter(adapter);
        interestTypeSpinner.setSelection(CompoundPeriod.valueOf(lastInterestType).ordinal());
        interestTypeSpinner.setOnItemSelectedListener(this);

        // The field must hold the restored type before refreshCalcTypeSpinner runs. That method
        // may reset it to DEPOSIT for compound interest and then selects it.
        calcType = CalcType.valueOf(lastCalcType);
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        refreshCalcTypeSpinner();
        calcTypeSpinner.setOnItemSelectedListener(this);

        // Initial-deposit option row and its input block. refreshFieldStyles sets their visibility
        // from the savings type, calcType and the checkbox.
        initialOptionButtonLayout = (ViewGroup) view.findViewById(R.id.initial_option_button_layout);
        initialOptionLayout = (ViewGroup) view.findViewById(R.id.initial_option_layout);
        initialDepositCheckBox = (JCheckBox) view.findViewById(R.id.initial_deposit_option_checkbox);
        initialDepositCheckBox.setOnCheckedChangeListener(new InterestInitialOptionListener(this));
        // A flag is true only when the restored string is exactly 1. setChecked then keeps each
        // checkbox in step with its flag.
        initialDepositEnabled = lastInitialDepositOptionShow.equals("1");
        initialDepositCheckBox.setChecked(initialDepositEnabled);

        ignoreFirstMonthCheckBox = (JCheckBox) view.findViewById(R.id.ignore_first_month_checkbox);
        ignoreFirstMonthCheckBox.setOnCheckedChangeListener(new InterestIgnoreFirstMonthListener(this));
        ignoreFirstMonth = lastIgnoreFirstMonth.equals("1");
        ignoreFirstMonthCheckBox.setChecked(ignoreFirstMonth);

        depositTitleView = (TextView) view.findViewById(R.id.deposit_title_textview);
        depositEditText = (MultiEditText) view.findViewById(R.id.deposit_edittext);
        // The three currency fields are set up the same way: currency format, a restored value, a
        // zero hint, this fragment as touch listener so the keypad can open, and a watcher of
        // their own.
        depositEditText.setFocusOnly();
        depositEditText.setFormatType(NumberFormatType.CURRENCY);
        depositEditText.setTextWithFormat(lastDepositValue);
        depositEditText.setDigitLimit(12, 2);
        depositEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        depositEditText.setOnTouchListener(this);
        depositEditText.addTextChangedListener(new InterestDepositWatcher(this));

        initialDepositEditText = (MultiEditText) view.findViewById(R.id.initial_deposit_edittext);
        initialDepositEditText.setFocusOnly();
        initialDepositEditText.setFormatType(NumberFormatType.CURRENCY);
        initialDepositEditText.setTextWithFormat(lastInitialDepositValue);
        initialDepositEditText.setDigitLimit(12, 2);
        initialDepositEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        initialDepositEditText.setOnTouchListener(this);
        initialDepositEditText.addTextChangedListener(new InterestInitialDepositWatcher(this));

        monthlyDepositTitleView = (TextView) view.findViewById(R.id.monthly_deposit_title_textview);
        monthlyDepositEditText = (MultiEditText) view.findViewById(R.id.monthly_deposit_edittext);
        monthlyDepositEditText.setFocusOnly();
        monthlyDepositEditText.setFormatType(NumberFormatType.CURRENCY);
        monthlyDepositEditText.setTextWithFormat(lastMonthlyDepositValue);
        monthlyDepositEditText.setDigitLimit(12, 2);
        monthlyDepositEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        monthlyDepositEditText.setOnTouchListener(this);
        monthlyDepositEditText.addTextChangedListener(new InterestMonthlyDepositWatcher(this));

        periodTitleView = (TextView) view.findViewById(R.id.period_title_textview);
        periodEditText = (MultiEditText) view.findViewById(R.id.period_edittext);
        periodEditText.setFocusOnly();
        // Period is a plain number shown with a months suffix. It is restored through the
        // strip-zeros setter, unlike the currency fields.
        periodEditText.setFormatType(NumberFormatType.NUMBER, null, " " + getString(R.string.months));
        periodEditText.setTextWithFormatStripZeros(lastPeriodValue);
        periodEditText.setDigitLimit(4, 1);
        periodEditText.setHint("0" + " " + context.getString(R.string.months));
        periodEditText.setOnTouchListener(this);
        periodEditText.addTextChangedListener(new InterestPeriodWatcher(this));

        rateTitleView = (TextView) view.findViewById(R.id.int_rate_title_textview);
        interestRateEditText = (MultiEditText) view.findViewById(R.id.interest_rate_edittext);
        interestRateEditText.setFocusOnly();
        // The rate is entered as a percent, so 3 means 3%, and calcInterest divides it by 100.
        interestRateEditText.setFormatType(NumberFormatType.PERCENT);
        interestRateEditText.setTextWithFormatStripZeros(lastInterestRateValue);
        interestRateEditText.setDigitLimit(3, 2);
        interestRateEditText.setHint("0" + "%");
        interestRateEditText.setOnTouchListener(this);
        interestRateEditText.addTextChangedListener(new InterestRateWatcher(this));

        // set tax rate layout
        taxRateLayout = (ViewGroup) view.findViewById(R.id.tax_rate_edittext_layout);
        taxRateEditText = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);

        taxRateSpinner = (Spinner) view.findViewById(R.id.tax_rate_spinner);
        // In the Korean locale the free tax field is hidden and a four-item spinner chooses among
        // fixed rates. The restored percent picks the item by exact match: 9.5 gives 1, 1.4 gives
        // 2, 0 gives 3, and anything else, including the fallback 15.4, gives 0. onItemSelected
        // and calcInterest use the same order.
        if (isKorean()) {
            taxRateLayout.setVisibility(View.GONE);
            taxRateSpinner.setVisibility(View.VISIBLE);

            adapter = ArrayAdapter.createFromResource(context,
                    R.array.tax_type_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            taxRateSpinner.setAdapter(adapter);

            double taxRate = NumberFormatter.parseDouble(lastTaxRateValue, 15.4);
            int index;
            if (taxRate == 9.5)
                index = 1;
            else if (taxRate == 1.4)
                index = 2;
            else if (taxRate == 0)
                index = 3;
            else
                index = 0;
            taxRateSpinner.setSelection(index);
            taxRateSpinner.setOnItemSelectedListener(this);
        } else {
            taxRateLayout.setVisibility(View.VISIBLE);
            taxRateSpinner.setVisibility(View.GONE);

            taxRateEditText = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
            taxRateEditText.setFocusOnly();
            taxRateEditText.setFormatType(NumberFormatType.PERCENT);
            taxRateEditText.setTextWithFormat(lastTaxRateValue);
            taxRateEditText.setDigitLimit(3, 2);
            taxRateEditText.setHint("0" + "%");
            taxRateEditText.setOnTouchListener(this);
            taxRateEditText.addTextChangedListener(new InterestTaxRateWatcher(this));
            taxRateEditText.setHint(context.getString(R.string.tax_rate) + "(%)");
        }

        // Shows the deposit used by a calculation. refreshFieldStyles makes its layout visible
        // only for non-DEPOSIT types.
        expectedDepositTitleView = (TextView) view.findViewById(R.id.expected_deposit_title_textview);
        expectedDepositView = (NumberFormatTextView) view.findViewById(R.id.expected_deposit_textview);
        expectedDepositView.setFormatType(NumberFormatType.CURRENCY);

        totalPrincipalView = (NumberFormatTextView) view.findViewById(R.id.total_principal_textview);
        totalPrincipalView.setFormatType(NumberFormatType.CURRENCY);
        preTaxInterestView = (NumberFormatTextView) view.findViewById(R.id.pre_tax_interest_textview);
        preTaxInterestView.setFormatType(NumberFormatType.CURRENCY);
        taxesView = (NumberFormatTextView) view.findViewById(R.id.taxes_textview);
        taxesView.setFormatType(NumberFormatType.CURRENCY);
        afterTaxInterestView = (NumberFormatTextView) view.findViewById(R.id.after_tax_interest_textview);
        afterTaxInterestView.setFormatType(NumberFormatType.CURRENCY);
        totalSavingsView = (NumberFormatTextView) view.findViewById(R.id.total_savings_textview);
        totalSavingsView.setFormatType(NumberFormatType.CURRENCY);

        aprView = (NumberFormatTextView) view.findViewById(R.id.apr_textview);
        aprView.setFormatType(NumberFormatType.PERCENT);

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        expectedDepositLayout = (ViewGroup) view.findViewById(R.id.expected_deposit_layout);

        totalPrincipalLayout = (ViewGroup) view.findViewById(R.id.total_principal_layout);
        preTaxInterestLayout = (ViewGroup) view.findViewById(R.id.pre_tax_interest_layout);
        taxesLayout = (ViewGroup) view.findViewById(R.id.taxes_layout);
        afterTaxInterestLayout = (ViewGroup) view.findViewById(R.id.after_tax_interest_layout);
        totalSavingsLayout = (ViewGroup) view.findViewById(R.id.total_savings_layout);

        aprLayout = (ViewGroup) view.findViewById(R.id.apr_layout);

        // Runs once all fields exist, and applies visibility, colors and enablement for the
        // restored selections.
        refreshFieldStyles();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad keys go through InterestKeypadListener. The back image reopens the keypad through
        // onClick.
        keypadView.setOnKeypadListener(new InterestKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // When the stored keypad-state flag is set, the results are recomputed with no animation
        // and no history entry. If the inputs pass the checks, this hides the keypad and shows the
        // results panel directly.
        boolean lastKeypadState = false;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            lastKeypadState = pref.getBoolean("last_interest_keypad_state", false);
        }
        if (lastKeypadState)
            calcInterest(false, false);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Once focus has been chosen, postRefresh queues the updater so that it runs after this
     * callback returns.
     */
    @Override
    public final void onResume() {
        // Focus goes to the first empty input in this order. The initial and monthly deposits
        // count only while they are shown, and deposit is the fallback.
        if (depositEditText.getRawText().length() == 0) {
            depositEditText.requestFocus();
        } else if (initialOptionLayout.getVisibility() == View.VISIBLE && initialDepositEditText.getRawText().length() == 0) {
            initialDepositEditText.requestFocus();
        }
        else if (periodEditText.getRawText().length() == 0) {
            periodEditText.requestFocus();
        }
        else if (interestRateEditText.getRawText().length() == 0) {
            interestRateEditText.requestFocus();
        }
        else if (monthlyDepositEditText.isShown() && monthlyDepositEditText.getRawText().length() == 0) {
            monthlyDepositEditText.requestFocus();
        }
        else {
            depositEditText.requestFocus();
        }
        postRefresh();
        super.onResume();
    }

    /**
     * Each branch saves only its own choice through CalcPrefs.setInterestValues, with null in
     * every other slot, and refreshes the views that depend on it. It recomputes only while the
     * keypad is hidden, that is, while results are on screen. A null parent is ignored.
     */
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Logger.info(TAG, "onItemSelected, parent: " + parent + ", view: " + view + ", position: "
                + position + ", id: " + id);
        if (parent == null) {
            return;
        }
        switch(parent.getId()) {
            case R.id.interest_type_spinner: {
                // A change of interest type swaps the calc-type list between its simple and
                // compound variants, which can reset calcType.
                CompoundPeriod compoundPeriod = CompoundPeriod.values()[position];
                CalcPrefs.setInterestValues(context, null, compoundPeriod,
                        null, null, null, null, null, null, null, null, null);
                refreshCalcTypeSpinner();
                refreshFieldStyles();
                if (keypadView != null && keypadView.isShown() == false)
                    calcInterest(false, false);
                break;
            }
            case R.id.calc_type_spinner: {
                calcType = CalcType.values()[position];
                CalcPrefs.setInterestValues(context, null, null,
                        calcType, null, null, null, null, null, null, null, null);
                // The deposit field's title depends on both the savings type and the calc type.
                // DEPOSIT gets a deposit title, and every other type gets the target-savings
                // title.
                SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
                if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
                    if (calcType == CalcType.DEPOSIT)
                        depositTitleView.setText(R.string.monthly_deposit);
                    else
                        depositTitleView.setText(R.string.target_savings);
                } else {
                    if (calcType == CalcType.DEPOSIT)
                        depositTitleView.setText(R.string.regular_deposit);
                    else
                        depositTitleView.setText(R.string.target_savings);
                }
                refreshFieldStyles();
                // Focus returns to the deposit field, the one input that calcInterest requires for
                // every type.
                depositEditText.requestFocus();
                if (keypadView != null && keypadView.isShown() == false)
                    calcInterest(false, false);
                break;
            }
            case R.id.savings_type_spinner: {
                // Position 0 gets the monthly-deposit title for the expected deposit, and any
                // other position gets the regular-deposit title.
                expectedDepositTitleView.setText((position == 0 ? R.string.monthly_deposit : R.string.regular_deposit));

                SavingsType savingsType = SavingsType.values()[position];
                CalcPrefs.setInterestValues(context, savingsType, null,
                        null, null, null, null, null, null, null, null, null);
                refreshCalcTypeSpinner();
                refreshFieldStyles();
                if (keypadView != null && keypadView.isShown() == false)
                    calcInterest(false, false);
                break;
            }
            case R.id.tax_rate_spinner: {
                String taxRate;

                // Stores the chosen rate as percent text, the reverse of the mapping in
                // onViewCreated and loadHistory. Positions out of range fall back to 15.4.
                if (position == 3) {
                    taxRate = "0";
                } else if (position == 2) {
                    taxRate = "1.4";
                } else if (position == 1) {
                    taxRate = "9.5";
                } else if (position == 0) {
                    taxRate = "15.4";
                } else {
                    taxRate = "15.4";
                }
                CalcPrefs.setInterestValues(context, null, null,
                        null, null, null, null, taxRate, null, null, null, null);
                if (keypadView != null && !keypadView.isShown()) {
                    calcInterest(false, false);
                }
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {

    }

    /**
     * Required by EditValueListener. Value changes need no handling in this fragment.
     */
    @Override
    public final void onValueChanged(int viewId, String oldValue) {
    }

    /**
     * The history button opens the right drawer, and the keypad back image brings the keypad back.
     * The menu button and the title both open the left drawer.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            default:
                break;
        }
    }

    /**
     * On finger-up over any input field, the updater is queued and the keypad slides in if it is
     * hidden. Returning false leaves the event unconsumed, so the field still handles the touch
     * itself.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.initial_deposit_edittext:
                case R.id.interest_rate_edittext:
                case R.id.period_edittext:
                case R.id.deposit_edittext:
                case R.id.tax_rate_edittext:
                case R.id.monthly_deposit_edittext:
                    postRefresh();
                    if (keypadView != null && keypadView.isShown() == false)
                        showKeypad();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Checks the inputs, solves for the quantity the calc type names, then fills the results.
     * animate chooses the keypad slide-out over an instant swap, and addHistory stores the run. On
     * any failed check, focus moves to the field concerned, a toast appears and the method returns
     * before any view or preference changes.
     */
    void calcInterest(boolean animate, boolean addHistory) {
        Logger.info(TAG, "calcInterest: " + animate + ", " + addHistory);

        // Only the focused field is asked. If its calculate() returns true, the method stops here
        // and computes nothing.
        if (depositEditText.isFocused() && depositEditText.calculate())
            return;
        if (initialDepositEditText.isFocused() && initialDepositEditText.calculate())
            return;
        if (monthlyDepositEditText.isFocused() && monthlyDepositEditText.calculate())
            return;
        if (periodEditText.isFocused() && periodEditText.calculate())
            return;
        if (interestRateEditText.isFocused() && interestRateEditText.calculate())
            return;
        if (taxRateEditText.isFocused() && taxRateEditText.calculate())
            return;

        // 예금 계산 시 예치금 숫자 입력 X
        double deposit = depositEditText.getValue();
        // A zero deposit is rejected for every type, since it is the amount or target that all
        // formulas start from.
        if (deposit == 0) {
            depositEditText.requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // 이율 계산 시 연간 이율 숫자 입력 X
        double annualRate = interestRateEditText.getValue() / 100;
        // This check reads the calcType field, not the spinner value read further down. A zero
        // rate passes only when the rate is the unknown.
        if (annualRate == 0 && calcType != CalcType.CALC_INTEREST) {
            interestRateEditText.requestFocus();
            Toast.makeText(context, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        // 기간 계산 시 계산 기간 숫자 입력 X
        double period = periodEditText.getValue();
        // In the same way, a zero period passes only when the period is the unknown.
        if (period == 0 && calcType != CalcType.CALC_PERIOD) {
            periodEditText.requestFocus();
            Toast.makeText(context, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }

        SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
        CompoundPeriod compoundPeriod = CompoundPeriod.values()[interestTypeSpinner.getSelectedItemPosition()];
        // From here on, a local calcType read from the spinner shadows the field. onItemSelected
        // sets the field from the same spinner position.
        CalcType calcType = CalcType.values()[calcTypeSpinner.getSelectedItemPosition()];

        // The initial deposit counts only while the option is enabled, offered (deposit
        // calculations) and the field has text. Otherwise it stays 0.
        double initialDeposit = 0;
        if (initialDepositEnabled && calcType == CalcType.DEPOSIT) {
            if (initialDepositEditText.getRawText().length() > 0)
                initialDeposit = initialDepositEditText.getValue();
        }

        // In the Korean locale, spinner positions map to the fractions 0.154, 0.095, 0.014 and 0.
        // Elsewhere the typed percent is divided by 100, and an empty field means no tax.
        double taxRate = 0;
        if (isKorean()) {
            switch (taxRateSpinner.getSelectedItemPosition()) {
                case 0:
                    taxRate = 0.154;
                    break;
                case 1:
                    taxRate = 0.095;
                    break;
                case 2:
                    taxRate = 0.014;
                    break;
                default:
                    taxRate = 0;
                    break;
            }
        } else {
            if (taxRateEditText.getRawText().length() > 0)
                taxRate = taxRateEditText.getValue() / 100;
        }

        // Currency decimal places. They round the solved deposit and format every currency result
        // view.
        int digit = NumberFormatter.getPrecision();

        // Compounding periods per year. SIMPLE uses 1, which also makes the APR computed further
        // down equal the nominal rate.
        double termCount = 1;

        switch (compoundPeriod) {
            case MONTHLY:
                termCount = 12;
                break;
            case QUARTERLY:
                termCount = 4;
                break;
            case HALFYEARLY:
                termCount = 2;
                break;
            case SIMPLE:
            default:
                termCount = 1;
                break;
        }

        double monthlyDeposit = 0;
        // Only these two types read the monthly deposit field. An empty or zero field is rejected,
        // as the value becomes a divisor below.
        if (calcType == CalcType.CALC_PERIOD || calcType == CalcType.CALC_INTEREST) {
            if (monthlyDepositEditText.getValue() == 0) {
                monthlyDepositEditText.requestFocus();
                Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
                return;
            } else {
                monthlyDeposit = monthlyDepositEditText.getValue();
            }
        }

        // All six outputs start at zero, and every branch fills them by the same identities.
        // Pre-tax interest is maturity minus principal, tax is that interest times the rate, and
        // both after-tax figures subtract the tax.
        double expectedDeposit = 0, totalPrincipal = 0, preTaxInterest = 0, taxes = 0, afterTaxInterest = 0, totalSavings = 0;

        if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
            if (compoundPeriod == CompoundPeriod.SIMPLE) {
                // 적금 - 단리
                if (calcType == CalcType.DEPOSIT) {
                    expectedDeposit = deposit;
                } else if (calcType == CalcType.FUTURE_VALUE) {
                    // Solves for the monthly deposit whose after-tax total equals the target. Each
                    // deposit earns simple interest for the months it stays in, which sums to
                    // (p+1)p/2 deposit-months. Example: a target of 1278 over 12 months at 12%
                    // with no tax gives 1278 / (78 × 0.01 + 12) = 100.
                    expectedDeposit = deposit / ((period + 1) * period / 2 * ((1 - taxRate) * annualRate) / 12
                            + period);
                    // Rounded to currency precision before the results are derived from it.
                    expectedDeposit = NumberFormatter.round(expectedDeposit, digit);
                } else if (calcType == CalcType.CALC_PERIOD) {
                    // 적금 기간 계산 시 계산 기간
                    double i = annualRate * (1 - taxRate);
                    // i is the after-tax annual rate. A target D and a monthly deposit m then
                    // satisfy i·p² + (i + 24)·p − 24·D/m = 0.
                    expectedDeposit = monthlyDeposit;
                    // solve the quadratic equation in the period
                    double linearTerm = -i - 24;
                    // Positive root of that quadratic. Example: with i 0.12, D 1278 and m 100,
                    // linearTerm is −24.12 and the root is (−24.12 + √729) / 0.24 = 12 months.
                    double value = (linearTerm + Math.sqrt(Math.pow(linearTerm, 2)
                            + 4 * i * 24 * deposit / expectedDeposit)) / (i * 2);
                    // A negative period is rejected with an error toast, and no results are shown.
                    if (value < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Rounded to two places. The period field later shows it with one.
                    period = NumberFormatter.round(value, 2);
                } else if (calcType == CalcType.CALC_INTEREST) {
                    expectedDeposit = monthlyDeposit;
                    // Rearranges the same after-tax sum to solve for the rate. Example: a target
                    // of 1278 with a deposit of 100 over 12 months and no tax gives (12.78 − 12) ×
                    // 24 / (13 × 12) = 0.12.
                    double value = (deposit / monthlyDeposit - period) * 24 / ((period + 1) * period * (1 - taxRate));

                    if (value < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The rate is still a fraction here (0.03, not 3), so 4 places keep 2 decimals
                    // of the percent shown in the field and stored in history.
                    annualRate = NumberFormatter.round(value, 4);
                }

                // number of deposit months, one less when the first month is ignored
                double months;
                // Only DEPOSIT honours the option, so the types that solve for a value always
                // count the full period.
                if (ignoreFirstMonth && calcType == CalcType.DEPOSIT) {
                    months = period - 1;
                } else {
                    months = period;
                }

                // The initial deposit earns simple interest over the whole period, and the monthly
                // deposits earn (months+1)·months/2 deposit-months. Example: 100 a month for 12
                // months at 12% gives a maturity of 1278, a principal of 1200 and pre-tax interest
                // of 78, and tax at 15.4% is 12.012.
                totalPrincipal = initialDeposit + expectedDeposit * months;
                double savingsMaturityValue = (period / 12 * annualRate + 1) * initialDeposit
                        + ((months + 1) * months / 2 * annualRate / 12 + months) * expectedDeposit;
                preTaxInterest = savingsMaturityValue - totalPrincipal;
                taxes = preTaxInterest * taxRate;
                totalSavings = savingsMaturityValue - taxes;
                afterTaxInterest = preTaxInterest - taxes;
            } else { // 적금 - 단리 이외
                double months;
                if (ignoreFirstMonth && calcType == CalcType.DEPOSIT) {
                    months = period - 1;
                } else {
                    months = period;
                }

                // sum of the growth factors of every monthly deposit until maturity
                double growthSum = 0;
                // Deposit i is compounded for months − i months, cut to whole months by the int
                // cast, and the exponent turns those months into compounding periods. Example:
                // monthly compounding over 12 months uses the exponents 12 down to 1.
                for (int i = 0; i < months; i++) {
                    growthSum += Math.pow(annualRate / termCount + 1, termCount * (int) (months - i) / 12);
                }

                if (calcType == CalcType.DEPOSIT) {
                    expectedDeposit = deposit;
                } else {
                    // Non-DEPOSIT types divide the target by growthSum, so the pre-tax maturity of
                    // the deposits equals the target. The initial deposit is zero for these types.
                    expectedDeposit = deposit / growthSum;
                }

                // The initial deposit compounds over the whole period. The cast applies to the
                // period alone, so it is cut to whole months.
                double initialDepositValue = Math.pow(annualRate / termCount + 1, termCount * (int) period / 12)
                        * initialDeposit;
                totalPrincipal = initialDeposit + months * expectedDeposit;

                double savingsMaturityValue = initialDepositValue + growthSum * expectedDeposit;

                preTaxInterest = savingsMaturityValue - totalPrincipal;
                taxes = preTaxInterest * taxRate;
                totalSavings = savingsMaturityValue - taxes;
                afterTaxInterest = preTaxInterest - taxes;
            }
        } else {
            if (compoundPeriod == CompoundPeriod.SIMPLE) {
                // 예금 - 단리
                if (calcType == CalcType.DEPOSIT) {
                    expectedDeposit = deposit;
                } else if (calcType == CalcType.FUTURE_VALUE) {
                    // Solves for a single sum whose after-tax total equals the target: maturity
                    // minus tax on the interest is E·(1 + p/12·r·(1 − t)). Example: a target of
                    // 1102 over 12 months at 12% with 15% tax gives 1102 / 1.102 = 1000.
                    expectedDeposit = deposit / (1 + period / 12 * annualRate * (1 - taxRate));
                    expectedDeposit = NumberFormatter.round(expectedDeposit, digit);
                } else if (calcType == CalcType.CALC_PERIOD) {
                    expectedDeposit = monthlyDeposit;
                    // Inverts the same relation to get the period in months. Example: a target of
                    // 1102 from a deposit of 1000 at 12% with 15% tax gives 0.102 / 0.102 × 12 =
                    // 12.
                    double value = (deposit / expectedDeposit - 1) / (annualRate * (1 - taxRate)) * 12;
                    if (value < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    period = NumberFormatter.round(value, 2);
                } else if (calcType == CalcType.CALC_INTEREST) {
                    expectedDeposit = monthlyDeposit;
                    // Inverts it to get the annual rate. Example: a target of 1102 from 1000 over
                    // 12 months with 15% tax gives 0.102 / 0.85 = 0.12.
                    double value = (deposit / expectedDeposit - 1) / ((period / 12) * (1 - taxRate));
                    if (value < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    annualRate = NumberFormatter.round(value, 4);
                }

                // A single sum, so the principal equals the deposit.
                totalPrincipal = expectedDeposit;

                double savingsMaturityValue = expectedDeposit * (1 + period / 12 * annualRate);

                preTaxInterest = savingsMaturityValue - totalPrincipal;
                taxes = preTaxInterest * taxRate;
                totalSavings = savingsMaturityValue - taxes;
                afterTaxInterest = preTaxInterest - taxes;

            } else { // 예금 - 단리 이외
                if (calcType == CalcType.DEPOSIT) {
                    expectedDeposit = deposit;
                } else if (calcType == CalcType.FUTURE_VALUE) {
                    // After-tax maturity is E·(t + g·(1 − t)), where g is the compound growth
                    // factor, so dividing the target by that bracket gives the deposit.
                    expectedDeposit = deposit / (taxRate +
							Math.pow(1 + annualRate / termCount, termCount * period / 12) * (1 - taxRate));
                    expectedDeposit = NumberFormatter.round(expectedDeposit, digit);
                }
                totalPrincipal = expectedDeposit;

                // g is (1 + r/n) raised to n·p/12. Unlike the installment branch, this branch does
                // not cut the period to whole months.
                double savingsMaturityValue = Math.pow(1 + annualRate / termCount, termCount * period / 12) * expectedDeposit;

                preTaxInterest = savingsMaturityValue - totalPrincipal;
                taxes = preTaxInterest * taxRate;
                totalSavings = savingsMaturityValue - taxes;

                afterTaxInterest = preTaxInterest - taxes;

                expectedDeposit = totalPrincipal;
            }
        }

        // The animated path hands the result-panel reveal to InterestKeypadSlideOutListener. The
        // non-animated path switches visibility directly.
        if (animate) {
            Animation slideAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            slideAnim.setAnimationListener(new InterestKeypadSlideOutListener(this));
            keypadView.startAnimation(slideAnim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // Recorded through CalcPrefs as true. showKeypad records false.
        CalcPrefs.setLastInterestKeypadState(context, true);

        // Effective annual rate in percent. Example: 12% compounded monthly gives 100 × (1.01¹² −
        // 1) ≈ 12.68.
        double apr = 100 * (Math.pow(1 + annualRate / termCount, termCount) - 1);

        // The solved value is written back into the field that was the unknown: the deposit with
        // currency precision, the period with one decimal, and the rate as a percent with two.
        if (calcType == CalcType.FUTURE_VALUE) {
            monthlyDepositEditText.setDoubleWithFormatStripZeros(expectedDeposit, digit);
        } else if (calcType == CalcType.CALC_PERIOD) {
            periodEditText.setDoubleWithFormatStripZeros(period, 1);
        } else if (calcType == CalcType.CALC_INTEREST) {
            interestRateEditText.setDoubleWithFormatStripZeros(annualRate * 100, 2);
        }

        expectedDepositView.setDoubleWithFormatStripZeros(expectedDeposit, digit);
        totalPrincipalView.setDoubleWithFormatStripZeros(totalPrincipal, digit);
        preTaxInterestView.setDoubleWithFormatStripZeros(preTaxInterest, digit);
        taxesView.setDoubleWithFormatStripZeros(taxes, digit);
        afterTaxInterestView.setDoubleWithFormatStripZeros(afterTaxInterest, digit);
        totalSavingsView.setDoubleWithFormatStripZeros(totalSavings, digit);

        aprView.setDoubleWithFormatStripZeros(apr, 2);

        // For installment DEPOSIT runs, the stored deposit is expectedDeposit, which equals the
        // entered amount there, and the initial deposit is stored only while the option is on.
        // Both rates are stored as percents.
        if (addHistory) {
            if (savingsType == SavingsType.INSTALLMENT_SAVINGS && calcType == CalcType.DEPOSIT) {
                addToHistory(savingsType,compoundPeriod, calcType,
                        expectedDeposit, period, annualRate * 100, taxRate * 100, ignoreFirstMonth,
                        initialDepositEnabled ? initialDeposit : 0, expectedDeposit,
                        totalPrincipal, preTaxInterest, taxes, afterTaxInterest, totalSavings, apr);
            } else {
                addToHistory(savingsType,compoundPeriod, calcType,
                        deposit, period, annualRate * 100, taxRate * 100, ignoreFirstMonth,
                        initialDeposit, expectedDeposit,
                        totalPrincipal, preTaxInterest, taxes, afterTaxInterest, totalSavings, apr);
            }
        }
    }

    /**
     * Does the reverse of calcInterest. The back image hides, the keypad becomes visible and
     * slides in, and the results fade from opaque to transparent over 300 ms, handing the panel to
     * the fade listener. The stored keypad state becomes false.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation slideAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        slideAnim.setAnimationListener(new InterestKeypadSlideInListener(this));
        keypadView.startAnimation(slideAnim);

        AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
        fadeAnim.setDuration(300);
        fadeAnim.setAnimationListener(new InterestResultFadeOutListener(this));
        resultLayout.startAnimation(fadeAnim);

        CalcPrefs.setLastInterestKeypadState(context, false);
    }

    /**
     * Does nothing before the keypad view has been looked up. Otherwise it asks the keypad to tint
     * its background.
     */
    public final void resetKeypad() {
        if (keypadView == null)
            return;
        keypadView.tintBackground();
    }

    /**
     * Locale test used by setup, tax handling, history loading and clearing. Any locale string
     * that contains ko counts.
     */
    static boolean isKorean() {
        return LocaleUtil.getLocaleString().contains("ko");
    }

    /**
     * Picks one of four calc-type lists, by whether the savings position is 0 and by simple versus
     * compound interest, then selects calcType again. For compound interest, types with an ordinal
     * above 1 fall back to DEPOSIT, so the selection stays within the first two items.
     */
    private void refreshCalcTypeSpinner() {
        int savingsType = savingsTypeSpinner.getSelectedItemPosition();
        CompoundPeriod compoundPeriod = CompoundPeriod.values()[interestTypeSpinner.getSelectedItemPosition()];
        ArrayAdapter<CharSequence> adapter;
        if (compoundPeriod == CompoundPeriod.SIMPLE) {
            adapter = ArrayAdapter.createFromResource(context,
                    (savingsType == 0 ? R.array.calc_type_installment_array : R.array.calc_type_regular_array), android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(adapter);
        } else {
            adapter = ArrayAdapter.createFromResource(context,
                    (savingsType == 0 ? R.array.calc_type_installment_compound_array : R.array.calc_type_regular_compound_array), android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(adapter);

            // 복리에서는 계산 유형을 처음 두 가지로 제한
            if (this.calcType.ordinal() > 1) {
                this.calcType = CalcType.DEPOSIT;
            }
        }
        calcTypeSpinner.setSelection(calcType.ordinal());
    }

    /**
     * Reapplies visibility, colors, enablement and titles for the current savings type and
     * calcType. Every style is first reset to plain white, so that only the unknown field ends up
     * highlighted, disabled and given the target background.
     */
    private void refreshFieldStyles() {
        SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
        if (savingsType == SavingsType.INSTALLMENT_SAVINGS && this.calcType == CalcType.DEPOSIT) {
            initialOptionButtonLayout.setVisibility(View.VISIBLE);
            // For installment DEPOSIT, the input block follows the checkbox. Otherwise both rows
            // are hidden.
            initialOptionLayout.setVisibility(initialDepositCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            initialOptionButtonLayout.setVisibility(View.GONE);
            initialOptionLayout.setVisibility(View.GONE);
        }
        Resources res = getResources();
        final int titleColor = res.getColor(R.color.white);
        final int textColor = titleColor;
        final int highlightColor = res.getColor(R.color.highlight_yellow);
        monthlyDepositTitleView.setTextColor(titleColor);
        monthlyDepositTitleView.setTypeface(null, Typeface.NORMAL);
        monthlyDepositEditText.setTextColor(textColor);
        rateTitleView.setTextColor(titleColor);
        rateTitleView.setTypeface(null, Typeface.NORMAL);
        interestRateEditText.setTextColor(textColor);
        periodTitleView.setTextColor(titleColor);
        periodTitleView.setTypeface(null, Typeface.NORMAL);
        periodEditText.setTextColor(textColor);

        if (savingsType == SavingsType.INSTALLMENT_SAVINGS)
            monthlyDepositTitleView.setText(R.string.monthly_deposit);
        else
            monthlyDepositTitleView.setText(R.string.regular_deposit);
        rateTitleView.setText(R.string.annual_int_rate);
        periodTitleView.setText(R.string.period_month);
        // Non-DEPOSIT types show the option row again with its checkbox hidden. They always show
        // the monthly deposit field, either as an input or as the answer.
        if (this.calcType != CalcType.DEPOSIT) {
            initialOptionButtonLayout.setVisibility(View.VISIBLE);

            initialDepositCheckBox.setVisibility(View.GONE);
            monthlyDepositTitleView.setVisibility(View.VISIBLE);
            // highlight the field that is being solved for
            if (this.calcType == CalcType.FUTURE_VALUE) {
                monthlyDepositTitleView.setTextColor(highlightColor);
                monthlyDepositTitleView.setTypeface(null, Typeface.BOLD);
                monthlyDepositEditText.setTextColor(highlightColor);
                if (savingsType == SavingsType.INSTALLMENT_SAVINGS)
                    monthlyDepositTitleView.setText(getString(R.string.monthly_deposit) + " = ?" );
                else
                    monthlyDepositTitleView.setText(getString(R.string.regular_deposit) + " = ?" );
            } else if (this.calcType == CalcType.CALC_INTEREST) {
                rateTitleView.setTextColor(highlightColor);
                rateTitleView.setTypeface(null, Typeface.BOLD);
                interestRateEditText.setTextColor(highlightColor);
                rateTitleView.setText(getString(R.string.annual_int_rate) + " = ?" );
            } else if (this.calcType == CalcType.CALC_PERIOD) {
                periodTitleView.setTextColor(highlightColor);
                periodTitleView.setTypeface(null, Typeface.BOLD);
                periodEditText.setTextColor(highlightColor);
                periodTitleView.setText(getString(R.string.period_month) + " = ?");
            }
            monthlyDepositEditText.setVisibility(View.VISIBLE);
            // The unknown field is disabled, so it holds only the computed value.
            monthlyDepositEditText.setEnabled(this.calcType != CalcType.FUTURE_VALUE);
            periodEditText.setEnabled(this.calcType != CalcType.CALC_PERIOD);
            interestRateEditText.setEnabled(this.calcType != CalcType.CALC_INTEREST);
            monthlyDepositEditText.setBackgroundResource(this.calcType == CalcType.FUTURE_VALUE ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
            periodEditText.setBackgroundResource(this.calcType == CalcType.CALC_PERIOD ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
            interestRateEditText.setBackgroundResource(this.calcType != CalcType.CALC_INTEREST ? R.drawable.round_edittext_bg : R.drawable.round_edittext_bg_target);
        } else {
            initialDepositCheckBox.setVisibility(View.VISIBLE);
            // DEPOSIT keeps the title's space by using INVISIBLE but removes the field by using
            // GONE, and every field is enabled again.
            monthlyDepositTitleView.setVisibility(View.INVISIBLE);
            monthlyDepositEditText.setVisibility(View.GONE);
            monthlyDepositEditText.setEnabled(true);
            periodEditText.setEnabled(true);
            interestRateEditText.setEnabled(true);
            monthlyDepositEditText.setBackgroundResource(R.drawable.round_edittext_bg);
            periodEditText.setBackgroundResource(R.drawable.round_edittext_bg);
            interestRateEditText.setBackgroundResource(R.drawable.round_edittext_bg);
        }
        // Padding is set after the backgrounds because setting a background drawable can replace a
        // view's padding. The 10 dp are converted with the screen density.
        monthlyDepositEditText.setPadding(0, 0, (int) (10 * AppUtils.getDensity()), 0);
        periodEditText.setPadding(0, 0, (int) (10 * AppUtils.getDensity()), 0);
        interestRateEditText.setPadding(0, 0, (int) (10 * AppUtils.getDensity()), 0);

        expectedDepositLayout.setVisibility(this.calcType != CalcType.DEPOSIT ? View.VISIBLE : View.GONE);

        // Queues the updater, since field visibility and enablement have just changed.
        postRefresh();
    }

    /**
     * Posts a new InterestClearButtonUpdater to the handler, so it runs after the current callback
     * finishes instead of at once.
     */
    final void postRefresh() {
        handler.post(new InterestClearButtonUpdater(this));
    }

    /**
     * Stores a calculation as a history row, with every number converted by
     * NumberFormatter.toPlainString and id −1 for a new row. The row is inserted only when
     * InterestHistoryTable.exists reports no match, so repeating the same calculation adds
     * nothing. Either way, the history list is then told to update its visibility.
     */
    private void addToHistory(SavingsType savingsType, CompoundPeriod compoundPeriod, CalcType calcType,
                              double deposit, double period, double annualRate, double taxRate, boolean ignoreFirstMonth,
                              double initialDeposit, double monthlyDeposit,
                              double totalPrincipal, double preTaxInterest, double taxes, double afterTaxInterest,
                              double totalSavings, double apr) {
        InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        InterestHistoryRow history = new InterestHistoryRow();
        history.id = -1;
        history.savingsType = savingsType;
        history.interestType = compoundPeriod;
        history.calcType = calcType;
        history.depositAmount = NumberFormatter.toPlainString(deposit);
        history.period = NumberFormatter.toPlainString(period);
        history.interestRate = NumberFormatter.toPlainString(annualRate);
        history.taxRate = NumberFormatter.toPlainString(taxRate);
        history.ignoreFirstMonth = ignoreFirstMonth;
        history.initialDeposit = NumberFormatter.toPlainString(initialDeposit);
        history.calculatedDeposit = NumberFormatter.toPlainString(monthlyDeposit);
        history.totalPrincipal = NumberFormatter.toPlainString(totalPrincipal);
        history.preTaxInterest = NumberFormatter.toPlainString(preTaxInterest);
        history.taxes = NumberFormatter.toPlainString(taxes);
        history.afterTaxInterest = NumberFormatter.toPlainString(afterTaxInterest);
        history.totalSavings = NumberFormatter.toPlainString(totalSavings);
        history.apr = NumberFormatter.toPlainString(apr);

        if (InterestHistoryTable.exists(context, history) == false) {
            table.insert(context, history);
            Logger.info(TAG, "addToHistory, insert success");
        } else {
            Logger.info(TAG, "addToHistory, already exists");
        }

        if (historyListener != null)
            historyListener.updateVisibility();
    }

    /**
     * Puts a history row back into the inputs and opens the keypad; an unknown id does nothing.
     * Spinners are selected by ordinal, so the stored enums must follow each list's order. The
     * stored computed deposit goes into the monthly deposit field.
     */
    public final void loadHistory(int id) {
        InterestHistoryRow row = InterestHistoryTable.getInstance(context).getRow(id);
        if (row == null)
            return;
        
        // With the keypad shown, the spinner selections made next do not trigger calcInterest.
        showKeypad();

        savingsTypeSpinner.setSelection(row.savingsType.ordinal());
        interestTypeSpinner.setSelection(row.interestType.ordinal());
        calcTypeSpinner.setSelection(row.calcType.ordinal());

        depositEditText.setTextWithFormat(row.depositAmount);
        monthlyDepositEditText.setTextWithFormat(row.calculatedDeposit);

        initialDepositEditText.setTextWithFormat(row.initialDeposit);

        // A stored initial deposit above zero turns the option on. Zero or less turns it off,
        // keeping the flag and the checkbox in step.
        double initialDeposit = NumberFormatter.parseDouble(row.initialDeposit);
        if (initialDeposit > 0) {
            initialDepositEnabled = true;
            initialDepositCheckBox.setChecked(true);
        } else {
            initialDepositEnabled = false;
            initialDepositCheckBox.setChecked(false);
        }

        periodEditText.setTextWithFormatStripZeros(row.period);
        interestRateEditText.setTextWithFormatStripZeros(row.interestRate);

        // Uses the same percent-to-position mapping as onViewCreated, with 15.4 as the fallback.
        if (isKorean()) {
            double taxRate = NumberFormatter.parseDouble(row.taxRate, 15.4);
            int index;
            if (taxRate == 9.5)
                index = 1;
            else if (taxRate == 1.4)
                index = 2;
            else if (taxRate == 0)
                index = 3;
            else
                index = 0;
            taxRateSpinner.setSelection(index);
        } else {
            taxRateEditText.setTextWithFormat(row.taxRate);
        }

        ignoreFirstMonthCheckBox.setChecked(row.ignoreFirstMonth);
    }

    /**
     * Static helper that takes the fragment explicitly and empties every input. It skips the tax
     * field in the Korean locale, where the spinner takes its place.
     */
    static void clearAllInputs(InterestFragment f) {
        f.depositEditText.clear();
        f.initialDepositEditText.clear();
        f.monthlyDepositEditText.clear();
        f.periodEditText.clear();
        f.interestRateEditText.clear();

        if (!isKorean())
            f.taxRateEditText.clear();
    }
}
