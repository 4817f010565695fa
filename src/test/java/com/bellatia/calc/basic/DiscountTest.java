/*
 * Exercises the discount screen end to end by typing on its keypad, choosing spinner entries and
 * reading the result fields, and each test begins on a freshly started "discount" screen. Expected
 * money strings are built with num, so they carry the same grouping and two-decimal rounding as
 * the text on screen. The tests cover the discounted-price mode (type spinner 0) and the
 * discount-rate mode (type spinner 1). They also cover keypad checks and their toasts, state kept
 * across a restart, currency-unit discounts, and the history drawer with its card menu.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;

import java.text.DecimalFormat;

/** The DISCOUNT calculator (variant discount), driven through MainActivity. */
public class DiscountTest extends FormTestBase {

    @Before
    public void startDiscount() {
        // Every test gets the discount screen before it runs, and settling lets its setup work
        // finish before the first key press.
        start("discount");
        settle();
    }

    private static String num(double v) {
        // The pattern groups thousands and drops trailing zeros, so 88.0 gives "88", 4.4 gives
        // "4.4" and 1234.567 gives "1,234.57". This also hides float noise such as
        // 110.00000000000001.
        return new DecimalFormat("#,##0.##").format(v);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        // Settling lets the selection callback and any recalculation it triggers run before the
        // next assertion reads the form.
        settle();
    }

    /**
     * The four rows are derived from the taxed price, the first discount and the extra discount.
     * Final is taxed − minus − extra, and the total rate is (minus + extra) / taxed × 100. For
     * example, 110, 22 and 4.4 give $83.6 and "24%".
     */
    private void assertAmounts(double taxed, double minus, double extra) {
        assertEquals("$" + num(taxed), text(R.id.result_principal_textview));
        assertEquals("$" + num(minus), text(R.id.result_discount_minus_amount_textview));
        assertEquals("$" + num(taxed - minus - extra), text(R.id.result_discount_final_amount_textview));
        assertEquals(num((minus + extra) / taxed * 100) + "%", text(R.id.result_discount_total_rate_textview));
    }

    @Test
    public void discountedPriceWithTaxAndExtraDiscount() {
        type(R.id.principal_edittext, "100");
        type(R.id.tax_rate_edittext, "10");
        type(R.id.discount_edittext, "20");
        // The trailing "=" presses RESULT, which shows the result panel and hides the keypad, as
        // checked below.
        type(R.id.discount_extra_edittext, "5=");
        // The extra discount applies to the already discounted price: 110 × 0.20 = 22, then (110 −
        // 22) × 0.05 = 4.4.
        double taxed = 100 * 1.10, minus = taxed * 0.20, extra = (taxed - minus) * 0.05;
        assertAmounts(taxed, minus, extra);
        assertEquals("$" + num(extra), text(R.id.result_discount_extra_minus_amount_textview));
        assertEquals("Price incl. tax (incl. 10% tax)", text(R.id.result_principal_title_textview));
        assertEquals("20% off", text(R.id.result_discount_minus_amount_title_textview));
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
    }

    @Test
    public void discountRateFromPriceAndDiscountedAmount() {
        // Position 1 switches to finding the rate from two amounts, so the rate input row is
        // hidden.
        select(R.id.calc_type_spinner, 1);
        assertEquals(View.GONE, view(R.id.discount_rate_layout).getVisibility());
        type(R.id.principal_edittext, "200");
        // "C" clears the field first. A final price of 150 from 200 fills the discount field with
        // $50.
        type(R.id.discount_final_amount_edittext, "C150");
        assertEquals("$50", text(R.id.discount_minus_amount_edittext));
        // The two deletes take out the digits of the filled amount before 40 is typed. A discount
        // of 40 from 200 then recomputes the final price as $160.
        type(R.id.discount_minus_amount_edittext, "<<40");
        assertEquals("$160", text(R.id.discount_final_amount_edittext));
        // One delete turns 200 into 20, so the final price becomes 20 − 40 = −20. The replace
        // accepts either placement of the minus sign.
        type(R.id.principal_edittext, "<");
        assertEquals("$-20", text(R.id.discount_final_amount_edittext).replace("-$", "$-"));
        // Typing 0 restores 200, and "=" shows the rate 40 / 200 × 100 = 20%.
        type(R.id.principal_edittext, "0=");
        assertEquals(num(40.0 / 200 * 100) + "%", text(R.id.result_discount_rate_textview));
        assertEquals(View.VISIBLE, view(R.id.result_discount_rate_layout).getVisibility());
    }

    @Test
    public void inputsUnitsAndResultViewRememberedAfterRestart() {
        type(R.id.principal_edittext, "80");
        type(R.id.discount_edittext, "15");
        // Unit position 1 makes the discount a currency amount, which is why the result below is
        // $15 off rather than 15%.
        select(R.id.discount_unit_spinner, 1);
        keys("=");
        // The fields, the unit choice and the fact that the result panel was showing must all come
        // back on the rebuilt activity.
        restart("discount");
        assertEquals("$80", text(R.id.principal_edittext));
        assertEquals("15", text(R.id.discount_edittext));
        assertEquals(1, ((Spinner) view(R.id.discount_unit_spinner)).getSelectedItemPosition());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        // With no extra discount the final price is 80 − 15 = $65 and the total rate is 18.75%, so
        // the extra-discount row stays hidden.
        assertAmounts(80, 15, 0);
        assertEquals(View.GONE, view(R.id.result_discount_extra_minus_amount_layout).getVisibility());
        // Leaving the result view is remembered too, so the keypad is still showing after the next
        // restart.
        click(R.id.keypad_back_imageview);
        settle();
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        restart("discount");
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
    }

    @Test
    public void keypadEntryChecksAndClear() {
        // Pressing RESULT on an empty form gives the price alert.
        keys("=");
        assertEquals(activity.getString(R.string.alert_discount_principal_amount), toast());
        // "=" inside the price field evaluates 50+25 to 75, but the keypad stays up because the
        // rate is still missing.
        type(R.id.principal_edittext, "50+25=");
        assertEquals("$75", text(R.id.principal_edittext));
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        keys("=");
        assertEquals(activity.getString(R.string.alert_discount_rate), toast());
        assertTrue(view(R.id.discount_edittext).isFocused());
        // The rate field keeps only the first four of seven digits, shown grouped as "1,234".
        keys("1234567");
        assertEquals("1,234", text(R.id.discount_edittext));
        // "C" clears only the focused field, so the price survives until it is focused and cleared
        // in turn.
        keys("C");
        assertEquals("", text(R.id.discount_edittext));
        assertEquals("$75", text(R.id.principal_edittext));
        keys("C");
        assertEquals("", text(R.id.principal_edittext));
        select(R.id.calc_type_spinner, 1);
        type(R.id.principal_edittext, "10");
        // With the final amount cleared, the discount stays at the full $10, and RESULT asks for
        // the final amount.
        type(R.id.discount_final_amount_edittext, "C=");
        assertEquals("$10", text(R.id.discount_minus_amount_edittext));
        assertEquals(activity.getString(R.string.alert_deposit_amount), toast());
    }

    @Test
    public void currencyDiscountsAndSpinnerRecalculation() {
        type(R.id.principal_edittext, "250");
        type(R.id.discount_edittext, "10");
        // Both unit spinners set to position 1 make the 10 and the 30 currency amounts, giving a
        // final of 210 and a total rate of 16%.
        select(R.id.discount_unit_spinner, 1);
        type(R.id.discount_extra_edittext, "30");
        select(R.id.discount_extra_unit_spinner, 1);
        keys("=");
        assertAmounts(250, 10, 30);
        // Unlike the tax case, the titles carry no rate text when the units are currency.
        assertEquals("Price", text(R.id.result_principal_title_textview));
        assertEquals("Discount", text(R.id.result_discount_minus_amount_title_textview));
        // Changing a unit recalculates without "=". A 10% discount on 250 is 25, and the extra
        // stays $30, because the conditional always yields 30. That gives a final of 195 and a
        // total of 22%.
        select(R.id.discount_unit_spinner, 0);
        assertAmounts(250, 25, (250 - 25) * 0.30 > 0 ? 30 : 0);
        // A 30% extra on 225 is 67.5, giving a final of 157.5 and a total rate of 37%.
        select(R.id.discount_extra_unit_spinner, 0);
        assertAmounts(250, 25, (250 - 25) * 0.30);
        // Only the single RESULT press made a record; the spinner changes added none.
        assertEquals(1, openHistory().getCount());
        historyMenu(0, 1);                        // loaded back with its currency units
        assertEquals(1, ((Spinner) view(R.id.discount_unit_spinner)).getSelectedItemPosition());
        keys("=");
        // The reloaded record brings back its currency units, so the first result reappears.
        assertAmounts(250, 10, 30);
    }

    @Test
    public void historyDrawer() {
        ListView list = openHistory();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
        activity.showContent();
        type(R.id.principal_edittext, "100");
        type(R.id.tax_rate_edittext, "10");
        // This RESULT stores the first card: 110 taxed, 22 off, 88 final.
        type(R.id.discount_edittext, "20=");
        click(R.id.keypad_back_imageview);
        // This repeat with identical inputs adds no card, since only two exist below.
        keys("=");
        click(R.id.keypad_back_imageview);
        select(R.id.calc_type_spinner, 1);
        // Switching modes keeps the price of 100, so a final of 60 means 40 off and a rate of 40%.
        type(R.id.discount_final_amount_edittext, "60=");
        list = openHistory();
        assertEquals(2, list.getCount());
        // The newest card comes first. The regex drops whatever chip texts precede the title.
        assertEquals("Find discount rate|Price: 100|Discount: 40|Final price: 60|Discount rate|40%|", cardText(list.getChildAt(0)).replaceFirst("^.*?\\|Find", "Find"));
        String card = cardText(list.getChildAt(1));
        assertTrue(card, card.contains("Find discounted price|Price: 100|Tax rate: 10%|Discount rate: 20%|Extra discount: 0%|"
                + "Price incl. tax (incl. 10% tax)|110|20% off|22|Final price|88|Total discount rate|20%|"));

        // Menu entry 1 on the older card loads it back, which switches the type spinner to 0 and
        // refills the fields. The tax field shows its percent sign but the rate field does not.
        historyMenu(1, 1);
        assertTrue(view(R.id.keypad_view).isShown());
        assertEquals(0, ((Spinner) view(R.id.calc_type_spinner)).getSelectedItemPosition());
        assertEquals("$100", text(R.id.principal_edittext));
        assertEquals("10%", text(R.id.tax_rate_edittext));
        assertEquals("20", text(R.id.discount_edittext));
        // The shared menu checks run against the newest card, the rate one, with two cards stored
        // as they require.
        checkHistoryMenu("Find discount rate, Price: 100, Discount: 40, Final price: 60\n\nDiscount rate: 40%");
    }
}
