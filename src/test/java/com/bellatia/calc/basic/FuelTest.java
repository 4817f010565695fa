/*
 * Robolectric tests that drive the fuel screen only through its keypad, spinners and buttons, then
 * check what it shows, what CalcPrefs stores and what FuelHistoryTable holds. The helpers build on
 * each other: enter focuses and empties a box before type presses keys, select and result force a
 * layout pass and run the main looper, and history and menu open the drawer and pick from a
 * record's dialog. Expected numbers are worked by hand, with economy units by spinner position 0
 * km/L, 1 L/100km, 2 mi/gal and 3 gal/100mi.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.calc.basic.prefs.CalcPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** FUEL: the three calculations, unit changes, remembered inputs, keypad entry and the history drawer. */
public class FuelTest extends AppTestBase {

    @Before
    public void setUp() {
        // Runs before every test, so each one begins on a newly started fuel screen.
        start("fuel");
    }

    /** Types digits (and '.') on the fuel keypad into the focused box. */
    void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each character is one keypad press: '.' is the dot button and a digit the id named
            // calc_num_<digit>_button, so "12.5" presses 1, 2, dot, 5; no other character names a
            // button.
            click(c == '.' ? R.id.calc_dot_button
                    : activity.getResources().getIdentifier("calc_num_" + c + "_button", "id", activity.getPackageName()));
        }
    }

    /** Focuses a box as a tap would, clears it and types. */
    void enter(int id, String keys) {
        // Focus comes first because keypad presses go to the focused box.
        view(id).requestFocus();
        // Deletes until the box is empty, but at most twelve times, so a box that never empties
        // cannot loop forever.
        for (int i = 0; i < 12 && ((EditText) view(id)).length() > 0; i++) click(R.id.calc_del_button);
        type(keys);
    }

    void layout() {
        View root = activity.getWindow().getDecorView();
        // Robolectric lays nothing out by itself, so the window is measured and laid out at a
        // fixed 480x800; the ListView has card children only after layout, which history and menu
        // rely on.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // A simulated second of looper time lets posted messages and pending UI updates run before
        // anything is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void select(int spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        // Effects of the selection listener, such as recomputing or converting inputs, are only
        // visible after this layout and looper run.
        layout();
    }

    String result() {
        layout();
        return text(R.id.result1_value_textview);
    }

    @Test
    public void economyFromAmountAndDistance() {
        assertFalse(view(R.id.result_layout).isShown());
        enter(R.id.fuel_amount_edittext, "40");
        enter(R.id.fuel_distance_edittext, "500");
        click(R.id.calc_result_button);
        // 500 km / 40 L = 12.5 km/L.
        assertEquals("12.5", result());
        assertTrue(view(R.id.result_layout).isShown());
        assertFalse(view(R.id.keypad_view).isShown());
        select(R.id.fuel_unit_spinner, 1); // L/100km recomputes at once: 100*40/500
        assertEquals("8", result());
    }

    @Test
    public void fuelNeededAndTripCost() {
        // Type 1 reuses the boxes: the amount box takes the distance, the distance box the
        // economy, and a price row appears.
        select(R.id.calc_type_spinner, 1);
        assertEquals(activity.getString(R.string.fuel_price_per_liter), text(R.id.fuel_price_title_textview));
        enter(R.id.fuel_amount_edittext, "500");    // distance
        enter(R.id.fuel_distance_edittext, "12.5"); // economy
        enter(R.id.fuel_price_edittext, "1.5");
        click(R.id.calc_result_button);
        // 500 / 12.5 = 40 L needed, and 40 × 1.5 = 60 for the trip cost in the second result row.
        assertEquals("40", result());
        assertEquals("60", text(R.id.result2_value_textview));
    }

    @Test
    public void distanceFromAmountAndEconomy() {
        select(R.id.calc_type_spinner, 2);
        select(R.id.fuel_unit_spinner, 3); // gal/100mi: 100*10/4
        enter(R.id.fuel_amount_edittext, "10");
        enter(R.id.fuel_distance_edittext, "4");
        click(R.id.calc_result_button);
        assertEquals("250", result());
        assertEquals("mi", text(R.id.result1_unit_textview));
    }

    @Test
    public void changingTheUnitConvertsTheStoredInputs() {
        enter(R.id.fuel_amount_edittext, "10");
        enter(R.id.fuel_distance_edittext, "100");
        select(R.id.fuel_unit_spinner, 2); // litres to gallons, km to miles
        // The stored array holds the unit name at index 1 and the amount and distance at 2 and 3.
        String[] in = CalcPrefs.getFuelInputs(activity);
        assertEquals("FUEL_MIPG", in[1]);
        // 10 / 3.785411784 ≈ 2.641721 and 100 / 1.609344 ≈ 62.137119; the 1e-9 tolerance shows the
        // stored strings are cut to four decimals.
        assertEquals(2.6417, Double.parseDouble(in[2]), 1e-9);
        assertEquals(62.1371, Double.parseDouble(in[3]), 1e-9);
        assertEquals("2.6417", ((EditText) view(R.id.fuel_amount_edittext)).getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void remembersInputsAndResultView() {
        enter(R.id.fuel_amount_edittext, "40");
        enter(R.id.fuel_distance_edittext, "500");
        click(R.id.calc_result_button);
        layout();
        // Destroying the activity and starting again shows the inputs and the result view come
        // back from storage, not from the old instance.
        controller.pause().stop().destroy();
        start("fuel");
        assertEquals("12.5", result());
        assertTrue(view(R.id.result_layout).isShown());
        click(R.id.keypad_back_imageview); // the keypad comes back over the results
        layout();
        assertTrue(view(R.id.keypad_view).isShown());
        assertFalse(view(R.id.result_layout).isShown());
    }

    @Test
    public void keypadEntry() {
        enter(R.id.fuel_amount_edittext, "12");
        // With an operator in the box, the first RESULT only evaluates the expression and leaves
        // the keypad up.
        click(R.id.calc_plus_button);
        type("8");
        click(R.id.calc_result_button);           // first RESULT evaluates 12+8
        assertEquals("20", CalcPrefs.getFuelInputs(activity)[2]);
        assertTrue(view(R.id.keypad_view).isShown());
        // Delete works on the evaluated text, so "20" becomes "2".
        click(R.id.calc_del_button);
        assertEquals("2", CalcPrefs.getFuelInputs(activity)[2]);
        click(R.id.calc_result_button);           // distance missing
        assertEquals(activity.getString(R.string.alert_fuel_distance), ShadowToast.getTextOfLatestToast());
        // A missing input moves focus to its box as well as showing a toast.
        assertTrue(view(R.id.fuel_distance_edittext).isFocused());
        click(R.id.calc_clear_button, R.id.calc_clear_button); // C on the empty box, then AC clears everything
        assertEquals("", CalcPrefs.getFuelInputs(activity)[2]);
        assertEquals(0, ((EditText) view(R.id.fuel_amount_edittext)).length());
    }

    ListView history() {
        click(R.id.history_list_btn_layout);
        layout();
        return view(R.id.history_listview);
    }

    /** Taps the n-th card and picks an entry of its record menu. */
    void menu(int card, int item) {
        // The card index counts laid-out children, with card 0 the newest record; the items used
        // are 0 memo, 1 load, 2 copy, 3 share, 4 delete, 5 delete all.
        history().getChildAt(card).findViewById(R.id.item_touch_view).performClick();
        // The first idle lets the record dialog appear before an item is clicked; the second lets
        // the choice take effect.
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void historyDrawer() {
        // With no records the list itself is not visible.
        assertTrue(history().getVisibility() != View.VISIBLE);
        enter(R.id.fuel_amount_edittext, "40");
        enter(R.id.fuel_distance_edittext, "500");
        click(R.id.calc_result_button);
        click(R.id.calc_result_button);           // same values: saved once
        click(R.id.keypad_back_imageview);
        select(R.id.fuel_unit_spinner, 2);        // 10.5669 gal over 310.6856 mi
        click(R.id.calc_result_button);
        // Two records, because the gallon calculation differs from the litre one.
        assertEquals(2, history().getCount());
        assertEquals(View.VISIBLE, view(R.id.delete_button).getVisibility());

        menu(1, 0);                               // memo on the first calculation
        AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(memo).getView()).setText("trip");
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rows come back newest first, so row 1 is the same first calculation as card 1.
        assertEquals("trip", FuelHistoryTable.getInstance(activity).getRows().get(1).memo);

        menu(1, 2);                               // copy
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String summary = cb.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied summary opens with the memo in brackets and ends with the economy and its
        // unit symbols.
        assertTrue(summary, summary.startsWith("[trip]\n") && summary.endsWith("12.5㎞/ℓ"));

        menu(1, 3);                               // share
        Intent chooser = startedActivity();
        // Sharing starts a chooser whose wrapped intent carries exactly the copied summary.
        assertEquals(summary, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu(1, 1);                               // load back: km/L, 40 and 500, keypad shown
        layout();
        assertEquals("km/L", ((Spinner) view(R.id.fuel_unit_spinner)).getSelectedItem().toString());
        assertEquals("40", CalcPrefs.getFuelInputs(activity)[2]);
        assertEquals("500", CalcPrefs.getFuelInputs(activity)[3]);
        assertTrue(view(R.id.keypad_view).isShown());
        click(R.id.calc_result_button);
        assertEquals("12.5", result());

        // Card 0 is the gallon record; deleting one needs no confirmation, unlike delete all.
        menu(0, 4);                               // delete one
        assertEquals(1, FuelHistoryTable.getInstance(activity).getCount(activity));
        menu(0, 5);                               // delete all, after confirming
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, FuelHistoryTable.getInstance(activity).getCount(activity));
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
    }

    /** Each economy unit to each other, against values worked out by hand from 1 mi = 1.609344 km, 1 gal = 3.785411784 L. */
    @Test
    public void economyConversions() {
        // 12.5 × 3.785411784 / 1.609344 ≈ 29.40 mi/gal, 100 / 12.5 = 8 L/100km and 100 / 29.40 ≈
        // 3.40 gal/100mi, all one economy.
        double kmpl = 12.5, mpg = 12.5 * 3.785411784 / 1.609344, lp100 = 100 / 12.5, gp100 = 100 / mpg;
        double[] byUnit = {kmpl, lp100, mpg, gp100};
        for (int from = 0; from < 4; from++) {
            for (int to = 0; to < 4; to++) {
                // Stores the economy for the from unit directly, without the keypad, in the slot
                // read back as index 4.
                CalcPrefs.saveFuelInput(activity, null, com.bellatia.calc.basic.ui.dday.FuelUnit.values()[from], "", "",
                        Double.toString(byUnit[from]), "");
                // Selecting from first puts the spinner on the stored unit, so the second
                // selection is the only conversion; when from equals to nothing should change.
                select(R.id.fuel_unit_spinner, from);
                select(R.id.fuel_unit_spinner, to);
                // The 1e-3 tolerance allows for the four-decimal rounding of stored inputs.
                assertEquals(from + "->" + to, byUnit[to], Double.parseDouble(CalcPrefs.getFuelInputs(activity)[4]), 1e-3);
            }
        }
    }
}
