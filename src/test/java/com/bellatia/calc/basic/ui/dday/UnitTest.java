/*
 * Exercises the unit converter screen under Robolectric with FormTestBase's helpers: typing on the
 * app keypad, switching tabs and spinner units, and reading each row's value and unit text. It
 * covers live conversion across tabs, the row menu's set-standard and copy actions, and the keypad
 * hiding and returning. It also covers what survives a restart and reference conversions read from
 * detached pages. The last test changes the default locale and resource qualifiers per region, so
 * resetLocale puts the default back to US after every test.
 */
package com.bellatia.calc.basic.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.basic.FormTestBase;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.view.UnitPageView;
import com.bellatia.calc.basic.ui.view.UnitType;
import com.bellatia.calc.basic.units.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UnitTest extends FormTestBase {

    /**
     * The page of the selected tab, taken from the currentPage field of the UnitFragment hosted in
     * content_layout.
     */
    private UnitPageView page() {
        return ((UnitFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout)).currentPage;
    }

    /**
     * The tab strip's first child holds one view per tab, so clicking child position selects that
     * tab; settle lets the pager finish switching.
     */
    private void tab(int position) {
        ((ViewGroup) ((ViewGroup) view(R.id.sliding_tabs)).getChildAt(0)).getChildAt(position).performClick();
        settle();
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so it reflects the current
     * adapter data rather than what is on screen.
     */
    private static View rowView(UnitPageView page, int i) {
        ListView list = page.findViewById(R.id.listview);
        return list.getAdapter().getView(i, null, list);
    }

    /** "value unit" as row i of the page shows it. */
    private static String row(UnitPageView page, int i) {
        View v = rowView(page, i);
        return ((TextView) v.findViewById(R.id.value_textview)).getText() + " " + ((TextView) v.findViewById(R.id.unit_textview)).getText();
    }

    /**
     * Text of the first item of the primary clip; it fails if nothing has been copied yet.
     */
    private String clip() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @After
    public void resetLocale() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void convertsTypedValueAcrossUnitsOfEachTab() {
        start("unit");
        keys("254");
        // 254 mm reads as 25.4 cm and, at 25.4 mm per inch, as 10 in in row 5.
        assertEquals("254 mm", row(page(), 0));
        assertEquals("25.4 cm", row(page(), 1));
        assertEquals("10 in", row(page(), 5));
        tab(4);                                   // temperature, °C
        keys("40");
        click(R.id.calc_plusminus_button);
        // -40 is the point where Celsius and Fahrenheit agree, and -40 + 273.15 gives 233.15 K.
        assertEquals("-40", page().getValue());
        assertEquals("-40 °F", row(page(), 1));
        assertEquals("233.15 K", row(page(), 2));
        tab(10);                                  // power, dBm
        ((Spinner) page().findViewById(R.id.unit_spinner)).setSelection(5);
        settle();
        keys("0");
        assertEquals("1 mW", row(page(), 0));     // 0 dBm is 1 mW
        // C clears first, then ± makes -4000 dBm, that is 10^-400 mW.
        keys("C4000");
        click(R.id.calc_plusminus_button);
        assertEquals("-∞ dBW", row(page(), 6));   // 1e-403 W is below the double range
        keys("C1/0");
        click(R.id.calc_plusminus_button);        // -∞ breaks the digit limit, so the text stays
        assertEquals("1/0", page().getValue());
        tab(11);                                  // angle, degrees
        keys("1.5");
        // 1.5 degrees shows as degrees, minutes and seconds in row 3; the row text is the failure
        // message.
        assertTrue(row(page(), 3), row(page(), 3).startsWith("1˚ 30' 0\" "));
        tab(13);                                  // fuel economy, L/100km
        ((Spinner) page().findViewById(R.id.unit_spinner)).setSelection(5);
        keys("5");
        // On the L/100km unit, 5 gives 100 / 5 = 20 in the first row.
        assertTrue(row(page(), 0), row(page(), 0).startsWith("20 "));
    }

    @Test
    public void rowMenuSetsStandardUnitAndCopies() {
        start("unit");
        keys("254");
        // A plain click on a row opens the same item menu as the long click below; item 1 copies
        // that row with its unit name, and item 2 copies every row.
        rowView(page(), 5).performClick();        // the inch row
        AlertDialog menu = (AlertDialog) dialog();
        menu.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals("10 in (inch)", clip());
        assertEquals(activity.getString(R.string.copy_to_clipboard_success), toast());

        rowView(page(), 0).performLongClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 2, 2);
        settle();
        String[] lines = clip().split("\n");
        // Ten lines, one per length unit, the first being the standard mm row.
        assertEquals(10, lines.length);
        assertEquals("254 mm (millimeter)", lines[0]);

        rowView(page(), 5).performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        settle();
        assertEquals(5, ((Spinner) page().findViewById(R.id.unit_spinner)).getSelectedItemPosition());
        assertEquals("6,451.6 mm", row(page(), 0));
        assertEquals(activity.getResources().getColor(R.color.highlight_yellow),
                ((TextView) rowView(page(), 5).findViewById(R.id.value_textview)).getCurrentTextColor());
    }

    /**
     * Bottom edge in window coordinates: the top from getLocationInWindow plus the height.
     */
    private static int bottom(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1] + v.getHeight();
    }

    @Test
    public void keypadSavesOrSlidesOutAndComesBack() {
        start("unit");
        View keypad = view(R.id.keypad_view);
        // "<" is backspace, so 12 becomes 1.
        keys("12<");
        assertEquals("1", page().getValue());
        keys("C=");                                // empty value: the key saves and the keypad stays
        assertEquals(View.VISIBLE, keypad.getVisibility());
        keys("2*3=");                              // a value: the key is "done" and the keypad slides out
        assertEquals(View.INVISIBLE, keypad.getVisibility());
        // Once the keypad is hidden, the list is expected to end where the keypad ends, using its
        // space.
        assertEquals(bottom(keypad), bottom(page().findViewById(R.id.listview)));  // the list takes the keypad's room
        assertEquals(View.VISIBLE, view(R.id.keypad_back_imageview).getVisibility());
        click(R.id.keypad_back_imageview);
        settle();
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // A full down and up back-key pair hides the keypad again instead of leaving the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(View.INVISIBLE, keypad.getVisibility());
        // Typing into the value field, even empty text, brings the keypad back.
        type(page().findViewById(R.id.value_edittext).getId(), "");
        assertEquals(View.VISIBLE, keypad.getVisibility());
    }

    @Test
    public void remembersValueUnitAndTab() {
        start("unit");
        tab(2);                                    // weight
        ((Spinner) page().findViewById(R.id.unit_spinner)).setSelection(8);   // lb
        settle();
        keys("3");
        restart("unit");
        assertEquals(2, ((ViewPager) view(R.id.viewpager)).getCurrentItem());
        assertEquals("3", page().getValue());
        assertEquals(8, ((Spinner) page().findViewById(R.id.unit_spinner)).getSelectedItemPosition());
        // Tab, value and lb unit are all restored, and 3 × 0.45359237 = 1.36077711 kg.
        assertEquals("1.36077711 kg", row(page(), 2));
    }

    /** Row values of a page of type t when value is typed in unit from. */
    private double[] convert(UnitType t, int from, String value) {
        // A detached page that is never shown: recalculate has to be called explicitly before the
        // rows hold values.
        UnitPageView p = new UnitPageView(activity);
        p.setUnitEntry(t);
        ((Spinner) p.findViewById(R.id.unit_spinner)).setSelection(from);
        ((MultiEditText) p.findViewById(R.id.value_edittext)).setTextWithFormat(value);
        p.recalculate();
        ListView list = p.findViewById(R.id.listview);
        // The adapter's last item is left out, so the array is one shorter than getCount. Grouping
        // commas are removed for parsing, and degree-minute-second text, which Double.parseDouble
        // cannot read, becomes NaN.
        double[] values = new double[list.getAdapter().getCount() - 1];
        for (int i = 0; i < values.length; i++) {
            String s = ((TextView) rowView(p, i).findViewById(R.id.value_textview)).getText().toString().replace(",", "");
            values[i] = s.contains("˚") ? Double.NaN : Double.parseDouble(s);
        }
        return values;
    }

    /**
     * Relative tolerance of one part per million with a 1e-9 floor so expected zeros still pass;
     * 63360 allows ±0.06336.
     */
    private static void near(double expected, double actual) {
        assertEquals(expected, actual, Math.max(1e-9, Math.abs(expected) * 1e-6));
    }

    @Test
    public void conversionsMatchIndependentValues() {
        start("unit");
        double[] v = convert(UnitType.LENGTH, 8, "1");                 // 1 mile
        // Reference values come from exact unit definitions: the mile is 1609.344 m, 5280 ft or
        // 63360 in; the nautical mile is 1852 m; the acre is 43560 ft² with a 0.3048 m foot; the
        // pound is 0.45359237 kg, 16 oz or 7000 grains, and 480 grains make the troy ounce.
        near(1609.344, v[3]); near(5280, v[6]); near(63360, v[5]); near(1609.344 / 1852, v[9]);
        v = convert(UnitType.AREA, 9, "1");                            // 1 acre
        near(43560, v[7]); near(43560 * 0.3048 * 0.3048, v[2]);
        v = convert(UnitType.WEIGHT, 8, "1");                          // 1 lb
        near(16, v[7]); near(7000, v[6]); near(0.45359237, v[2]); near(7000 / 480.0, v[10]);
        v = convert(UnitType.VOLUME, 9, "1");                          // 1 US gallon
        near(3.785411784, v[2]); near(231, v[5]);
        v = convert(UnitType.TEMP, 1, "212");                          // °F
        // 212 °F is 100 °C, 373.15 K and 212 + 459.67 = 671.67 °R.
        near(100, v[0]); near(373.15, v[2]); near(671.67, v[3]);
        v = convert(UnitType.TEMP, 3, "0");                            // 0 °R is absolute zero
        near(-273.15, v[0]); near(0, v[2]); near(-459.67, v[1]);
        v = convert(UnitType.TEMP, 0, "0");
        near(32, v[1]);
        v = convert(UnitType.TIME, 1, "90");                           // minutes
        near(5400, v[0]); near(1.5, v[2]);
        v = convert(UnitType.SPEED, 5, "36");                          // km/h
        // 36 km/h is 10 m/s; dividing by 0.44704 gives mph and by about 0.514444 gives knots.
        near(10, v[0]); near(10 / 0.44704, v[14]); near(10 / 0.514444444, v[15]);
        v = convert(UnitType.PRESSURE, 0, "1");                        // atm
        // One atmosphere is 101325 Pa, 1.01325 bar, about 14.696 psi and 760 mmHg.
        near(101325, v[1]); near(1.01325, v[7]); near(101325 / 6894.757293168, v[9]); near(760, v[10]);
        v = convert(UnitType.FORCE, 4, "1");                           // kgf
        near(9.80665, v[0]); near(980665, v[2]);
        v = convert(UnitType.WORK, 8, "1");                            // kWh
        near(3.6e6, v[0]); near(3.6, v[2]);
        v = convert(UnitType.POWER, 5, "30");                          // 30 dBm = 1 W
        // 30 dBm is 1 W, 1000 mW and 0 dBW.
        near(1, v[1]); near(1000, v[0]); near(0, v[6]);
        v = convert(UnitType.ANGLE, 5, "100");                         // 100 % slope = 45°
        // A 100% slope rises 1 per 1 run, so atan(1) = 45°, 2700 minutes or π/4 radians.
        near(45, v[0]); near(2700, v[1]); near(Math.PI / 4, v[6]);
        v = convert(UnitType.ANGLE, 0, "1.5");
        assertTrue(Double.isNaN(v[3]));
        v = convert(UnitType.DATA, 4, "1");                            // GB
        // Data units use powers of 1024 (1 GB = 1024 MB = 2^30 bytes); row 8 is 2^33 bits divided
        // by 1000.
        near(1024, v[3]); near(1L << 30, v[1]); near((1L << 33) / 1000.0, v[8]);
        v = convert(UnitType.FUEL, 5, "5");                            // 5 L/100km
        // 5 L/100km is 20 km/L; US miles per gallon is 20 × 3.785411784 / 1.609344 ≈ 47.04, and
        // row 7 is 100 divided by that.
        near(20, v[0]); near(20 * 3.785411784 / 1.609344, v[4]); near(100 / (20 * 3.785411784 / 1.609344), v[7]);
        v = convert(UnitType.FUEL, 0, "20");                           // and back
        near(5, v[5]);
        // Zero input is shown as zero even on reciprocal units, where 100 / 0 would be infinite.
        v = convert(UnitType.FUEL, 5, "0");                            // 0 shows 0, not ∞
        near(0, v[0]);
    }

    @Test
    public void unitArraysMatchListsInEveryLocaleBranch() {
        String[] locales = {"en-rUS", "ko-rKR", "ja-rJP", "fr-rFR", "fr-rCA", "sv-rSE", "es-rES", "ca-rES", "th-rTH",
                "zh-rTW", "hu-rHU", "tr-rTR", "en-rAU", "en-rGB", "en-rIE", "en-rCA", "ru-rRU", "pt-rBR", "en-rIN", "pt-rPT", "sv-rFI", "zh-rHK"};
        Map<Enum<?>, String> labels = new HashMap<>();
        for (String q : locales) {
            // "en-rUS" splits into "en" and "US"; setting both the default locale and the
            // qualifiers makes resources and getUnits() follow that region.
            String[] lc = q.split("-r");
            Locale.setDefault(new Locale(lc[0], lc.length > 1 ? lc[1] : ""));
            RuntimeEnvironment.setQualifiers(q);
            Context c = RuntimeEnvironment.getApplication();
            // The unit lists are read again after each locale change, as the null branch below
            // allows units that the US lists lack.
            Enum<?>[][] lists = {LengthUnitList.getUnits(), AreaUnitList.getUnits(), WeightUnitList.getUnits(), VolumeUnitList.getUnits(),
                    TemperatureUnitList.getUnits(), TimeUnitList.getUnits(), SpeedUnitList.getUnits(), PressureUnitList.getUnits(),
                    ForceUnitList.getUnits(), EnergyUnitList.getUnits(), PowerUnitList.getUnits(), AngleUnitList.getUnits(),
                    DataUnitList.getUnits(), FuelConsumptionUnitList.getUnits()};
            int[] arrays = {R.array.unit_length_array, R.array.unit_area_array, R.array.unit_weight_array, R.array.unit_volume_array,
                    R.array.unit_temp_array, R.array.unit_time_array, R.array.unit_speed_array, R.array.unit_pressure_array,
                    R.array.unit_force_array, R.array.unit_work_array, R.array.unit_power_array, R.array.unit_angle_array,
                    R.array.unit_data_array, R.array.unit_fuel_array};
            for (int k = 0; k < lists.length; k++) {
                String[] names = c.getResources().getStringArray(arrays[k]);
                assertEquals(q + " " + k, lists[k].length, names.length);
                for (int i = 0; i < names.length; i++) {
                    // US labels are recorded first; in later regions a unit with a US label must
                    // keep it, and a unit without one must not reuse a label of another unit.
                    if (q.equals("en-rUS"))                 // the default list first; shared units keep its label
                        labels.put(lists[k][i], names[i]);
                    String label = labels.get(lists[k][i]);
                    assertTrue(q + " " + lists[k][i] + ": " + names[i], label == null ? !labels.containsValue(names[i]) : label.equals(names[i]));
                }
            }
        }
    }
}
