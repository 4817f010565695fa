/*
 * Robolectric tests of the savings calculator that enter amounts through FormTestBase helpers and
 * compare every result field with values worked out here. money and pct reproduce the screen's
 * number format so expected doubles compare as text, while instalmentSimple and the compounding
 * loops model each savings and interest type. checkResults derives interest, tax, after-tax
 * interest and total from principal and maturity, so each test supplies only those and the tax
 * rate.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The INTEREST (savings) calculator (variant interest), driven through MainActivity. */
public class InterestTest extends FormTestBase {

    @Before
    public void startInterest() {
        start("interest");
        // settle lets the newly started screen finish its setup before a test types.
        settle();
    }

    private static String money(double v) {
        // Formats with a dollar sign, grouping and two decimals, then drops ".00" and a trailing
        // zero after one decimal: 1219.5 gives "$1,219.50" then "$1,219.5", and 100 gives "$100".
        return String.format("$%,.2f", v).replace(".00", "").replaceAll("(\\.\\d)0$", "$1");
    }

    private static String pct(double v) {
        // Reuses money's trimming without the dollar sign, so 3 gives "3%".
        return money(v).substring(1) + "%";
    }

    private void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        settle();
    }

    /** Monthly instalments of m for n months at rate r, simple interest: each deposit earns for the months it stays. */
    private static double instalmentSimple(double m, int n, double r) {
        double sum = 0;
        // Deposit k earns k months of simple interest; for 100 over 12 months at 3% that is 1200 +
        // 100 × 0.03 / 12 × 78 = 1219.5.
        for (int k = 1; k <= n; k++)
            sum += m * (1 + r * k / 12);
        return sum;
    }

    private void checkResults(double principal, double maturity, double tax) {
        // Tax is charged on the interest only, and the total is maturity less tax.
        double interest = maturity - principal, taxes = interest * tax;
        assertEquals(money(principal), text(R.id.total_principal_textview));
        assertEquals(money(interest), text(R.id.pre_tax_interest_textview));
        assertEquals(money(taxes), text(R.id.taxes_textview));
        assertEquals(money(interest - taxes), text(R.id.after_tax_interest_textview));
        assertEquals(money(maturity - taxes), text(R.id.total_savings_textview));
    }

    @Test
    public void maturityOfInstalmentSavingsIsShownAndSavedOnce() {
        type(R.id.deposit_edittext, "100");
        // "6*2=" only evaluates to 12 and keeps the keypad up; the field then reads "12 " before
        // its unit.
        type(R.id.period_edittext, "6*2=");
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertTrue(text(R.id.period_edittext).startsWith("12 "));
        type(R.id.interest_rate_edittext, "3");
        // "=" with every input present calculates and hides the keypad.
        type(R.id.tax_rate_edittext, "15.4=");
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        checkResults(1200, instalmentSimple(100, 12, 0.03), 0.154);
        assertEquals("3%", text(R.id.apr_textview));
        assertEquals(1, openHistory().getCount());
        click(R.id.keypad_back_imageview);
        // Calculating the same values again adds no second record.
        keys("=");
        assertEquals(1, openHistory().getCount());
    }

    @Test
    public void solvesDepositRateAndPeriod() {
        click(R.id.initial_deposit_option_checkbox);  // offered for the deposit only, so left out below
        type(R.id.initial_deposit_edittext, "500");
        select(R.id.calc_type_spinner, 1);
        // In type 1 this field holds the target maturity; 1219.5 solves to 100 a month, matching
        // instalmentSimple(100, 12, 0.03).
        type(R.id.deposit_edittext, "1219.5");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "3=");
        assertEquals("$100", text(R.id.monthly_deposit_edittext));
        assertEquals("$100", text(R.id.expected_deposit_textview));
        checkResults(1200, 1219.5, 0);

        select(R.id.calc_type_spinner, 2);
        type(R.id.deposit_edittext, "C1220=");
        // 20 of interest over 78 deposit-months of 100 gives r = 20 × 12 / 7800 ≈ 0.030769,
        // rounded to 0.0308; results then use 3.08%, giving 1220.02.
        double r = Math.round((12.2 - 12) * 24 / (13 * 12) * 10000) / 10000.0;
        assertEquals("3.08%", text(R.id.interest_rate_edittext));
        checkResults(1200, instalmentSimple(100, 12, r), 0);

        select(R.id.calc_type_spinner, 3);
        type(R.id.deposit_edittext, "C1219.5");
        type(R.id.interest_rate_edittext, "C3=");
        // Type 3 solves the period back to 12 months.
        assertTrue(text(R.id.period_edittext).startsWith("12 "));
        // Typing without "=" saves nothing, so three records remain, and loading one replaces the
        // 50 with $100.
        type(R.id.monthly_deposit_edittext, "C50");
        assertEquals(3, openHistory().getCount());
        historyMenu(0, 1);
        assertEquals("$100", text(R.id.monthly_deposit_edittext));
    }

    @Test
    public void formulasForEachSavingsAndCompoundingType() {
        type(R.id.deposit_edittext, "1000");
        type(R.id.period_edittext, "6");
        type(R.id.interest_rate_edittext, "12");
        type(R.id.tax_rate_edittext, "10=");
        checkResults(6000, instalmentSimple(1000, 6, 0.12), 0.1);
        // Interest types 1 to 4 compound 12, 4, 2 and 1 times a year; index 0 is the simple type
        // checked above.
        double[] perYear = {0, 12, 4, 2, 1};
        for (int type = 1; type <= 4; type++) {
            select(R.id.interest_type_spinner, type);
            double sum = 0, f = 1 + 0.12 / perYear[type];
            // Deposit k compounds for perYear × k / 12 periods, fractional for coarser types, e.g.
            // 0.5 for a six-month yearly deposit.
            for (int k = 1; k <= 6; k++)
                sum += 1000 * Math.pow(f, perYear[type] * k / 12);
            checkResults(6000, sum, 0.1);
            // The annual rate is the effective one: 1.01¹² − 1 ≈ 12.68% for monthly.
            assertEquals(pct(100 * (Math.pow(f, perYear[type]) - 1)), text(R.id.apr_textview));
        }
        select(R.id.interest_type_spinner, 1);
        click(R.id.ignore_first_month_checkbox);
        double sum = 0;
        // Skipping the first month leaves five deposits compounding 1 to 5 months at 1%.
        for (int k = 1; k <= 5; k++)
            sum += 1000 * Math.pow(1.01, k);
        checkResults(5000, sum, 0.1);
        click(R.id.initial_deposit_option_checkbox);
        type(R.id.initial_deposit_edittext, "500=");
        // The initial deposit compounds the full six months on top.
        checkResults(5500, sum + 500 * Math.pow(1.01, 6), 0.1);

        select(R.id.savings_type_spinner, 1);
        checkResults(1000, 1000 * Math.pow(1.01, 6), 0.1);
        select(R.id.interest_type_spinner, 0);
        checkResults(1000, 1000 * (1 + 0.5 * 0.12), 0.1);
        select(R.id.calc_type_spinner, 1);
        // Solving the deposit for a 1000 target: 1000 / (1 + 0.06 × 0.9) = 1000 / 1.054 ≈ 948.77,
        // with interest taxed at 10%.
        assertEquals(money(1000 / (1 + 0.06 * 0.9)), text(R.id.monthly_deposit_edittext));
        select(R.id.interest_type_spinner, 3);
        // Type 3 compounds twice a year, so six months is one 6% period; 0.1 + 1.06 × 0.9 is also
        // 1.054, the same deposit.
        assertEquals(money(1000 / (0.1 + 1.06 * 0.9)), text(R.id.monthly_deposit_edittext));
    }

    @Test
    public void missingOrImpossibleInputsAreRefused() {
        keys("=");
        // Missing inputs are reported in order: deposit, then rate, then period.
        assertEquals(activity.getString(R.string.alert_deposit_amount), toast());
        type(R.id.deposit_edittext, "1000=");
        assertEquals(activity.getString(R.string.alert_interest_rate), toast());
        type(R.id.interest_rate_edittext, "3=");
        assertEquals(activity.getString(R.string.alert_period), toast());
        select(R.id.calc_type_spinner, 2);
        type(R.id.period_edittext, "12=");
        assertEquals(activity.getString(R.string.alert_deposit_amount), toast());
        type(R.id.monthly_deposit_edittext, "100=");
        // A 1000 target below the 1200 deposited is refused and the keypad stays up.
        assertEquals(activity.getString(R.string.error_invalid_op), toast());
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
    }

    @Test
    public void inputsAreRememberedAndClearedAll() {
        type(R.id.deposit_edittext, "100");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "3=");
        restart("interest");
        // The restart brings back the results with the keypad hidden.
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        checkResults(1200, 1219.5, 0);
        assertEquals(1, openHistory().getCount());
        // The first C clears only the focused field; a second C on the empty field clears them
        // all.
        type(R.id.deposit_edittext, "C");
        assertEquals("", text(R.id.deposit_edittext));
        assertEquals("3%", text(R.id.interest_rate_edittext));
        keys("C");
        assertEquals("", text(R.id.interest_rate_edittext) + text(R.id.period_edittext));
    }

    @Test
    public void historyLoadsBackAndOffersMemoCopyShareAndDelete() {
        type(R.id.deposit_edittext, "100");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "3=");
        type(R.id.period_edittext, "C24=");
        assertEquals(2, openHistory().getCount());
        // Card 1 is the older 12-month record; loading it closes the drawer and brings the keypad
        // back.
        historyMenu(1, 1);
        assertTrue(text(R.id.period_edittext).startsWith("12 "));
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertTrue(!activity.isRightDrawerOpen());
        checkHistoryMenu("24 " + activity.getString(R.string.months));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanTaxIsPickedFromTheListAndLabelledInHistory() {
        assertEquals(View.VISIBLE, view(R.id.tax_rate_spinner).getVisibility());
        select(R.id.tax_rate_spinner, 1);
        type(R.id.deposit_edittext, "100000");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "3=");
        String label = activity.getResources().getStringArray(R.array.tax_type_array)[1];
        // A history card names the tax type, followed by "|".
        assertTrue(cardText(openHistory().getChildAt(0)).contains(label + "|"));
        select(R.id.tax_rate_spinner, 0);
        // Loading the record moves the spinner back from 0 to the saved position 1.
        historyMenu(0, 1);
        assertEquals(1, ((Spinner) view(R.id.tax_rate_spinner)).getSelectedItemPosition());
    }
}
