/*
 * Drives the loan form through MainActivity by typing principal, period and rate, then rebuilds
 * the whole amortization schedule in the test and compares it row by row and in its four totals
 * with what the screen shows. checkSchedule is the shared oracle for the level, equal-principal
 * and balloon repayment types, with or without interest-only months. The history counts check that
 * a calculation is stored once, and that changing only the repayment type adds no entry.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The LOAN calculator (variant loan), driven through MainActivity. */
public class LoanTest extends FormTestBase {

    @Before
    public void startLoan() {
        start("loan");
        settle();
    }

    private static String money(double v) {
        return "$" + num(v);
    }

    private static String num(double v) {
        // Groups thousands with two decimals, then drops a ".00" and a trailing zero after one
        // decimal digit: 10000 gives "10,000" and 860.50 gives "860.5".
        return String.format("%,.2f", v).replace(".00", "").replaceAll("(\\.\\d)0$", "$1");
    }

    private static double round2(double v) {
        // Rounds to cents; the expected schedule applies it after every interest and balance step,
        // so its totals carry the same per-month rounding as the rows.
        return Math.round(v * 100) / 100.0;
    }

    /** The schedule rows as "no|payment|principal|interest|balance|", header first. */
    private String[] schedule() {
        ListView list = view(R.id.listview);
        // The list's adapter is wrapped for the header view, so the wrapped adapter is the one
        // whose rows are read; row 0 is the header line.
        android.widget.ListAdapter a = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        String[] rows = new String[a.getCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = cardText(a.getView(i, null, list));
        return rows;
    }

    /** Checks each row and the totals: pay(k, balance) gives month k's payment, -1 for the annuity rule. */
    private void checkSchedule(double p, int n, double r, int interestOnly, String type) {
        String[] rows = schedule();
        assertEquals(n + 1, rows.length);
        // The level payment amortizes over only the n - interestOnly months: for 10000 at 0.005
        // over 12 months it is 50 / (1 - 1.005^-12) = 860.66.
        double balance = p, total = 0, interestSum = 0, annuity = round2(p * r / (1 - Math.pow(1 + r, interestOnly - n)));
        for (int k = 1; k <= n; k++) {
            // Interest is charged on the running balance. Principal is zero in interest-only
            // months; otherwise it is the level payment less interest, an equal share p / (n -
            // interestOnly), or for the balloon type nothing until the whole principal in the last
            // month.
            double interest = round2(balance * r), principal = k <= interestOnly ? 0
                    : type.equals("level") ? annuity - interest : type.equals("principal") ? round2(p / (n - interestOnly)) : k == n ? p : 0;
            // The last month repays whatever balance remains, so rounding drift is absorbed and
            // the final row ends at 0.
            if (k == n)
                principal = balance;
            balance = round2(balance - principal);
            total += principal + interest;
            interestSum += interest;
            assertEquals(k + "|" + num(principal + interest) + "|" + num(principal) + "|" + num(interest) + "|" + num(balance) + "|", rows[k]);
        }
        assertEquals(money(total), text(R.id.total_payment_textview));
        assertEquals(money(interestSum), text(R.id.total_interest_textview));
        // The monthly figures are averages over all n months, interest-only ones included.
        assertEquals(money(round2(total / n)), text(R.id.monthly_payment_textview));
        assertEquals(money(round2(interestSum / n)), text(R.id.monthly_interest_textview));
    }

    @Test
    public void equalInstalmentScheduleIsShownAndSaved() {
        type(R.id.principal_edittext, "10000");
        type(R.id.period_edittext, "12");
        type(R.id.int_rate_edittext, "6=");
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        checkSchedule(10000, 12, 0.005, 0, "level");
        assertEquals(1, openHistory().getCount());
    }

    @Test
    public void repaymentTypesInterestOnlyMonthsAndChecks() {
        // Pressing "=" reports the first missing field in order: amount, then period, then
        // interest rate.
        keys("=");
        assertEquals(activity.getString(R.string.alert_deposit_amount), toast());
        type(R.id.principal_edittext, "12000=");
        assertEquals(activity.getString(R.string.alert_period), toast());
        // The period is entered as the expression 25/2; the schedules below expect 12 monthly rows
        // from it.
        type(R.id.period_edittext, "25/2=");
        type(R.id.period_edittext, "=");
        assertEquals(activity.getString(R.string.alert_interest_rate), toast());
        type(R.id.int_rate_edittext, "12");
        // An interest-only period as long as the whole period is refused with its own alert; "C3"
        // then replaces it with 3 months.
        type(R.id.interest_only_period_edittext, "12=");
        assertEquals(activity.getString(R.string.alert_interest_only_period), toast());
        type(R.id.interest_only_period_edittext, "C3=");
        checkSchedule(12000, 12, 0.01, 3, "level");
        ((Spinner) view(R.id.repay_type_spinner)).setSelection(1);
        // Settling lets spinner position 1, equal principal, recalculate the schedule before it is
        // checked; position 2 below gives the balloon.
        settle();
        checkSchedule(12000, 12, 0.01, 3, "principal");
        ((Spinner) view(R.id.repay_type_spinner)).setSelection(2);
        settle();
        checkSchedule(12000, 12, 0.01, 3, "balloon");
        // Three recalculations from type changes still leave a single history entry.
        assertEquals(1, openHistory().getCount());
    }

    @Test
    public void helpDialogsExplainTypesAndInterestOnlyPeriod() {
        click(R.id.repay_type_title_layout);
        // The type help carries several descriptions, so only the balloon one is looked for, while
        // the interest-only help must match whole.
        assertTrue(shadowOf((android.app.AlertDialog) dialog()).getMessage().toString()
                .contains(activity.getString(R.string.loan_repay_type_ballon_payment_desc)));
        click(R.id.interest_only_period_title_layout);
        assertEquals(activity.getString(R.string.loan_interest_only_period_desc),
                shadowOf((android.app.AlertDialog) dialog()).getMessage().toString());
    }

    @Test
    public void inputsAreRememberedAndClearedAll() {
        type(R.id.principal_edittext, "10000");
        type(R.id.period_edittext, "12");
        type(R.id.int_rate_edittext, "6=");
        // After the restart the kept inputs come back already calculated, with the keypad hidden
        // and no second history entry.
        restart("loan");
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        checkSchedule(10000, 12, 0.005, 0, "level");
        assertEquals(1, openHistory().getCount());
        // A "C" typed into the principal field clears only that field; the rate keeps its "%"
        // suffix.
        type(R.id.principal_edittext, "C");
        assertEquals("", text(R.id.principal_edittext));
        assertEquals("6%", text(R.id.int_rate_edittext));
        keys("C");
        assertEquals("", text(R.id.int_rate_edittext) + text(R.id.period_edittext));
    }

    @Test
    public void historyLoadsBackAndOffersMemoCopyShareAndDelete() {
        type(R.id.principal_edittext, "10000");
        type(R.id.period_edittext, "12");
        type(R.id.int_rate_edittext, "6=");
        type(R.id.period_edittext, "C24=");
        assertEquals(2, openHistory().getCount());
        // History entry 1 is the 12-month calculation; loading it fills the form with the period
        // plus a unit suffix, reopens the keypad and closes the drawer.
        historyMenu(1, 1);
        assertTrue(text(R.id.period_edittext).startsWith("12 "));
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertTrue(!activity.isRightDrawerOpen());
        checkHistoryMenu(": 24 " + activity.getString(R.string.months));
    }
}
