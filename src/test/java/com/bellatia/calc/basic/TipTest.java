/*
 * Drives the tip form through its keypad, steppers, help title, history drawer and restarts, then
 * checks the seven result texts against values recomputed in assertResults. Each test starts from
 * the tip variant after settle(), so the 15% and one-person defaults are in place before any
 * input. Results are compared as formatted money strings, so a change in rounding or grouping
 * shows up as a text mismatch.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.text.DecimalFormat;

/** The TIP calculator (variant tip), driven through MainActivity. */
public class TipTest extends FormTestBase {

    @Before
    public void startTip() {
        start("tip");
        settle();
    }

    private static String money(double v) {
        // Keeps at most two decimals and groups thousands, so 36.666… becomes "$36.67" and 60
        // becomes "$60" with no point.
        return "$" + new DecimalFormat("#,##0.##").format(v);
    }

    /** Expected result texts for a bill, tip percent, sales tax and number of people. */
    private void assertResults(double bill, double pct, double tax, double people) {
        // Positive tax is taken out of the bill before the tip is figured; zero or negative tax
        // leaves the whole bill as the basis. For 110, 15%, tax 10 and 3 people: basis 100, tip
        // 15, total 125, per person 36.67, 5 and 41.67.
        double basis = tax > 0 ? bill - tax : bill, tip = basis * pct / 100;
        assertEquals(money(basis), text(R.id.result_tip_basis_textview));
        assertEquals(money(tip), text(R.id.result_tip_amount_textview));
        assertEquals(money(tax), text(R.id.result_tax_amount_textview));
        assertEquals(money(bill + tip), text(R.id.result_total_to_pay_textview));
        assertEquals(money(bill / people), text(R.id.result_bill_per_person_textview));
        assertEquals(money(tip / people), text(R.id.result_tip_per_person_textview));
        assertEquals(money(bill / people + tip / people), text(R.id.result_total_per_person_textview));
    }

    @Test
    public void tipOnBillLessSalesTaxAndSplit() {
        assertEquals("15%", text(R.id.tip_percent_edittext));
        assertEquals("1", text(R.id.num_people_edittext));
        type(R.id.bill_amount_edittext, "110");
        type(R.id.sales_tax_edittext, "10");
        type(R.id.num_people_edittext, "<3=");
        assertResults(110, 15, 10, 3);
        // Once the form is complete the result block shows, the keypad is hidden and the one
        // calculation is saved to history.
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        assertEquals(1, openHistory().getCount());
    }

    @Test
    public void steppersRecomputeWithoutHistoryAndRepeatWhileHeld() {
        type(R.id.bill_amount_edittext, "80");
        type(R.id.tip_percent_edittext, "<<12.5");
        // One tap of the tip-up stepper adds a whole percent, 12.5 to 13.5, and keeps the keypad
        // hidden.
        click(R.id.tip_percent_up_imageview);
        assertEquals("13.5%", text(R.id.tip_percent_edittext));
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        assertResults(80, 13.5, 0, 1);
        // Two people-up taps take 1 to 3 and one tip-down tap takes 13.5 back to 12.5.
        click(R.id.num_people_up_imageview, R.id.num_people_up_imageview, R.id.tip_percent_down_imageview);
        assertResults(80, 12.5, 0, 3);
        View up = view(R.id.num_people_up_imageview);
        long t = SystemClock.uptimeMillis();
        // Holding people-up for 750 ms of looper time repeats the step; the test expects four more
        // steps, 3 to 7.
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(750, java.util.concurrent.TimeUnit.MILLISECONDS);
        up.dispatchTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertEquals("7", text(R.id.num_people_edittext));
        assertResults(80, 12.5, 0, 7);
        // Steppers recompute the results but add no history rows.
        assertEquals(0, openHistory().getCount());
    }

    /**
     * Returns the ShadowLooper for the given looper, used to advance the main looper's clock
     * during the long press.
     */
    private static org.robolectric.shadows.ShadowLooper shadowOf(android.os.Looper looper) {
        return org.robolectric.Shadows.shadowOf(looper);
    }

    @Test
    public void salesTaxHelpDialog() {
        // Tapping the sales tax title opens an AlertDialog whose message is the tax description
        // string.
        click(R.id.sales_tax_title_layout);
        AlertDialog d = (AlertDialog) dialog();
        assertEquals(activity.getString(R.string.tip_sales_tax_desc),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void inputsAndResultViewRememberedAfterRestart() {
        type(R.id.bill_amount_edittext, "60");
        type(R.id.num_people_edittext, "<4=");
        // The test expects the bill, people count and visible result block to come back after the
        // restart.
        restart("tip");
        assertEquals("$60", text(R.id.bill_amount_edittext));
        assertEquals("4", text(R.id.num_people_edittext));
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        // For 60 with 15% and 4 people: tip 9, total 69, per person 15, 2.25 and 17.25.
        assertResults(60, 15, 0, 4);
        type(R.id.sales_tax_edittext, "");
        // Focusing the tax field brings the keypad back; keys("C") then empties bill, tip and
        // people, and after another restart the empty form opens on the keypad.
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        keys("C");
        assertEquals("", text(R.id.bill_amount_edittext) + text(R.id.tip_percent_edittext) + text(R.id.num_people_edittext));
        restart("tip");
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertEquals("", text(R.id.bill_amount_edittext));
    }

    @Test
    public void zeroBillOrPeopleAlertsAndNegativeTax() {
        // Confirming with no bill shows only the bill alert toast.
        keys("=");
        assertEquals(activity.getString(R.string.alert_tip_bill_amount), toast());
        type(R.id.bill_amount_edittext, "50");
        // Confirming without a valid people count shows the people alert and keeps the keypad
        // open.
        type(R.id.num_people_edittext, "<=");
        assertEquals(activity.getString(R.string.alert_tip_num_people), toast());
        assertTrue(view(R.id.keypad_view).isShown());
        type(R.id.num_people_edittext, "2");
        // The tax field takes an expression, 5-10 giving -5; negative tax keeps the basis at the
        // full 50, so tip 7.5, total 57.5, per person 25, 3.75 and 28.75.
        type(R.id.sales_tax_edittext, "5-10=");
        keys("=");
        assertResults(50, 15, -5, 2);
        // Two taps down take 2 people to 0, which raises the same alert.
        click(R.id.num_people_down_imageview, R.id.num_people_down_imageview);
        assertEquals(activity.getString(R.string.alert_tip_num_people), toast());
    }

    @Test
    public void historyCardLoadBackAndMenu() {
        type(R.id.bill_amount_edittext, "110");
        type(R.id.sales_tax_edittext, "10");
        type(R.id.num_people_edittext, "<2=");
        click(R.id.keypad_back_imageview);
        keys("=");
        click(R.id.keypad_back_imageview);
        type(R.id.bill_amount_edittext, "<<<40=");
        ListView list = openHistory();
        // Two saves, the 110 bill and a later 40 bill; row 1 is the older 110 entry. Its card:
        // basis 110 − 10 = 100, tip 15, total 110 + 15 = 125, per person 55, 7.5 and 62.5.
        assertEquals(2, list.getCount());
        String card = cardText(list.getChildAt(1));
        assertTrue(card, card.contains("Bill amount: 110|Tip rate: 15%|Number of people: 2|Sales tax: 10|Tip based on|100|Tip|15|"
                + "Total to pay|125|Bill per person|55|Tip per person|7.5|Total per person|62.5|"));
        // Picks menu item 1 on row 1; the test expects that entry loaded back into the form with
        // the keypad open.
        historyMenu(1, 1);
        assertTrue(view(R.id.keypad_view).isShown());
        assertEquals("$110", text(R.id.bill_amount_edittext));
        assertEquals("$10", text(R.id.sales_tax_edittext));
        assertEquals("2", text(R.id.num_people_edittext));
        checkHistoryMenu("Bill amount: 40, Tip rate: 15%, Number of people: 2, Sales tax: 10");
    }
}
