/*
 * Computes a loan repayment schedule from four keypad-driven inputs and shows it as per-month rows
 * plus monthly and total summaries. onViewCreated wires up the inputs and restores saved values
 * when keep-last-input is on. It then either rebuilds the results at once or shows zeroed
 * summaries, depending on the saved keypad state. calcLoan validates the inputs, fills four
 * parallel per-month arrays for the selected repayment type, and hands them to a ResultRenderer
 * that loads the list adapter; it can also save the inputs and results as a history row. The
 * screen alternates between input mode (keypad shown, results hidden) and result mode, and
 * calcLoan and showKeypad each record the mode in preferences.
 */
package com.bellatia.calc.basic.ui.dday;

import android.annotation.SuppressLint;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.db.LoanHistoryTable;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.LoanListAdapter;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.control.NumberFormatTextView;
import com.bellatia.calc.basic.ui.control.NumberFormatType;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;

public final class LoanFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, EditValueListener {

    private ViewGroup repayTypeLayout;
    private Spinner repayTypeSpinner;
    private View inputsView;
    /**
     * The four inputs all use setFocusOnly and the same ACTION_UP touch handler. calcLoan gives
     * whichever one is focused the first chance to run calculate().
     */
    MultiEditText periodEdit, principalEdit, rateEdit, interestOnlyEdit;
    KeypadCurrencyView keypadView;
    View keypadBackView;
    private NumberFormatTextView monthlyPaymentView, totalPaymentView;
    private NumberFormatTextView monthlyInterestView, totalInterestView;
    /**
     * Used only by postClearButtonUpdate to defer the clear-button refresh until the current event
     * is done.
     */
    private Handler handler = new Handler();

    /**
     * Package-private so ResultRenderer can load the schedule arrays into it.
     */
    LoanListAdapter resultAdapter;
    Context context;
    Activity activity;

    /**
     * Holds the schedule rows; on tablets it also carries the inputs and summaries as its header
     * view.
     */
    ListView listView;
    /**
     * A blank spacer row that ResultRenderer attaches when results show and showKeypad detaches
     * again.
     */
    View footerView;
    ViewGroup resultLayout;

    /**
     * Created anew in each onViewCreated and installed as the right drawer; calcLoan calls
     * updateVisibility on it after a history save.
     */
    private LoanHistoryFragment historyListener;

    @Override
    public void onAttach(Activity activity) {
        Logger.info("LoanFragment", "onAttach");
        // Stored before the super call; getHostActivity prefers this reference.
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity() only while no activity has been recorded by onAttach.
     */
    private Activity getHostActivity() {
        return this.activity != null ? this.activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context, not the activity, is kept for strings, preferences, toasts,
        // animations and the history table.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_loan, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("LoanFragment", "onViewCreated");

        ((MainActivity) getHostActivity()).setRightDrawerListener(null);
        Activity activity = getHostActivity();

        historyListener = new LoanHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyListener);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listview);
        // On tablets the inputs and results are inflated separately and added as a list header, so
        // they scroll with the schedule rows. On phones they are part of the fragment layout.
        // Either way, every later input lookup goes through inputsView.
        if (AppUtils.isTablet()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inputsView = inflater.inflate(R.layout.view_loan_inputs_results, null);
            listView.addHeaderView(inputsView);
        } else {
            inputsView = view;
        }

        // Its height comes from the keypad_show_button_padding dimension, and it is only attached
        // as a list footer while results are shown.
        footerView = new View(activity);
        int footerHeight = this.getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight);
        footerView.setLayoutParams(params);

        resultAdapter = new LoanListAdapter(activity);
        listView.setAdapter(resultAdapter);

        // Slot order is repay type, interest-only period, principal, period, rate. Empty strings
        // leave the edits blank so their hints show.
        String[] loanDefaultArray = {RepaymentType.LEVEL_PAYMENT.name(), "", "", "", ""};
        if (context != null) {
            // Saved values are read only when the keep-last-input preference is on; each missing
            // key keeps the default above.
            if (CalcPrefs.isKeepLastInput(context)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                loanDefaultArray[0] = prefs.getString("last_loan_repay_type", loanDefaultArray[0]);
                loanDefaultArray[1] = prefs.getString("last_loan_grace_period", loanDefaultArray[1]);
                loanDefaultArray[2] = prefs.getString("last_loan_principal", loanDefaultArray[2]);
                loanDefaultArray[3] = prefs.getString("last_loan_period", loanDefaultArray[3]);
                loanDefaultArray[4] = prefs.getString("last_loan_int_rate", loanDefaultArray[4]);
            }
        }

        repayTypeLayout = (ViewGroup) inputsView.findViewById(R.id.repay_type_layout);
        inputsView.findViewById(R.id.repay_type_title_layout).setOnClickListener(this);

        // valueOf throws IllegalArgumentException for any string that is not a RepaymentType
        // constant name, so the stored repay type must be an enum name.
        RepaymentType defaultRepayType = RepaymentType.valueOf(loanDefaultArray[0]);
        repayTypeSpinner = (Spinner) inputsView.findViewById(R.id.repay_type_spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(context,
                R.array.loan_repay_type_array, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        repayTypeSpinner.setAdapter(typeAdapter);
        // The spinner position is used as the RepaymentType ordinal here, in onItemSelected and in
        // calcLoan, so loan_repay_type_array must list the types in enum order.
        repayTypeSpinner.setSelection(defaultRepayType.ordinal());
        repayTypeSpinner.setOnItemSelectedListener(this);

        principalEdit = (MultiEditText) inputsView.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(NumberFormatType.CURRENCY);
        principalEdit.setTextWithFormat(loanDefaultArray[2]);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(NumberFormatter.formatDecimal(0.0, 0));
        principalEdit.setOnTouchListener(this);
        principalEdit.addTextChangedListener(new LoanPrincipalWatcher(this));

        periodEdit = (MultiEditText) inputsView.findViewById(R.id.period_edittext);
        periodEdit.setFocusOnly();
        periodEdit.setFormatType(NumberFormatType.NUMBER, null, " " + getString(R.string.months));
        periodEdit.setTextWithFormat(loanDefaultArray[3]);
        periodEdit.setDigitLimit(3, 1);
        periodEdit.setHint("0 " + context.getString(R.string.months));
        periodEdit.setOnTouchListener(this);
        periodEdit.addTextChangedListener(new LoanPeriodWatcher(this));

        rateEdit = (MultiEditText) inputsView.findViewById(R.id.int_rate_edittext);
        rateEdit.setFocusOnly();
        rateEdit.setFormatType(NumberFormatType.PERCENT);
        // The rate is restored with the strip-zeros variant, as is the period in loadHistoryRow,
        // while principal and interest-only use plain setTextWithFormat.
        rateEdit.setTextWithFormatStripZeros(loanDefaultArray[4]);
        rateEdit.setDigitLimit(4, 2);
        rateEdit.setHint("0%");
        rateEdit.setOnTouchListener(this);
        rateEdit.addTextChangedListener(new LoanRateWatcher(this));

        inputsView.findViewById(R.id.interest_only_period_title_layout).setOnClickListener(this);
        interestOnlyEdit = (MultiEditText) inputsView.findViewById(R.id.interest_only_period_edittext);
        interestOnlyEdit.setFocusOnly();
        interestOnlyEdit.setFormatType(NumberFormatType.NUMBER, null, " " + getString(R.string.months));
        interestOnlyEdit.setTextWithFormat(loanDefaultArray[1]);
        interestOnlyEdit.setDigitLimit(3, 2);
        interestOnlyEdit.setHint("0 " + context.getString(R.string.months));
        interestOnlyEdit.setOnTouchListener(this);
        interestOnlyEdit.addTextChangedListener(new LoanInterestOnlyWatcher(this));

        monthlyPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_payment_textview);
        monthlyPaymentView.setFormatType(NumberFormatType.CURRENCY);
        totalPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.total_payment_textview);
        totalPaymentView.setFormatType(NumberFormatType.CURRENCY);
        monthlyInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_interest_textview);
        monthlyInterestView.setFormatType(NumberFormatType.CURRENCY);
        totalInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.total_interest_textview);
        totalInterestView.setFormatType(NumberFormatType.CURRENCY);

        resultLayout = (ViewGroup) inputsView.findViewById(R.id.result_layout);

        // Posted rather than run inline, so the update runs after the restored texts and the rest
        // of this setup are in place.
        postClearButtonUpdate();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new LoanKeypadListener(this));

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // True means the screen was left in result mode: calcLoan stores true and showKeypad
        // stores false.
        boolean isKeypadState = false;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            isKeypadState = prefs.getBoolean("last_loan_keypad_state", false);
        }

        // Result mode is rebuilt without animation and without a history write. Otherwise the four
        // summaries show zero at the current precision.
        if (isKeypadState) {
            calcLoan(false, false);

        } else {
            int precision = NumberFormatter.getPrecision();
            monthlyPaymentView.setTextWithFormat("0.0", precision);
            totalPaymentView.setTextWithFormat("0.0", precision);
            monthlyInterestView.setTextWithFormat("0.0", precision);
            totalInterestView.setTextWithFormat("0.0", precision);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // focus the first empty input
        if (principalEdit.getRawText().length() == 0) {
            principalEdit.requestFocus();

        } else if (periodEdit.getRawText().length() == 0) {
            periodEdit.requestFocus();

        } else if (rateEdit.getRawText().length() == 0) {
            rateEdit.requestFocus();

        } else {
            principalEdit.requestFocus();
        }

        postClearButtonUpdate();
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("LoanFragment", "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);

        if (parent == null) {
            return;
        }

        // Only the repay-type spinner is handled; any other adapter view is ignored.
        switch (parent.getId()) {
            case R.id.repay_type_spinner: {
                RepaymentType repayType = RepaymentType.values()[position];
                // Only the repay type is saved here; null is passed for the other four inputs.
                CalcPrefs.saveLoanInputs(context, repayType, null, null, null, null);

                postClearButtonUpdate();

                // Recalculates only in result mode (keypad not shown), without animation or
                // history, so the table follows the new type at once. In input mode, calcLoan
                // reads the spinner the next time it runs.
                if (keypadView != null && keypadView.isShown() == false) {
                    calcLoan(false, false);
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View view) {
        // The menu button and the title both open the left drawer; the history button opens the
        // right drawer holding historyListener.
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview: {
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            }
            case R.id.history_list_btn_layout: {
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            }
            case R.id.repay_type_title_layout: {
                // Builds a help text with one bracketed name and description per repayment type,
                // separated by blank lines.
                String msg = "";
                msg += "[" + context.getString(R.string.loan_repay_type_level_payment) + "] - " + context.getString(R.string.loan_repay_type_level_payment_desc) + "\n\n";
                msg += "[" + context.getString(R.string.loan_repay_type_level_principal) + "] - " + context.getString(R.string.loan_repay_type_level_principal_desc) + "\n\n";
                msg += "[" + context.getString(R.string.loan_repay_type_ballon_payment) + "] - " + context.getString(R.string.loan_repay_type_ballon_payment_desc);
                DialogUtils.showMessageDialog(getHostActivity(), context.getString(R.string.loan_repay_type),
                        msg, context.getString(android.R.string.ok));
                break;
            }
            case R.id.interest_only_period_title_layout: {
                String msg = context.getString(R.string.loan_interest_only_period_desc);
                DialogUtils.showMessageDialog(getHostActivity(), context.getString(R.string.loan_interest_only_period),
                        msg, context.getString(android.R.string.ok));
                break;
            }
            // The keypad-back button is visible only in result mode; tapping it returns to input
            // mode.
            case R.id.keypad_back_imageview: {
                showKeypad();
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP on one of the four inputs counts, and in result mode it reopens the
        // keypad. Returning false leaves the event to the edit text's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.principal_edittext:
                case R.id.period_edittext:
                case R.id.int_rate_edittext:
                case R.id.interest_only_period_edittext:
                    postClearButtonUpdate();
                    if (keypadView != null && keypadView.isShown() == false) {
                        showKeypad();
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onValueChanged(int what, String param) {
    }

    /**
     * Validates the inputs, builds the schedule and switches to result mode. showResult chooses
     * the animated keypad slide-out, and addHistory saves a history row. Any rejected input
     * returns early, leaving the results and mode unchanged.
     */
    final void calcLoan(boolean showResult, boolean addHistory) {
        Logger.info("LoanFragment", "calcLoan: " + showResult + ", " + addHistory);

        // calculate expressions
        if (principalEdit.isFocused()) {
            if (principalEdit.calculate()) {
                return;
            }
        }

        if (periodEdit.isFocused()) {
            if (periodEdit.calculate()) {
                return;
            }
        }

        if (rateEdit.isFocused()) {
            if (rateEdit.calculate()) {
                return;
            }
        }

        if (interestOnlyEdit.isFocused()) {
            if (interestOnlyEdit.calculate()) {
                return;
            }
        }

        int precision = NumberFormatter.getPrecision();

        // get principal amount
        double amount = NumberFormatter.round(principalEdit.getValue(), precision);
        if (amount == 0) {
            principalEdit.requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // get period
        double interestOnlyPeriod;
        // Whole months: a fractional period (an expression, a restored row) would overrun the arrays.
        double period = Math.floor(periodEdit.getValue());
        if (period == 0) {
            periodEdit.requestFocus();
            Toast.makeText(context, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }

        // get interest rate
        double intRate = rateEdit.getValue() / 100.0;
        if (intRate == 0) {
            rateEdit.requestFocus();
            Toast.makeText(context, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        interestOnlyPeriod = interestOnlyEdit.getValue();
        // Rejecting an interest-only period equal to or beyond the term keeps amortPeriod above
        // zero, which both the level-payment formula and the level-principal division need. For
        // example, 12 months with 12 interest-only months is refused.
        if (interestOnlyPeriod >= period) {
            interestOnlyEdit.requestFocus();
            Toast.makeText(context, R.string.alert_interest_only_period, Toast.LENGTH_SHORT).show();
            return;
        }

        // get repay type
        RepaymentType repayType = RepaymentType.values()[repayTypeSpinner.getSelectedItemPosition()];

        Logger.info("LoanFragment", "calcLoan, before calc");
        // start calculating

        int months = (int) period;
        double amortPeriod = period - interestOnlyPeriod;
        double[] paymentArr = new double[months];
        double[] principalArr = new double[months];
        double[] interestArr = new double[months];
        double[] balanceArr = new double[months];

        double totalPayment = 0;
        double totalInterest = 0;
        double monthlyRate = intRate / 12;
        // Interest on the full principal, rounded. It is used for every interest-only month and
        // for each balloon month, where the balance stays at amount.
        double monthlyInterest = amount * monthlyRate;
        monthlyInterest = NumberFormatter.round(monthlyInterest, precision);

        int idx;
        // In interest-only months the payment is pure interest, the principal part stays 0 and the
        // balance stays at amount. idx leaves the loop at the first amortising month.
        if (interestOnlyPeriod > 0) {
            for (idx = 0; idx < interestOnlyPeriod; idx++) {
                paymentArr[idx] = monthlyInterest;
                interestArr[idx] = monthlyInterest;
                balanceArr[idx] = amount;
                totalPayment += paymentArr[idx];
                totalInterest += interestArr[idx];
            }
        } else {
            idx = 0;
        }

        if (repayType == RepaymentType.LEVEL_PAYMENT) {
            // use precision
            double repayAmount = amount * monthlyRate * Math.pow(1 + monthlyRate, amortPeriod) / (Math.pow(1 + monthlyRate, amortPeriod) - 1);
            repayAmount = NumberFormatter.round(repayAmount, precision);

            for (; idx < period; idx++) {
                paymentArr[idx] = repayAmount;

                // The first amortising month has no earlier amortised balance, so interest is
                // charged on the full amount. In the 1200 example that gives 12.00 interest, 94.62
                // principal and a 1105.38 balance. Later months charge interest on the previous
                // month's balance.
                if (idx == interestOnlyPeriod) {
                    interestArr[idx] = amount * monthlyRate;
                    interestArr[idx] = NumberFormatter.round(interestArr[idx], precision);
                    principalArr[idx] = paymentArr[idx] - interestArr[idx];
                    balanceArr[idx] = amount - principalArr[idx];
                } else {
                    interestArr[idx] = balanceArr[idx - 1] * monthlyRate;
                    interestArr[idx] = NumberFormatter.round(interestArr[idx], precision);
                    principalArr[idx] = paymentArr[idx] - interestArr[idx];
                    balanceArr[idx] = balanceArr[idx - 1] - principalArr[idx];
                }

                // Rounding the payment leaves a small residual after the last month. It is folded
                // into the final principal and payment so the balance ends at exactly 0; a
                // negative residual lowers the last payment.
                if (idx == period - 1 && balanceArr[idx] != 0) {
                    principalArr[idx] += balanceArr[idx];
                    paymentArr[idx] += balanceArr[idx];
                    balanceArr[idx] = 0;
                }

                totalPayment += paymentArr[idx];
                totalInterest += interestArr[idx];
            }

        } else if (repayType == RepaymentType.LEVEL_PRINCIPAL) {
            // use precision
            double repayAmount = amount / amortPeriod;
            repayAmount = NumberFormatter.round(repayAmount, precision);

            for (; idx < period; idx++) {
                principalArr[idx] = repayAmount;

                if (idx == interestOnlyPeriod) {
                    interestArr[idx] = amount * monthlyRate;
                    interestArr[idx] = NumberFormatter.round(interestArr[idx], precision);
                    balanceArr[idx] = amount - principalArr[idx];
                } else {
                    interestArr[idx] = balanceArr[idx - 1] * monthlyRate;
                    interestArr[idx] = NumberFormatter.round(interestArr[idx], precision);
                    balanceArr[idx] = balanceArr[idx - 1] - principalArr[idx];
                }

                paymentArr[idx] = principalArr[idx] + interestArr[idx];

                // The same residual fold applies: 1000 over 3 months gives 333.33 each month,
                // leaving 0.01 after the third month, which is added to its principal and payment.
                if (idx == period - 1 && balanceArr[idx] != 0) {
                    principalArr[idx] += balanceArr[idx];
                    paymentArr[idx] += balanceArr[idx];
                    balanceArr[idx] = 0;
                }

                totalPayment += paymentArr[idx];
                totalInterest += interestArr[idx];
            }

        } else if (repayType == RepaymentType.BALLOON) {
            // Every month but the last pays interest on the full amount; the last pays amount plus
            // one month's interest. For example, 1000 at 12% over 3 months gives 10, 10 and 1010.
            // Earlier interest-only months fill the same values, so they do not change a balloon
            // schedule.
            for (; idx < period - 1; idx++) {
                paymentArr[idx] = monthlyInterest;
                interestArr[idx] = monthlyInterest;
                balanceArr[idx] = amount;
                totalPayment += paymentArr[idx];
                totalInterest += interestArr[idx];
            }

            paymentArr[idx] = amount + monthlyInterest;
            principalArr[idx] = amount;
            interestArr[idx] = monthlyInterest;
            balanceArr[idx] = 0;
            totalPayment += paymentArr[idx];
            totalInterest += interestArr[idx];
        }

        // These averages cover the whole term, interest-only months included, so for level
        // principal or balloon they match no single month's payment.
        double monthlyPayment = totalPayment / period;
        monthlyPayment = NumberFormatter.round(monthlyPayment, precision);
        double monthlyInt = totalInterest / period;
        monthlyInt = NumberFormatter.round(monthlyInt, precision);

        Logger.info("LoanFragment", "calcLoan, after calc");

        // The renderer keeps the arrays. With showResult it goes to the slide-out listener;
        // otherwise it runs at once after the views switch to result mode.
        AnimationCallback callback = new ResultRenderer(this, paymentArr, principalArr, interestArr, balanceArr);
        if (showResult) {
            Animation keypadAnimation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            keypadAnimation.setAnimationListener(new LoanKeypadSlideOutListener(this, callback));
            keypadView.startAnimation(keypadAnimation);

        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);

            callback.onAnimationFinished();
        }
        // Marks result mode so that onViewCreated rebuilds the results next time.
        CalcPrefs.setLoanKeypadState(context, true);

        // The summaries are written here, after the animation has started, which in the animated
        // path is before the renderer fills the table.
        monthlyPaymentView.setTextWithFormat(String.valueOf(monthlyPayment), precision);
        totalPaymentView.setTextWithFormat(String.valueOf(totalPayment), precision);
        monthlyInterestView.setTextWithFormat(String.valueOf(monthlyInt), precision);
        totalInterestView.setTextWithFormat(String.valueOf(totalInterest), precision);

        if (addHistory) {
            LoanHistoryTable loanHistoryTable = LoanHistoryTable.getInstance(context);
            LoanHistoryTable.LoanHistoryRow historyRow = new LoanHistoryTable.LoanHistoryRow();
            // -1 marks a row without a database id yet. Values are stored as plain strings, with
            // the rate multiplied back to the percent that was entered.
            historyRow.id = -1;
            historyRow.repayType = repayType;
            historyRow.interestOnlyPeriod = NumberFormatter.toPlainString(interestOnlyPeriod);
            historyRow.principal = NumberFormatter.toPlainString(amount);
            historyRow.period = NumberFormatter.toPlainString(period);
            historyRow.interestRate = NumberFormatter.toPlainString(intRate * 100);
            historyRow.monthlyPayment = NumberFormatter.toPlainString(monthlyPayment);
            historyRow.totalPayment = NumberFormatter.toPlainString(totalPayment);
            historyRow.monthlyInterest = NumberFormatter.toPlainString(monthlyInt);
            historyRow.totalInterest = NumberFormatter.toPlainString(totalInterest);

            // An identical row is not inserted twice, but the history drawer is asked to refresh
            // either way.
            if (!LoanHistoryTable.exists(context, historyRow)) {
                loanHistoryTable.insert(context, historyRow);
                Logger.info("LoanFragment", "addToHistory, insert success");
            } else {
                Logger.info("LoanFragment", "addToHistory, already exists");
            }

            // notify to the history fragment
            if (historyListener != null) {
                historyListener.updateVisibility();
            }
        }
    }

    // change GUI methods

    private void showKeypad() {
        // Switches to input mode: hides the back button, slides the keypad in, hides the results,
        // reloads the adapter, detaches the spacer footer, and then saves the mode as false.
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation keypadAnimation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        keypadAnimation.setAnimationListener(new LoanKeypadSlideInListener(this));
        keypadView.startAnimation(keypadAnimation);

        resultLayout.setVisibility(View.GONE);

        if (resultAdapter != null) {
            resultAdapter.reload();
        }

        // The footer is removed only when one is attached; any exception from the removal is
        // printed and ignored.
        if (listView.getFooterViewsCount() > 0) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CalcPrefs.setLoanKeypadState(context, false);
    }

    public final void resetKeypad() {
        // Does nothing until onViewCreated has assigned keypadView.
        if (keypadView == null) {
            return;
        }

        keypadView.tintBackground();
    }

    /**
     * Posts LoanClearButtonUpdater to this fragment's handler. It runs after the current event
     * has finished.
     */
    final void postClearButtonUpdate() {
        // Called after view setup, on resume, after a repay-type change and after each input tap.
        handler.post(new LoanClearButtonUpdater(this));
    }

    /**
     * Loads a saved row back into the inputs; an id with no row does nothing.
     */
    public final void loadHistoryRow(int id) {
        LoanHistoryTable loanHistoryTable = LoanHistoryTable.getInstance(context);
        LoanHistoryTable.LoanHistoryRow historyRow = loanHistoryTable.getRow(id);
        if (historyRow == null) {
            return;
        }

        // Input mode is entered first, so the restored values appear in the fields for editing
        // with the results hidden.
        showKeypad();

        repayTypeSpinner.setSelection(historyRow.repayType.ordinal());
        principalEdit.setTextWithFormat(historyRow.principal);
        periodEdit.setTextWithFormatStripZeros(historyRow.period);
        rateEdit.setTextWithFormatStripZeros(historyRow.interestRate);
        interestOnlyEdit.setTextWithFormat(historyRow.interestOnlyPeriod);
    }
}
