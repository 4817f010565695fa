/*
 * Drives the VAT form under different default locales, since the locale sets the default rate and
 * whether the unit and rounding row shows. Typing any one of gross, net or VAT fills the other two
 * at the current rate, and amounts() strips currency and grouping so all three compare as plain
 * numbers. Steppers and live edits add no history; only "=" saves a row. resetLocale puts the
 * default back to US after every test.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The VAT calculator (variant vat), driven through MainActivity. */
public class VatTest extends FormTestBase {

    private void startIn(Locale locale) {
        // Set before start so the form is built for this country.
        Locale.setDefault(locale);
        start("vat");
        settle();
    }

    /** Starts again in another country, with no remembered inputs. */
    private void restartIn(Locale locale) {
        Locale.setDefault(locale);
        // Dropping remembered inputs lets the new country's default rate show instead of the last
        // one kept; commit() writes synchronously, so the cleared state is in place before the
        // restart.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        restart("vat");
    }

    @After
    public void resetLocale() {
        // Locale.setDefault is process-wide, so without this a test that fails midway would leave
        // its country for the next test.
        Locale.setDefault(Locale.US);
    }

    /** The digits (and sign) a field shows, e.g. "₩12,397" is "12397". */
    private String digits(int id) {
        // An empty field gives an empty string, which is why the US 0% case reads "100  ".
        return text(id).replaceAll("[^0-9.-]", "");
    }

    private String amounts() {
        return digits(R.id.vat_gross_amount_edittext) + " " + digits(R.id.vat_net_amount_edittext) + " " + digits(R.id.vat_vat_amount_edittext);
    }

    private static String two(double v) {
        // US symbols keep the decimal point a dot under any default locale, matching digits();
        // 17.829999… prints as "17.83".
        return new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    @Test
    public void grossNetAndVatLiveFromWhicheverFieldIsTyped() {
        startIn(Locale.UK);
        type(R.id.vat_gross_amount_edittext, "107");
        // UK rate 20%: 107 / 1.2 = 89.1666…, rounded to cents 89.17, leaving VAT 17.83.
        double net = Math.round(107 / 1.2 * 100) / 100.0;
        assertEquals("107 " + two(net) + " " + two(107 - net), amounts());
        type(R.id.vat_net_amount_edittext, "C50");
        // Net 50 gives gross 60 and VAT 10.
        assertEquals(two(50 * 1.2) + " 50 " + two(50 * 0.2), amounts());
        type(R.id.vat_vat_amount_edittext, "C7");
        // VAT 7 at 20% means net 35 and gross 42.
        assertEquals(two(7 / 0.2 * 1.2) + " " + two(7 / 0.2) + " 7", amounts());
        assertEquals(0, openHistory().getCount());
        activity.showContent();
        // "=" saves the current amounts as the only history row and the keypad stays shown.
        keys("=");
        assertEquals(1, openHistory().getCount());
        assertTrue(view(R.id.keypad_view).isShown());
        type(R.id.vat_rate_edittext, "C");
        keys("5");
        // Changing the rate to 5 leaves the last amounts 42, 35 and 7 as they were.
        assertEquals("42 35 7", amounts());
        keys("<<0");
        type(R.id.vat_gross_amount_edittext, "C9");
        // After "<<0" on the rate, a new gross of 9 leaves net and VAT at 35 and 7.
        assertEquals("9 35 7", amounts());
    }

    @Test
    public void defaultRateByCountryAndRateSteppers() {
        startIn(Locale.KOREA);
        // With nothing remembered, Korea starts at 10%, Japan at 8% and Canada at 5%.
        assertEquals("10%", text(R.id.vat_rate_edittext));
        restartIn(Locale.JAPAN);
        assertEquals("8%", text(R.id.vat_rate_edittext));
        restartIn(Locale.CANADA);
        assertEquals("5%", text(R.id.vat_rate_edittext));
        type(R.id.vat_gross_amount_edittext, "210");
        // Two taps up from 5% give 7%, one percent each; 210 / 1.07 = 196.26…, so net 196.26 and
        // VAT 13.74.
        click(R.id.vat_rate_up_imageview, R.id.vat_rate_up_imageview);
        assertEquals("7%", text(R.id.vat_rate_edittext));
        double net = Math.round(210 / 1.07 * 100) / 100.0;
        assertEquals("210 " + two(net) + " " + two(210 - net), amounts());
        View down = view(R.id.vat_rate_down_imageview);
        long t = SystemClock.uptimeMillis();
        // Holding the down stepper for 750 ms of looper time steps four times, 7% to 3%; 210 /
        // 1.03 = 203.88…, VAT 6.12.
        down.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(750, TimeUnit.MILLISECONDS);
        down.dispatchTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertEquals("3%", text(R.id.vat_rate_edittext));
        net = Math.round(210 / 1.03 * 100) / 100.0;
        assertEquals("210 " + two(net) + " " + two(210 - net), amounts());
        assertEquals(0, openHistory().getCount());
        restartIn(Locale.US);
        // The US starts at 0%, and a gross of 100 leaves net and VAT empty.
        assertEquals("0%", text(R.id.vat_rate_edittext));
        type(R.id.vat_gross_amount_edittext, "100");
        assertEquals("100  ", amounts());
    }

    @Test
    public void unitAndRoundingForWholeCurrency() {
        startIn(Locale.KOREA);
        assertEquals(View.VISIBLE, view(R.id.unit_round_layout).getVisibility());
        type(R.id.vat_gross_amount_edittext, "12397");
        // 12397 / 1.1 = 11270 exactly, so VAT 1127.
        long net = Math.round(12397 / 1.1), vat = 12397 - net;
        assertEquals("12397 " + net + " " + vat, amounts());
        ((Spinner) view(R.id.vat_unit_spinner)).setSelection(1);
        settle();
        // The VAT is rounded and net takes the rest. Unit 10 with the first rounding choice drops
        // the ones, 1127 to 1120 (net 11277); the second rounds half up, (1127 + 5) / 10 × 10 =
        // 1130 (net 11267).
        long floor = vat - vat % 10, round = (vat + 5) / 10 * 10;
        assertEquals("12397 " + (12397 - floor) + " " + floor, amounts());
        ((Spinner) view(R.id.vat_round_spinner)).setSelection(1);
        settle();
        assertEquals("12397 " + (12397 - round) + " " + round, amounts());
        restart("vat");
        // Both spinner choices and the amounts are expected back after a restart that keeps
        // preferences.
        assertEquals(1, ((Spinner) view(R.id.vat_unit_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) view(R.id.vat_round_spinner)).getSelectedItemPosition());
        assertEquals("10 12397 " + (12397 - round) + " " + round, digits(R.id.vat_rate_edittext) + " " + amounts());
        type(R.id.vat_net_amount_edittext, "C");
        // "C" on the net field and another "C" empty rate, gross and VAT.
        keys("C");
        assertEquals("", text(R.id.vat_rate_edittext) + text(R.id.vat_gross_amount_edittext) + text(R.id.vat_vat_amount_edittext));
        Locale.setDefault(Locale.UK);
        restart("vat");
        // Under the UK locale the unit and rounding row is gone.
        assertEquals(View.GONE, view(R.id.unit_round_layout).getVisibility());
    }

    @Test
    public void historyCardLoadBackAndMenu() {
        startIn(Locale.KOREA);
        type(R.id.vat_gross_amount_edittext, "12397");
        ((Spinner) view(R.id.vat_unit_spinner)).setSelection(1);
        settle();
        keys("=");
        type(R.id.vat_gross_amount_edittext, "C1100=");
        ListView list = openHistory();
        assertEquals(2, list.getCount());
        // The older card shows gross 12,397, net 11,277 and VAT 1,120 with the round-down label;
        // %,d groups under the Korean default locale, matching the card.
        long net = Math.round(12397 / 1.1), vat = 12397 - net, floor = vat - vat % 10;
        String card = cardText(list.getChildAt(1));
        assertTrue(card, card.contains("VAT rate: 10%|Gross amount: 12,397|Net amount: " + String.format("%,d", 12397 - floor)
                + "|VAT amount: " + String.format("%,d", floor) + "|Unit: 10 (round to tens)|Rounding: Round down|"));
        // Loading row 1 brings back the 12397 entry with its rounding; the newer 1,100 entry (net
        // 1,000, VAT 100 at 10%) is checked through checkHistoryMenu.
        historyMenu(1, 1);
        assertEquals("12397 " + (12397 - floor) + " " + floor, amounts());
        checkHistoryMenu("VAT rate: 10%, Gross amount: 1,100, Net amount: 1,000, VAT amount: 100, Unit: 10 (round to tens)");
    }
}
