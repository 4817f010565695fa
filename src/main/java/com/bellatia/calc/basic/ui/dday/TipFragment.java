/*
 * Runs the tip calculator screen: four input fields (bill amount, tip percent, sales tax, number
 * of people), a currency keypad, and a results panel that takes the keypad's place once a
 * calculation succeeds. onViewCreated fills the fields from defaults or saved preferences,
 * attaches watchers that save each edit, and installs a new TipHistoryFragment as MainActivity's
 * right drawer. TipKeypadListener sends key presses to the focused field and calls calcTip on
 * RESULT; calcTip validates the inputs, computes and shows the split, hides the keypad and records
 * a history row. Whether the results were showing is saved under last_tip_keypad_state and
 * restored on the next view creation.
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
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.calc.basic.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.control.NumberFormatTextView;
import com.bellatia.calc.basic.ui.control.NumberFormatType;
import com.bellatia.calc.basic.ui.control.RepeatTouchListener;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;

public final class TipFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, EditValueListener {
    /**
     * Application context taken in onCreateView. The text watchers, preference writes, toasts and
     * history table all use it, and it is null until onCreateView runs.
     */
    Context context;
    /**
     * Activity stored in onAttach, which getHostActivity prefers over getActivity().
     * TipKeypadListener casts it to MainActivity.
     */
    Activity activity;

    /**
     * Back button shown in the keypad's place while results are visible; clicking it calls
     * showKeypad.
     */
    View keypadBackView;
    KeypadCurrencyView keypadView;
    /**
     * Holds the seven result text views and is meant to be visible only while the keypad is
     * hidden.
     */
    ViewGroup resultLayout;

    /**
     * These fields are package-private so the watcher and keypad listener classes in this package
     * can read and drive them.
     */
    MultiEditText billAmountEdit;
    MultiEditText tipPercentEdit;
    MultiEditText salesTaxEdit;
    MultiEditText numPeopleEdit;

    private ViewGroup salesTaxTitleLayout;

    private NumberFormatTextView tipBasisText;
    private NumberFormatTextView tipAmountText;
    private NumberFormatTextView taxAmountText;
    private NumberFormatTextView totalToPayText;
    private NumberFormatTextView billPerPersonText;
    private NumberFormatTextView tipPerPersonText;
    private NumberFormatTextView totalPerPersonText;

    /**
     * Created in onViewCreated and handed to MainActivity as the right drawer; addToHistory
     * refreshes it after each insert attempt.
     */
    private TipHistoryFragment historyFragment;

    /**
     * Used only by updateClearButton to defer TipClearButtonUpdater to a later pass of the message
     * queue.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        Logger.info("TipFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity getHostActivity() {
        // Falls back to getActivity() when onAttach has not stored an activity.
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, before onViewCreated runs, so the context null checks there pass in the normal
        // lifecycle.
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("TipFragment", "onViewCreated");

        ((MainActivity) getHostActivity()).setRightDrawerListener(null);

        Activity parentActivity = getHostActivity();
        // Each view creation makes a new history fragment, which replaces the one the drawer held.
        historyFragment = new TipHistoryFragment();

        ((MainActivity) parentActivity).setRightDrawerFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Defaults are an empty bill, a 15 percent tip, empty sales tax and one person. They are
        // used as they stand when keep-last-input is off.
        String[] textsArr = new String[4];
        textsArr[0] = "";
        textsArr[1] = "15";
        textsArr[2] = "";
        textsArr[3] = "1";

        if (context != null) {
            if (CalcPrefs.isKeepLastInput(context)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Each saved string falls back to its default above when nothing is stored under
                // its key.
                textsArr[0] = prefs.getString("last_tip_bill_amount", textsArr[0]);
                textsArr[1] = prefs.getString("last_tip_percent", textsArr[1]);
                textsArr[2] = prefs.getString("last_tip_sales_tax", textsArr[2]);
                textsArr[3] = prefs.getString("last_tip_num_people", textsArr[3]);
            }
        }

        salesTaxTitleLayout = (ViewGroup) view.findViewById(R.id.sales_tax_title_layout);
        salesTaxTitleLayout.setOnClickListener(this);

        billAmountEdit = (MultiEditText) view.findViewById(R.id.bill_amount_edittext);
        billAmountEdit.setFocusOnly();
        billAmountEdit.setFormatType(NumberFormatType.CURRENCY);
        // The text is set before the watcher is added below, so loading the saved value does not
        // cause a preference write.
        billAmountEdit.setTextWithFormatStripZeros(textsArr[0]);
        billAmountEdit.setDigitLimit(12, 2);
        // The hint is zero formatted as currency with no decimals.
        billAmountEdit.setHint(NumberFormatter.formatCurrency(0.0d, 0));
        billAmountEdit.setOnTouchListener(this);
        billAmountEdit.addTextChangedListener(new BillAmountWatcher(this));

        tipPercentEdit = (MultiEditText) view.findViewById(R.id.tip_percent_edittext);
        tipPercentEdit.setFocusOnly();
        tipPercentEdit.setFormatType(NumberFormatType.PERCENT);
        tipPercentEdit.setTextWithFormatStripZeros(textsArr[1]);
        tipPercentEdit.setDigitLimit(3, 2);
        tipPercentEdit.setHint("0%");
        tipPercentEdit.setOnTouchListener(this);
        tipPercentEdit.addTextChangedListener(new TipPercentWatcher(this));

        View tipPercentUpView = view.findViewById(R.id.tip_percent_up_imageview);
        View tipPercentDownView = view.findViewById(R.id.tip_percent_down_imageview);
        tipPercentUpView.setOnClickListener(this);
        tipPercentUpView.setOnTouchListener(new RepeatTouchListener());
        tipPercentDownView.setOnClickListener(this);
        tipPercentDownView.setOnTouchListener(new RepeatTouchListener());

        salesTaxEdit = (MultiEditText) view.findViewById(R.id.sales_tax_edittext);
        salesTaxEdit.setFocusOnly();
        salesTaxEdit.setFormatType(NumberFormatType.CURRENCY);
        salesTaxEdit.setTextWithFormatStripZeros(textsArr[2]);
        salesTaxEdit.setDigitLimit(12, 2);
        salesTaxEdit.setHint(NumberFormatter.formatCurrency(0.0d, 0));
        salesTaxEdit.setOnTouchListener(this);
        salesTaxEdit.addTextChangedListener(new SalesTaxWatcher(this));

        numPeopleEdit = (MultiEditText) view.findViewById(R.id.num_people_edittext);
        numPeopleEdit.setFocusOnly();
        numPeopleEdit.setFormatType(NumberFormatType.NUMBER);
        numPeopleEdit.setTextWithFormatStripZeros(textsArr[3]);
        numPeopleEdit.setDigitLimit(4, 0);
        numPeopleEdit.setHint("0");
        numPeopleEdit.setOnTouchListener(this);
        numPeopleEdit.addTextChangedListener(new NumPeopleWatcher(this));

        View numPeopleUpView = view.findViewById(R.id.num_people_up_imageview);
        View numPeopleDownView = view.findViewById(R.id.num_people_down_imageview);
        numPeopleUpView.setOnClickListener(this);
        numPeopleUpView.setOnTouchListener(new RepeatTouchListener());
        numPeopleDownView.setOnClickListener(this);
        numPeopleDownView.setOnTouchListener(new RepeatTouchListener());

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        tipBasisText = (NumberFormatTextView) view.findViewById(R.id.result_tip_basis_textview);
        tipBasisText.setFormatType(NumberFormatType.CURRENCY);

        tipAmountText = (NumberFormatTextView) view.findViewById(R.id.result_tip_amount_textview);
        tipAmountText.setFormatType(NumberFormatType.CURRENCY);

        taxAmountText = (NumberFormatTextView) view.findViewById(R.id.result_tax_amount_textview);
        taxAmountText.setFormatType(NumberFormatType.CURRENCY);

        totalToPayText = (NumberFormatTextView) view.findViewById(R.id.result_total_to_pay_textview);
        totalToPayText.setFormatType(NumberFormatType.CURRENCY);

        billPerPersonText = (NumberFormatTextView) view.findViewById(R.id.result_bill_per_person_textview);
        billPerPersonText.setFormatType(NumberFormatType.CURRENCY);

        tipPerPersonText = (NumberFormatTextView) view.findViewById(R.id.result_tip_per_person_textview);
        tipPerPersonText.setFormatType(NumberFormatType.CURRENCY);

        totalPerPersonText = (NumberFormatTextView) view.findViewById(R.id.result_total_per_person_textview);
        totalPerPersonText.setFormatType(NumberFormatType.CURRENCY);

        // Runs through the handler, so the clear button updates after this setup pass has
        // finished.
        updateClearButton();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad presses go to TipKeypadListener, which edits the focused field or triggers
        // calcTip.
        keypadView.setOnKeypadListener(new TipKeypadListener(this));

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // last_tip_keypad_state is true when results were last showing (hideKeypad sets it,
        // showKeypad clears it). In that case the results are recomputed and shown with no
        // animation and no new history row.
        boolean keypadState = false;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            keypadState = prefs.getBoolean("last_tip_keypad_state", false);
        }

        if (keypadState) {
            calcTip(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Focuses the first empty field in the order bill, tip percent, sales tax, people, or the bill
     * field when all four have text. It then refreshes the clear button.
     */
    @Override
    public void onResume() {
        // Set focus
        if (billAmountEdit.getRawText().length() == 0)
            billAmountEdit.requestFocus();
        else if (tipPercentEdit.getRawText().length() == 0)
            tipPercentEdit.requestFocus();
        else if (salesTaxEdit.getRawText().length() == 0)
            salesTaxEdit.requestFocus();
        else if (numPeopleEdit.getRawText().length() == 0)
            numPeopleEdit.requestFocus();
        else
            billAmountEdit.requestFocus();

        updateClearButton();

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Adds one and writes the result back as an integer string, so 3 becomes "4"; the int cast
        // drops any fraction.
        case R.id.num_people_up_imageview:
            double numPeople = numPeopleEdit.getValue();
            numPeople += 1.0d;

            numPeopleEdit.setTextWithFormat(String.valueOf((int) numPeople));
            // Recalculates without adding a history row, and animates only when the keypad is on
            // screen, because the slide-out applies only then.
            calcTip(keypadView != null && keypadView.isShown(), false);
            break;
        case R.id.num_people_down_imageview:
            numPeople = numPeopleEdit.getValue();
            numPeople -= 1.0d;

            numPeopleEdit.setTextWithFormat(String.valueOf((int) numPeople));
            calcTip(keypadView != null && keypadView.isShown(), false);
            break;
        case R.id.tip_percent_up_imageview:
            double tipPercent = tipPercentEdit.getValue();
            tipPercent += 1.0d;

            // Keeps any fraction, so 15.5 steps to 16.5.
            tipPercentEdit.setDoubleWithFormatStripZeros(tipPercent);
            calcTip(keypadView != null && keypadView.isShown(), false);
            break;
        case R.id.tip_percent_down_imageview:
            tipPercent = tipPercentEdit.getValue();
            tipPercent -= 1.0d;

            tipPercentEdit.setDoubleWithFormatStripZeros(tipPercent);
            calcTip(keypadView != null && keypadView.isShown(), false);
            break;
        // The back button brings the keypad back and fades the results out.
        case R.id.keypad_back_imageview:
            showKeypad();
            break;
        case R.id.menu_button_layout:
        case R.id.title_textview:
            ((MainActivity) getHostActivity()).openLeftDrawer();
            break;
        case R.id.history_list_btn_layout:
            ((MainActivity) getHostActivity()).openRightDrawerMenu();
            break;
        case R.id.sales_tax_title_layout:
            // Shows the sales tax title and description strings in a message dialog with the
            // platform's OK label.
            DialogUtils.showMessageDialog(getHostActivity(), context.getString(R.string.tip_sales_tax), context.getString(R.string.tip_sales_tax_desc), context.getString(android.R.string.ok));
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        // On finger lift over any input field, the clear button is refreshed and a hidden keypad
        // slides back in so the field can be edited.
        case MotionEvent.ACTION_UP:
            int id = view.getId();
            switch (id) {
            case R.id.bill_amount_edittext:
            case R.id.tip_percent_edittext:
            case R.id.sales_tax_edittext:
            case R.id.num_people_edittext:
                updateClearButton();
                if (keypadView != null && keypadView.isShown() == false)
                    showKeypad();
                break;
            default:
                break;
            }
        default:
            break;
        }
        // Returning false leaves the touch unconsumed, so the field still gets its normal touch
        // handling.
        return false;
    }

    @Override
    public void onValueChanged(int id, String text) {
    }

    /**
     * The focused field gets the first chance through calculate(); a true return ends the call
     * before any result is computed or the keypad is hidden. Otherwise a zero bill or a zero
     * people count focuses the matching field and shows a toast, and nothing else changes.
     */
    final void calcTip(boolean animated, boolean saveToHistory) {
        Logger.info("TipFragment", "calcTip: " + animated + ", " + saveToHistory);

        if (billAmountEdit.isFocused() && billAmountEdit.calculate())
            return;

        if (tipPercentEdit.isFocused() && tipPercentEdit.calculate())
            return;

        if (numPeopleEdit.isFocused() && numPeopleEdit.calculate())
            return;

        if (salesTaxEdit.isFocused() && salesTaxEdit.calculate())
            return;

        // Number of decimals used when writing each result value.
        int decimalDigit = NumberFormatter.getPrecision();
        double billAmount = billAmountEdit.getValue();

        if (billAmount == 0.0d) {
            billAmountEdit.requestFocus();
            Toast.makeText(context, R.string.alert_tip_bill_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        double tipPercent = tipPercentEdit.getValue();

        double numPeople = numPeopleEdit.getValue();
        if (numPeople == 0.0d) {
            numPeopleEdit.requestFocus();
            Toast.makeText(context, R.string.alert_tip_num_people, Toast.LENGTH_SHORT).show();
            return;
        }

        double salesTax = salesTaxEdit.getValue();

        // The tip is computed on the bill minus any positive sales tax, while the total adds only
        // the tip to the full bill. For example, a bill of 110 with tax 10, a 15 percent tip and
        // two people gives basis 100, tip 15 and total 125. Per person that is 55 bill and 7.5
        // tip, for 62.5 in total.
        double tipBasis = billAmount;
        if (salesTax > 0.0d)
            tipBasis -= salesTax;

        double tipAmount = tipBasis * (tipPercent / 100.0d);
        double totalToPay = billAmount + tipAmount;
        double billPerPerson = billAmount / numPeople;
        double tipPerPerson = tipAmount / numPeople;
        double totalPerPerson = billPerPerson + tipPerPerson;

        tipBasisText.setDoubleWithFormatStripZeros(tipBasis, decimalDigit);
        tipAmountText.setDoubleWithFormatStripZeros(tipAmount, decimalDigit);
        taxAmountText.setDoubleWithFormatStripZeros(salesTax, decimalDigit);
        totalToPayText.setDoubleWithFormatStripZeros(totalToPay, decimalDigit);
        billPerPersonText.setDoubleWithFormatStripZeros(billPerPerson, decimalDigit);
        tipPerPersonText.setDoubleWithFormatStripZeros(tipPerPerson, decimalDigit);
        totalPerPersonText.setDoubleWithFormatStripZeros(totalPerPerson, decimalDigit);

        // The keypad is hidden only after all seven result views have been filled.
        hideKeypad(animated);

        // A history row is written only when asked for: the RESULT key asks, while the arrow steps
        // and the restore at view creation do not.
        if (saveToHistory)
            addToHistory(billAmount, (tipPercent / 100.0d) * 100.0d, numPeople, salesTax);
    }

    // Hides the keypad and shows the results, optionally with a slide-out animation.
    private void hideKeypad(boolean shouldAnimate) {
        // The animated path leaves the visibility changes to TipKeypadSlideOutListener when the
        // slide ends.
        if (shouldAnimate) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new TipKeypadSlideOutListener(this));
            keypadView.startAnimation(anim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Saved as true even on the animated path, before the slide-out finishes.
        CalcPrefs.setLastTipKeypadState(context, true);
    }

    /**
     * The keypad becomes visible at once and slides in while the results fade out over 300 ms.
     * TipKeypadSlideInListener and TipResultFadeOutListener receive the animation callbacks, and
     * the saved keypad state becomes false.
     */
    private void showKeypad() {
        // Show keypad view
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new TipKeypadSlideInListener(this));
        keypadView.startAnimation(anim);

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(300);
        alphaAnim.setAnimationListener(new TipResultFadeOutListener(this));
        resultLayout.startAnimation(alphaAnim);

        CalcPrefs.setLastTipKeypadState(context, false);
    }

    /**
     * Does nothing until onViewCreated has found the keypad view.
     */
    public final void resetKeypad() {
        if (keypadView == null)
            return;

        keypadView.tintBackground();
    }

    /**
     * Posting instead of calling directly defers TipClearButtonUpdater until the handler's queue
     * reaches it, after the current event finishes.
     */
    final void updateClearButton() {
        handler.post(new TipClearButtonUpdater(this));
    }

    /**
     * Stores the amounts as plain strings and the people count with zero decimals, under a
     * placeholder id of -1. A row that TipHistoryTable.exists reports as present is not inserted
     * again, and the history drawer is refreshed in both cases.
     */
    private void addToHistory(double billAmount, double tipPercent, double numPeople, double salesTax) {
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        TipHistoryRow row = new TipHistoryRow();

        row.id = -1;
        row.billAmount = NumberFormatter.toPlainString(billAmount);
        row.tipPercent = NumberFormatter.toPlainString(tipPercent);
        row.salesTax = NumberFormatter.toPlainString(salesTax);
        row.numPeople = NumberFormatter.formatDecimal(numPeople, 0);

        if (TipHistoryTable.exists(context, row) == false) {
            table.insert(context, row);
            Logger.info("TipFragment", "addToHistory, insert success");
        } else {
            Logger.info("TipFragment", "addToHistory, already exists");
        }

        if (historyFragment != null)
            historyFragment.refreshViews();
    }

    /**
     * Loads a saved row back into the inputs; an unknown rowId leaves everything unchanged. The
     * keypad is shown first so the values can be edited, and setting each field's text fires its
     * watcher, which saves the restored value.
     */
    public final void restoreFromHistory(final int rowId) {
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        TipHistoryRow row = table.getRow(rowId);
        if (row == null)
            return;

        showKeypad();
        billAmountEdit.setTextWithFormatStripZeros(row.billAmount);
        tipPercentEdit.setTextWithFormatStripZeros(row.tipPercent);
        salesTaxEdit.setTextWithFormatStripZeros(row.salesTax);
        // The people count uses setTextWithFormat because addToHistory stored it with zero
        // decimals.
        numPeopleEdit.setTextWithFormat(row.numPeople);

        // The bill amount takes focus so keypad input starts there.
        billAmountEdit.requestFocus();
    }
}
