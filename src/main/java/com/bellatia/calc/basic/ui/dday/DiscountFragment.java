/*
 * Implements the discount calculator screen, which works in one of two modes chosen by the type
 * spinner: deriving the discount amount and final price from a principal and rates, or deriving a
 * rate from the principal and a deducted amount. onViewCreated restores the last inputs from
 * default SharedPreferences when keeping last input is enabled, then wires the edit fields, unit
 * spinners and keypad to helper watcher and listener objects that each receive this fragment.
 * calcDiscount validates the inputs, fills the result views for the selected mode, hides the
 * keypad and can store the run through DiscountHistoryTable. loadHistory puts a stored row back
 * into the fields, and spinner changes write single values back through CalcPrefs.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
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
import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.control.NumberFormatTextView;
import com.bellatia.calc.basic.ui.control.NumberFormatType;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class DiscountFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, EditValueListener {

    private static final String LOG_TAG = "DiscountFragment";
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment; postClearButtonUpdate uses it to defer work until the current event has been
     * handled.
     */
    private Handler handler = new Handler();
    /**
     * Application context taken in onCreateView; it is used for preferences, toasts, animations
     * and the history table, so those calls need onCreateView to have run first.
     */
    Context context;
    Activity activity;

    KeypadCurrencyView keypadView;
    View keypadBackView;

    ViewGroup resultLayout;
    private ViewGroup resultCalcAmountLayout;
    private ViewGroup resultPrincipalLayout;
    private ViewGroup resultMinusAmountLayout;
    private ViewGroup resultExtraMinusAmountLayout;

    private Spinner calcTypeSpinner;
    /**
     * Mode read from preferences at startup and replaced on each type-spinner selection;
     * calcDiscount and updateResultLayout read the spinner position directly rather than this
     * field.
     */
    DiscountMode calcType;

    private NumberFormatTextView principalText;
    MultiEditText principalEdit;

    private ViewGroup taxRateLayout;
    MultiEditText taxRateEdit;

    private ViewGroup discountRateLayout;
    MultiEditText discountRateEdit;
    MultiEditText discountExtraEdit;

    private Spinner discountUnitSpinner;
    /**
     * Position in the discount unit spinner: 0 is the "%" entry and any other position is treated
     * as a currency amount ("c" when saved).
     */
    private int discountUnitIndex;

    private Spinner extraUnitSpinner;
    private int extraUnitIndex;

    private TextView principalTitle;
    private TextView minusAmountTitle;
    private TextView extraMinusTitle;

    private NumberFormatTextView minusAmountText;
    private NumberFormatTextView extraMinusText;

    private ViewGroup discountAmountLayout;
    MultiEditText minusAmountEdit;
    MultiEditText finalAmountEdit;

    private ViewGroup resultDiscountFinalAmountLayout;
    private NumberFormatTextView finalAmountText;

    private ViewGroup resultDiscountRateLayout;
    private NumberFormatTextView rateText;

    /**
     * Drawer fragment created in onViewCreated; saveHistory asks it to refresh after a history
     * write.
     */
    private DiscountHistoryFragment historyRefresher;

    private ViewGroup resultDiscountTotalRateLayout;
    private NumberFormatTextView totalRateText;

    /**
     * Static entry point that runs a full calculation with the keypad slide-out animation and a
     * history write, for callers that hold only the fragment reference.
     */
    static void calcDiscountAndSave(DiscountFragment fragment) {
        fragment.calcDiscount(true, true);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.info(LOG_TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity stored in onAttach and falls back to getActivity() when onAttach has
     * not stored one.
     */
    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Keeps the application context rather than the activity, so later uses of context do not
        // hold on to the activity.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_discount, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        Logger.info(LOG_TAG, "onViewCreated");

        ((MainActivity) getHostActivity()).setRightDrawerListener(null);

        // A new history fragment is installed in the right drawer each time the view is created,
        // after the drawer listener is cleared.
        historyRefresher = new DiscountHistoryFragment();
        ((MainActivity) getHostActivity()).setRightDrawerFragment(historyRefresher);
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Slot order is calc type, principal, tax rate, discount rate, discount unit, extra rate,
        // extra unit, minus amount, final amount. It matches the argument order of
        // CalcPrefs.saveDiscountValues. "p" marks a percent unit; these defaults apply when last
        // values are not kept.
        String[] savedState = {
                DiscountMode.DISCOUNT_AMOUNT.name(), "", "", "", "p", "", "p", "", ""
        };
        // Without a context, or when keeping last input is off, the defaults above are used
        // unchanged.
        if (context != null && CalcPrefs.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            savedState[0] = pref.getString("last_discount_calc_type", savedState[0]);
            savedState[1] = pref.getString("last_discount_principal", savedState[1]);
            savedState[2] = pref.getString("last_discount_tax_rate", savedState[2]);
            savedState[3] = pref.getString("last_discount_rate", savedState[3]);
            savedState[4] = pref.getString("last_discount_unit", savedState[4]);
            savedState[5] = pref.getString("last_discount_rate_extra", savedState[5]);
            savedState[6] = pref.getString("last_discount_unit_extra", savedState[6]);
            savedState[7] = pref.getString("last_discount_minus_amount", savedState[7]);
            savedState[8] = pref.getString("last_discount_final_amount", savedState[8]);
        }

        // Only the exact string "p" selects the percent position 0; any other stored value,
        // including an unexpected one, selects position 1.
        discountUnitIndex = savedState[4].equals("p") ? 0 : 1;
        extraUnitIndex = savedState[6].equals("p") ? 0 : 1;

        // valueOf throws IllegalArgumentException if the stored calc type is not a DiscountMode
        // constant name.
        calcType = DiscountMode.valueOf(savedState[0]);

        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.discount_calc_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(adapter);
        // Spinner positions map to DiscountMode by ordinal, here and through values()[position]
        // elsewhere, so the entries of discount_calc_type_array must follow the enum's declaration
        // order.
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);

        principalEdit = (MultiEditText) view.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(NumberFormatType.CURRENCY);
        principalEdit.setTextWithFormat(savedState[1]);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(NumberFormatter.formatCurrency(0.0, 0));
        principalEdit.setOnTouchListener(this);
        principalEdit.addTextChangedListener(new DiscountPrincipalWatcher(this));

        taxRateLayout = (ViewGroup) view.findViewById(R.id.tax_rate_layout);
        taxRateEdit = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
        taxRateEdit.setFocusOnly();
        taxRateEdit.setFormatType(NumberFormatType.PERCENT);
        taxRateEdit.setTextWithFormatStripZeros(savedState[2]);
        taxRateEdit.setDigitLimit(3, 2);
        taxRateEdit.setHint("0%");
        taxRateEdit.setOnTouchListener(this);
        taxRateEdit.addTextChangedListener(new DiscountTaxRateWatcher(this));

        discountRateLayout = (ViewGroup) view.findViewById(R.id.discount_rate_layout);
        discountRateEdit = (MultiEditText) view.findViewById(R.id.discount_edittext);
        discountRateEdit.setFocusOnly();
        discountRateEdit.setFormatType(NumberFormatType.NUMBER);
        discountRateEdit.setTextWithFormatStripZeros(savedState[3]);
        discountRateEdit.setDigitLimit(4, 2);
        discountRateEdit.setHint("0");
        discountRateEdit.setOnTouchListener(this);
        discountRateEdit.addTextChangedListener(new DiscountRateWatcher(this));

        // The "%" entry is always first, so position 0 means percent in both unit spinners; up to
        // two currency symbols follow.
        List<CharSequence> unitList = new ArrayList<>();
        unitList.add("%");

        String[] units = CalcPrefs.getCurrencySymbols(context);
        String unit1 = units[0];
        // Empty symbols are skipped, so the list holds one to three entries depending on the
        // configured currencies.
        if (unit1.length() != 0) {
            unitList.add(unit1);
        }

        String unit2 = units[1];
        if (unit2.length() != 0) {
            unitList.add(unit2);
        }

        // The discount and extra spinners get separate adapters over the same unit list, so both
        // show the same choices.
        discountUnitSpinner = (Spinner) view.findViewById(R.id.discount_unit_spinner);
        ArrayAdapter<CharSequence> discountUnitAdapter = new ArrayAdapter<>(getHostActivity(),
                R.layout.simple_spinner_center_item, unitList);
        discountUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        discountUnitSpinner.setAdapter(discountUnitAdapter);
        discountUnitSpinner.setSelection(discountUnitIndex);
        discountUnitSpinner.setOnItemSelectedListener(this);

        discountExtraEdit = (MultiEditText) view.findViewById(R.id.discount_extra_edittext);
        discountExtraEdit.setFocusOnly();
        discountExtraEdit.setFormatType(NumberFormatType.NUMBER);
        discountExtraEdit.setTextWithFormatStripZeros(savedState[5]);
        discountExtraEdit.setDigitLimit(4, 2);
        discountExtraEdit.setHint("0");
        discountExtraEdit.setOnTouchListener(this);
        discountExtraEdit.addTextChangedListener(new DiscountExtraWatcher(this));

        extraUnitSpinner = (Spinner) view.findViewById(R.id.discount_extra_unit_spinner);
        ArrayAdapter<CharSequence> extraUnitAdapter = new ArrayAdapter<>(getHostActivity(),
                R.layout.simple_spinner_center_item, unitList);
        extraUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        extraUnitSpinner.setAdapter(extraUnitAdapter);
        extraUnitSpinner.setSelection(extraUnitIndex);
        extraUnitSpinner.setOnItemSelectedListener(this);

        discountAmountLayout = (ViewGroup) view.findViewById(R.id.discount_amount_layout);
        minusAmountEdit = (MultiEditText) view.findViewById(R.id.discount_minus_amount_edittext);
        minusAmountEdit.setFocusOnly();
        minusAmountEdit.setFormatType(NumberFormatType.CURRENCY);
        minusAmountEdit.setTextWithFormat(savedState[7]);
        minusAmountEdit.setDigitLimit(12, 2);
        minusAmountEdit.setHint(NumberFormatter.formatNumber(0.0, 0));
        minusAmountEdit.setOnTouchListener(this);
        minusAmountEdit.addTextChangedListener(new DiscountMinusAmountWatcher(this));

        finalAmountEdit = (MultiEditText) view.findViewById(R.id.discount_final_amount_edittext);
        finalAmountEdit.setFocusOnly();
        finalAmountEdit.setFormatType(NumberFormatType.CURRENCY);
        finalAmountEdit.setTextWithFormat(savedState[8]);
        finalAmountEdit.setDigitLimit(12, 2);
        finalAmountEdit.setHint(NumberFormatter.formatNumber(0.0, 0));
        finalAmountEdit.setOnTouchListener(this);
        finalAmountEdit.addTextChangedListener(new DiscountFinalAmountWatcher(this));

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        resultCalcAmountLayout = (ViewGroup) view.findViewById(R.id.result_calc_discount_amount_layout);

        resultPrincipalLayout = (ViewGroup) view.findViewById(R.id.result_principal_layout);
        principalTitle = (TextView) view.findViewById(R.id.result_principal_title_textview);
        principalText = (NumberFormatTextView) view.findViewById(R.id.result_principal_textview);
        principalText.setFormatType(NumberFormatType.CURRENCY);

        resultMinusAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_minus_amount_layout);
        minusAmountTitle = (TextView) view.findViewById(R.id.result_discount_minus_amount_title_textview);
        minusAmountText = (NumberFormatTextView) view.findViewById(R.id.result_discount_minus_amount_textview);
        minusAmountText.setFormatType(NumberFormatType.CURRENCY);

        resultExtraMinusAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_extra_minus_amount_layout);
        extraMinusTitle = (TextView) view.findViewById(R.id.result_discount_extra_minus_amount_title_textview);
        extraMinusText = (NumberFormatTextView) view.findViewById(R.id.result_discount_extra_minus_amount_textview);
        extraMinusText.setFormatType(NumberFormatType.CURRENCY);

        resultDiscountTotalRateLayout = (ViewGroup) view.findViewById(R.id.result_discount_total_rate_layout);
        totalRateText = (NumberFormatTextView) view.findViewById(R.id.result_discount_total_rate_textview);
        totalRateText.setFormatType(NumberFormatType.PERCENT);

        resultDiscountFinalAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_final_amount_layout);
        finalAmountText = (NumberFormatTextView) view.findViewById(R.id.result_discount_final_amount_textview);
        finalAmountText.setFormatType(NumberFormatType.CURRENCY);

        resultDiscountRateLayout = (ViewGroup) view.findViewById(R.id.result_discount_rate_layout);
        rateText = (NumberFormatTextView) view.findViewById(R.id.result_discount_rate_textview);
        rateText.setFormatType(NumberFormatType.PERCENT);

        // Must run after every result view and input group above is looked up, because it toggles
        // their visibility; keypadView is still null here, so its keypad checks are skipped.
        updateResultLayout();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new DiscountKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // restore the hidden keypad state of the last session
        boolean keypadHidden = false;
        // This restores only the hidden state; when the flag is false the keypad keeps its layout
        // visibility.
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            keypadHidden = pref.getBoolean("last_discount_keypad_state", false);
        }

        if (keypadHidden) {
            // Hides without animation and shows the result layout straight away, as at the end of
            // a calculation.
            updateKeypadVisibility(false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first visible field that is still empty, checked in the order
        // principal, discount rate, deducted amount, final amount; when all are filled it goes
        // back to the principal.
        if (principalEdit.getRawText().length() == 0) {
            principalEdit.requestFocus();
        } else if (discountRateEdit.isShown() && discountRateEdit.getRawText().length() == 0) {
            discountRateEdit.requestFocus();
        } else if (minusAmountEdit.isShown() && minusAmountEdit.getRawText().length() == 0) {
            minusAmountEdit.requestFocus();
        } else if (finalAmountEdit.isShown() && finalAmountEdit.getRawText().length() == 0) {
            finalAmountEdit.requestFocus();
        } else {
            principalEdit.requestFocus();
        }

        // Posted rather than run directly, so the clear-button state is evaluated after focus has
        // changed.
        postClearButtonUpdate();
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        Logger.info(LOG_TAG, "onItemSelected, parent: " + parent + ", view: " + v + ", position: " + position + ", id: " + id);

        // A null parent is ignored before getId() is read.
        if (parent == null) {
            return;
        }

        switch (parent.getId()) {
            case R.id.calc_type_spinner:
                // values()[position] relies on the spinner entries following the enum order.
                calcType = DiscountMode.values()[position];
                // Only the calc type slot is given a value; every other slot is passed as null.
                CalcPrefs.saveDiscountValues(context, calcType, null, null, null, null, null, null, null, null);
                updateResultLayout();
                // A hidden keypad means the result layout is on screen, so the result is
                // recomputed at once, without animation or a history write; while the keypad is
                // showing the change waits for the next calculation.
                if (keypadView != null && !keypadView.isShown()) {
                    calcDiscount(false, false);
                }
                break;
            case R.id.discount_unit_spinner:
                discountUnitIndex = position;
                // Position 0 is saved as "p" and every other position as "c", matching how
                // onViewCreated and loadHistory map them back.
                CalcPrefs.saveDiscountValues(context, null, null, null, null, (position == 0 ? "p" : "c"), null, null, null, null);
                updateResultLayout();
                if (keypadView != null && !keypadView.isShown()) {
                    calcDiscount(false, false);
                }
                break;
            case R.id.discount_extra_unit_spinner:
                extraUnitIndex = position;
                CalcPrefs.saveDiscountValues(context, null, null, null, null, null, null, (position == 0 ? "p" : "c"), null, null);
                updateResultLayout();
                if (keypadView != null && !keypadView.isShown()) {
                    calcDiscount(false, false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.discount_edittext:
                    case R.id.discount_extra_edittext:
                    case R.id.discount_final_amount_edittext:
                    case R.id.discount_minus_amount_edittext:
                    case R.id.principal_edittext:
                    case R.id.tax_rate_edittext:
                        postClearButtonUpdate();
                        if (keypadView != null && !keypadView.isShown()) {
                            showKeypad();
                        }
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the edit field still gets the touch and
        // takes focus.
        return false;
    }

    /**
     * Runs in four stages: let a focused field resolve its own input, validate the required
     * values, compute and display the result for the selected mode, then hide the keypad and
     * optionally store the run.
     */
    private void calcDiscount(boolean animation, boolean saveHistory) {
        Logger.info(LOG_TAG, "calcDiscount: " + animation + ", " + saveHistory);

        // Only the focused field is asked to calculate; if it returns true the whole call stops
        // here, so the discount is computed on a later call.
        if (principalEdit.isFocused() && principalEdit.calculate()) {
            return;
        }
        if (taxRateEdit.isFocused() && taxRateEdit.calculate()) {
            return;
        }
        if (discountRateEdit.isFocused() && discountRateEdit.calculate()) {
            return;
        }
        if (discountExtraEdit.isFocused() && discountExtraEdit.calculate()) {
            return;
        }
        if (minusAmountEdit.isFocused() && minusAmountEdit.calculate()) {
            return;
        }
        if (finalAmountEdit.isFocused() && finalAmountEdit.calculate()) {
            return;
        }

        // One precision is read per calculation and used for every currency result shown below.
        int precision = NumberFormatter.getPrecision();

        double principal = principalEdit.getValue();
        // A zero principal, whether empty or typed as 0, blocks the calculation and moves focus to
        // the principal field.
        if (principal == 0) {
            principalEdit.requestFocus();
            Toast.makeText(context, R.string.alert_discount_principal_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // isShown() limits each check to the fields of the current mode, because
        // updateResultLayout hides the other mode's inputs.
        if (discountRateEdit.isShown() && discountRateEdit.getRawText().length() == 0) {
            discountRateEdit.requestFocus();
            Toast.makeText(context, R.string.alert_discount_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        // When both amount fields are visible and empty, focus goes to the deducted amount first,
        // since the ternary tests it before the final amount.
        if (minusAmountEdit.isShown() && minusAmountEdit.getRawText().length() == 0 ||
                finalAmountEdit.isShown() && finalAmountEdit.getRawText().length() == 0) {
            (minusAmountEdit.isShown() && minusAmountEdit.getRawText().length() == 0 ? minusAmountEdit : finalAmountEdit).requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        DiscountMode discountMode = DiscountMode.values()[calcTypeSpinner.getSelectedItemPosition()];
        // The tax field holds a percent, so 10 becomes 0.1 here; the tax layout is hidden in the
        // rate mode, but its value is still read and used.
        double taxRate = taxRateEdit.getValue() / 100;
        double rate = discountRateEdit.getValue();
        double extraRate = discountExtraEdit.getValue();
        double minusAmount = minusAmountEdit.getValue();
        double finalAmount = finalAmountEdit.getValue();
        double extraRateAmount;

        if (discountMode == DiscountMode.DISCOUNT_AMOUNT) {
            // Example with principal 100, tax 10, discount 20 in percent and extra 5 in percent:
            // principalResult is 110, minusAmount is 110 × 20 / 100 = 22 and finalAmount is 88.
            double principalResult = principal * (1 + taxRate);
            // With a currency unit, the typed rate is taken as a flat amount; a rate of 15 removes
            // exactly 15 from the taxed principal.
            minusAmount = discountUnitIndex == 0 ? (principalResult) * rate / 100 : rate;
            finalAmount = principalResult - minusAmount;

            extraRateAmount = 0;
            double finalMinusAmount = minusAmount;
            // The extra discount applies to the amount left after the first discount, not to the
            // principal: in the example, 88 × 5 / 100 = 4.4, leaving 83.6 and a combined deduction
            // of 26.4.
            if (extraRate > 0) {
                extraRateAmount = extraUnitIndex == 0 ? finalAmount * extraRate / 100 : extraRate;
                finalAmount -= extraRateAmount;
                finalMinusAmount = minusAmount + extraRateAmount;
            }

            // The combined rate is measured against the taxed principal: 26.4 / 110 = 0.24, shown
            // below as 24.
            double finalRate = finalMinusAmount / principalResult;

            // With a non-zero tax, the principal title is built as HTML so the tax note can be
            // rendered small and grey through Html.fromHtml.
            if (taxRate != 0) {
                String principalRate = getString(R.string.discount_principal_with_tax) +
                        " <font color=#bbbbbb><small>(" +
                        getString(R.string.discount_incl_n_tax, NumberFormatter.toPlainString(taxRateEdit.getValue())) +
                        ")</small></font>";
                principalTitle.setText(Html.fromHtml(principalRate));
            } else {
                principalTitle.setText(getString(R.string.discount_principal));
            }
            // The principal result shows the taxed value (110 in the example), not the typed
            // principal.
            principalText.setTextWithFormat(String.valueOf(principalResult), precision);

            String minusAmountStr;
            // A percent unit puts the typed rate into the title string; a currency unit uses a
            // plain title because the amount is shown beside it.
            if (discountUnitIndex == 0) {
                minusAmountStr = getString(R.string.discount_minus_n_amount,
                        NumberFormatter.toPlainString(discountRateEdit.getValue()));
            } else {
                minusAmountStr = getString(R.string.discount_minus_amount);
            }
            minusAmountTitle.setText(minusAmountStr);
            minusAmountText.setTextWithFormat(String.valueOf(minusAmount), precision);

            // The extra row is shown only when an extra amount was actually deducted; the
            // total-rate row is made visible in both branches.
            if (extraRateAmount != 0) {
                resultExtraMinusAmountLayout.setVisibility(View.VISIBLE);
                String extraMinusAmountStr;
                if (extraUnitIndex == 0) {
                    extraMinusAmountStr = getString(R.string.discount_minus_n_amount,
                            NumberFormatter.toPlainString(discountExtraEdit.getValue()));
                } else {
                    extraMinusAmountStr = getString(R.string.discount_minus_amount);
                }
                extraMinusAmountStr += " <font color=#bbbbbb><small>(" +
                        getString(R.string.discount_extra_minus) +
                        ")</small></font>";
                extraMinusTitle.setText(Html.fromHtml(extraMinusAmountStr));
                extraMinusText.setTextWithFormat(String.valueOf(extraRateAmount), precision);
                resultDiscountTotalRateLayout.setVisibility(View.VISIBLE);
            } else {
                resultExtraMinusAmountLayout.setVisibility(View.GONE);
                resultDiscountTotalRateLayout.setVisibility(View.VISIBLE);
            }

            // Both setters run on totalRateText, and the formatDecimal text set on the next line
            // is the one written last.
            totalRateText.setDoubleWithFormatStripZeros(finalRate * 100, 2);
            totalRateText.setTextWithFormat(NumberFormatter.formatDecimal(finalRate * 100, 2));

            finalAmountText.setTextWithFormat(String.valueOf(finalAmount), precision);
        } else {
            // Nothing extra is deducted in the rate mode, so the history row records 0 for the
            // extra amount.
            extraRateAmount = 0;
            if (discountMode == DiscountMode.DISCOUNT_RATE) {
                double principalResult = principal * (1 + taxRate);
                // Since principalResult already includes (1 + taxRate), the tax factors cancel and
                // the result is minusAmount / principal: a deduction of 50 from 200 gives 0.25,
                // shown as 25.
                rate = (1 + taxRate) * minusAmount / principalResult;
                String rateStr;
                rateStr = NumberFormatter.formatDecimal(rate * 100, 2);
                // Formatted rates longer than five characters get the smaller 56dp text size so
                // that they fit; shorter ones use 80dp.
                if (rateStr.length() > 5) {
                    rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(56.0f));
                } else {
                    rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(80.0f));
                }
                rateText.setTextWithFormat(rateStr);
            }
        }

        // Reached only after validation passes, so the keypad is hidden only when a result has
        // been shown.
        updateKeypadVisibility(animation);

        if (saveHistory) {
            // The tax is passed back as a percent by multiplying by 100; in the rate mode, rate
            // holds the derived fraction instead of the typed discount value.
            saveHistory(discountMode, principal, taxRate * 100, rate, (discountUnitIndex == 0 ? "p" : "c"),
                    extraRate, (extraUnitIndex == 0 ? "p" : "c"), minusAmount, extraRateAmount, finalAmount);
        }
    }

    // Hides the keypad and shows the result layout
    private void updateKeypadVisibility(boolean animation) {
        // The animated path leaves the view swap to DiscountKeypadSlideOutListener; the direct
        // path swaps the keypad and result views at once.
        if (animation) {
            Animation keypadSlideOutAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            keypadSlideOutAnim.setAnimationListener(new DiscountKeypadSlideOutListener(this));
            keypadView.startAnimation(keypadSlideOutAnim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Stores true, the hidden state, which onViewCreated reads back to restore a hidden
        // keypad.
        CalcPrefs.saveDiscountKeypadState(context, true);
    }

    private void showKeypad() {
        // The back button is made INVISIBLE rather than GONE, so it still holds its layout space
        // while the keypad slides in.
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation keypadSlideInAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        keypadSlideInAnim.setAnimationListener(new DiscountKeypadSlideInListener(this));
        keypadView.startAnimation(keypadSlideInAnim);

        // The result layout fades from opaque to transparent over 300 ms while the keypad slides
        // in; what happens when the fade ends is left to DiscountResultFadeOutListener.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new DiscountResultFadeOutListener(this));
        resultLayout.startAnimation(alphaAnimation);

        CalcPrefs.saveDiscountKeypadState(context, false);
    }

    public final void resetKeypad() {
        // Can be called before onViewCreated, when keypadView is still null, and does nothing in
        // that case.
        if (keypadView == null) {
            return;
        }

        keypadView.tintBackground();
    }

    private void updateResultLayout() {
        // Reads the spinner rather than the calcType field, so it follows whatever position the
        // spinner currently holds.
        int position = calcTypeSpinner.getSelectedItemPosition();

        DiscountMode discountMode = DiscountMode.values()[position];
        // The amount mode shows the tax and discount-rate inputs and the amount results; the other
        // mode shows the two amount inputs and the rate result.
        if (discountMode == DiscountMode.DISCOUNT_AMOUNT) {
            taxRateLayout.setVisibility(View.VISIBLE);
            discountRateLayout.setVisibility(View.VISIBLE);
            discountAmountLayout.setVisibility(View.GONE);

            resultCalcAmountLayout.setVisibility(View.VISIBLE);
            resultDiscountRateLayout.setVisibility(View.GONE);

            // When the result is on screen but the newly selected mode lacks a required value, the
            // keypad is brought back so the user can enter it; for example, switching to the
            // amount mode with the discount rate at 0 shows the keypad.
            if (keypadView != null && !keypadView.isShown()) {
                double principal = principalEdit.getValue();
                double rate = discountRateEdit.getValue();

                if (principal == 0 || rate == 0) {
                    showKeypad();
                }
            }
        } else {
            taxRateLayout.setVisibility(View.GONE);
            discountRateLayout.setVisibility(View.GONE);
            discountAmountLayout.setVisibility(View.VISIBLE);

            resultCalcAmountLayout.setVisibility(View.GONE);
            resultDiscountRateLayout.setVisibility(View.VISIBLE);

            if (keypadView != null && !keypadView.isShown()) {
                double principal = principalEdit.getValue();
                double minusAmount = minusAmountEdit.getValue();
                double finalAmount = finalAmountEdit.getValue();

                // Here any of the principal, deducted amount or final amount being 0 is enough to
                // bring back the keypad.
                if (principal == 0 || minusAmount == 0 || finalAmount == 0) {
                    showKeypad();
                }
            }
        }

        postClearButtonUpdate();
    }

    /**
     * The update is posted to the handler, so it runs after the current touch, focus or selection
     * event has finished.
     */
    final void postClearButtonUpdate() {
        handler.post(new DiscountClearButtonUpdater(this));
    }

    // Save / Load states

    private void saveHistory(DiscountMode calcType, double principal, double taxRate, double discountRate,
                             String minusUnit, double extraRate, String extraUnit,
                             double minusAmount, double extraMinusAmount, double finalAmount) {

        // The row is built with id -1, and each number is turned into a plain string before
        // storing.
        DiscountHistoryTable historyTable = DiscountHistoryTable.getInstance(context);
        DiscountHistoryTable.DiscountHistoryRow row = new DiscountHistoryTable.DiscountHistoryRow();

        row.id = -1;
        row.calcType = calcType;
        row.principal = NumberFormatter.toPlainString(principal);
        row.taxRate = NumberFormatter.toPlainString(taxRate);
        row.discountRate = NumberFormatter.toPlainString(discountRate);
        row.discountRateUnit = minusUnit;
        row.extraRate = NumberFormatter.toPlainString(extraRate);
        row.extraRateUnit = extraUnit;
        row.discountAmount = NumberFormatter.toPlainString(minusAmount);
        row.extraDiscountAmount = NumberFormatter.toPlainString(extraMinusAmount);
        row.finalAmount = NumberFormatter.toPlainString(finalAmount);

        // An existing row reported by exists() is not inserted again, so repeating the same
        // calculation adds no duplicate entry.
        if (!DiscountHistoryTable.exists(context, row)) {
            historyTable.insert(context, row);
            Logger.info(LOG_TAG, "addToHistory, insert success");
        } else {
            Logger.info(LOG_TAG, "addToHistory, already exists");
        }

        // The drawer is refreshed after both inserts and skipped duplicates.
        if (historyRefresher != null) {
            historyRefresher.refreshVisibility();
        }
    }

    public final void loadHistory(int rowid) {
        // An unknown row id returns null and leaves the screen unchanged.
        DiscountHistoryTable.DiscountHistoryRow row = DiscountHistoryTable.getInstance(context).getRow(rowid);
        if (row == null) {
            return;
        }

        // The keypad is shown first, so the restored values appear in the input form rather than
        // under an old result.
        showKeypad();
        // Changing the spinner selection triggers onItemSelected, which saves the calc type and
        // updates the layout after the fields below are set.
        calcTypeSpinner.setSelection(row.calcType.ordinal());
        principalEdit.setTextWithFormat(row.principal);
        taxRateEdit.setTextWithFormatStripZeros(row.taxRate);
        discountRateEdit.setTextWithFormatStripZeros(row.discountRate);
        discountExtraEdit.setTextWithFormatStripZeros(row.extraRate);
        // The amount fields are restored with zeros stripped, unlike the principal, which uses
        // setTextWithFormat.
        minusAmountEdit.setTextWithFormatStripZeros(row.discountAmount);
        finalAmountEdit.setTextWithFormatStripZeros(row.finalAmount);
        // The saved units, mapped to positions as in onViewCreated.
        discountUnitSpinner.setSelection(row.discountRateUnit.equals("p") ? 0 : 1);
        extraUnitSpinner.setSelection(row.extraRateUnit.equals("p") ? 0 : 1);
    }

    @Override
    public void onValueChanged(int eventType, String str) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
