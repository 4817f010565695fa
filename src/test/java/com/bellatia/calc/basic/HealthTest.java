/*
 * Robolectric tests of the health form, entered through FormTestBase's field and key helpers,
 * covering BMI, body fat, ideal weight, unit and gender switches, keypad entry, remembered inputs
 * and history. Expected values are worked out here from the same formulas: BMI as kg over metres
 * squared, body fat from the log10 circumference formula in navy, and ideal weight from height in
 * inches. Level tables are checked through levels, which reduces a table to its row count and
 * highlighted range. In key strings "=" is result, "C" clear and "<" delete, as the tests show.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Locale;

public class HealthTest extends FormTestBase {

    @After
    public void resetLocale() {
        // The Korean test changes the default locale; putting US back after each test keeps
        // String.format decimals as the other tests expect.
        Locale.setDefault(Locale.US);
    }

    /** Types age, height (cm) and weight into their fields. */
    private void enter(String age, String height, String weight) {
        type(R.id.age_edittext, age);
        type(R.id.height_cm_edittext, height);
        type(R.id.weight_edittext, weight);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        // settle lets the spinner listener's conversion or table rebuild finish before anything is
        // checked.
        settle();
    }

    /** Number of level rows in a table and the range text of the highlighted one. */
    private String levels(int tableId) {
        ViewGroup table = view(tableId);
        int rows = 0;
        String lit = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only TableRow children count, so other children of the table are skipped; the first
            // cell holds the range text.
            if (table.getChildAt(i) instanceof TableRow) {
                TextView left = (TextView) ((TableRow) table.getChildAt(i)).getChildAt(0);
                rows++;
                // A row is lit when its text colour equals highlight_yellow; the last lit row
                // wins, and none gives "null", as in "6:null".
                if (left.getCurrentTextColor() == activity.getResources().getColor(R.color.highlight_yellow))
                    lit = left.getText().toString();
            }
        }
        return rows + ":" + lit;
    }

    private static double navy(boolean male, double h, double waist, double neck, double hip) {
        // Men use waist minus neck and women waist plus hip minus neck, with height in cm; hip
        // does not enter the male formula, so 0 is passed for men.
        return male ? 495 / (1.0324 - 0.19077 * Math.log10(waist - neck) + 0.15456 * Math.log10(h)) - 450
                : 495 / (1.29579 - 0.35004 * Math.log10(waist + hip - neck) + 0.22100 * Math.log10(h)) - 450;
    }

    @Test
    public void bmiAndItsLevelTable() {
        start("health");
        enter("30", "175", "70");
        keys("=");
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        // 70 / 1.75² = 22.857, shown as "22.86".
        assertEquals(String.format("%.2f", 70 / (1.75 * 1.75)), text(R.id.result_bmi_textview));
        // Eight rows, and 22.86 lights the 18.5 – 25 row.
        assertEquals("8:18.5 – 25", levels(R.id.result_bmi_table_layout));
        // Without waist and neck the body fat slot shows the male prompt instead of a number.
        assertEquals(activity.getString(R.string.health_bfp_input_alert_m), text(R.id.result_bfp_textview));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanBmiTableHasSevenLevels() {
        Locale.setDefault(Locale.KOREA);
        start("health");
        enter("30", "175", "70");
        keys("=");
        // The Korean table has seven rows and its normal band ends at 23.
        assertEquals("7:18.5 – 23", levels(R.id.result_bmi_table_layout));
    }

    @Test
    public void bodyFatFromWaistNeckAndHip() {
        start("health");
        // Position 1 is female, which adds the hip input and the female prompts.
        select(R.id.gender_spinner, 1);
        enter("30", "165", "60");
        type(R.id.waist_edittext, "80");
        type(R.id.neck_edittext, "34");
        keys("=");
        assertEquals(activity.getString(R.string.health_bfp_input_alert_f), text(R.id.result_bfp_textview));
        // The trailing "=" both enters 95 and calculates.
        type(R.id.hip_edittext, "95=");
        double bf = navy(false, 165, 80, 34, 95);
        assertEquals(String.format("%.2f %%", bf), text(R.id.result_bfp_textview));
        // Fat mass is weight × bf / 100 and lean mass the rest of the 60 kg.
        assertEquals(String.format("%.2f kg", 60 * bf / 100), text(R.id.result_bfp_fat_textview));
        assertEquals(String.format("%.2f kg", 60 - 60 * bf / 100), text(R.id.result_bfp_lean_textview));
        assertEquals("6:24.5 – 31.5", levels(R.id.result_bfp_table_layout));
    }

    @Test
    public void idealWeightAndBmiRanges() {
        start("health");
        enter("40", "180", "90");
        keys("=");
        double ideal = (180 / 2.54 - 60) * 2.3 + 50;      // 72.99 kg
        // (int) truncates, so both bounds are whole kilograms rounded down; the BMI range divides
        // them by 1.8² = 3.24.
        assertEquals((int) (ideal - 5) + " kg ~ " + (int) (ideal + 5) + " kg", text(R.id.result_ideal_weight_textview));
        assertEquals((int) ((ideal - 5) / 3.24) + " ~ " + (int) ((ideal + 5) / 3.24), text(R.id.result_ideal_bmi_textview));
        select(R.id.weight_unit_spinner, 1);              // shown in pounds, recomputed at once
        // Pounds use 2.204623 per kg and truncate the same way.
        assertEquals((int) ((ideal - 5) * 2.204623) + " lbs ~ " + (int) ((ideal + 5) * 2.204623) + " lbs",
                text(R.id.result_ideal_weight_textview));
    }

    @Test
    public void unitAndGenderSwitchesConvertWhatWasTyped() {
        start("health");
        enter("30", "175", "70");
        select(R.id.weight_unit_spinner, 1);
        // 70 × 2.204623 = 154.32, shown to one decimal.
        assertEquals("154.3", text(R.id.weight_edittext));
        type(R.id.waist_edittext, "80");
        select(R.id.waist_unit_spinner, 1);
        // 80 / 2.54 = 31.496 becomes 31.5, and below 38 / 2.54 = 14.96 becomes "15" without a
        // ".0".
        assertEquals("31.5", text(R.id.waist_edittext));
        type(R.id.neck_edittext, "38");
        select(R.id.neck_unit_spinner, 1);
        assertEquals("15", text(R.id.neck_edittext));
        select(R.id.height_unit_spinner, 1);
        // 175 / 2.54 = 68.9 in, split as 5 ft 8.9 in.
        assertEquals("5", text(R.id.height_ft_edittext));
        assertEquals("8.9", text(R.id.height_in_edittext));
        // "<" deletes the 5 before 6 is typed and "C0" sets inches to 0, so 72 in × 2.54 = 182.88
        // cm is written back to the cm box.
        type(R.id.height_ft_edittext, "<6");
        type(R.id.height_in_edittext, "C0");
        assertEquals("182.88", text(R.id.height_cm_edittext));
        assertEquals(View.GONE, view(R.id.hip_layout).getVisibility());
        select(R.id.gender_spinner, 1);
        assertEquals(View.VISIBLE, view(R.id.hip_layout).getVisibility());
        // Switching gender rebuilds the body fat table for women: six rows starting at "< 10",
        // none lit because there is no result yet.
        assertEquals("6:null", levels(R.id.result_bfp_table_layout));
        assertEquals("< 10", ((TextView) ((TableRow) ((ViewGroup) view(R.id.result_bfp_table_layout)).getChildAt(0)).getChildAt(0)).getText());
    }

    @Test
    public void helpDialogsExplainTheMeasures() {
        start("health");
        // Female is chosen so the hip title, and its help, exist.
        select(R.id.gender_spinner, 1);
        int[][] help = {{R.id.waist_title_layout, R.string.health_waist_hint}, {R.id.neck_title_layout, R.string.health_neck_hint},
                {R.id.hip_title_layout, R.string.health_hip_hint}};
        for (int[] h : help) {
            click(h[0]);
            AlertDialog d = (AlertDialog) dialog();
            assertEquals(activity.getString(h[1]), ((TextView) d.findViewById(android.R.id.message)).getText());
            dialogButton(AlertDialog.BUTTON_POSITIVE);
        }
    }

    @Test
    public void keypadEntryEvaluatesFirstThenCalculates() {
        start("health");
        type(R.id.age_edittext, "1234.");
        // Age keeps three digits and no decimal point, so "1234." ends as "123"; runs of spaces
        // before "years" are collapsed before comparing.
        assertEquals("123 years", text(R.id.age_edittext).replaceAll(" +", " "));
        type(R.id.height_cm_edittext, "170.55");
        // "=" on an expression only evaluates it to 65 and leaves the keypad up.
        type(R.id.weight_edittext, "60+5=");
        assertEquals("65", text(R.id.weight_edittext));
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        keys("=");
        // 65 / 1.7055², keeping the decimal height.
        assertEquals(String.format("%.2f", 65 / (1.7055 * 1.7055)), text(R.id.result_bmi_textview));
        type(R.id.age_edittext, "");                       // touching a field brings the keypad back
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertEquals(View.GONE, view(R.id.result_layout).getVisibility());
        keys("CC");                                        // C clears the field, then AC every field
        assertEquals("", text(R.id.weight_edittext) + text(R.id.height_cm_edittext));
        keys("=");
        // With every field empty, age is the first input reported.
        assertEquals(activity.getString(R.string.alert_health_age), toast());
    }

    @Test
    public void remembersInputsInMetricAndTheResultView() {
        start("health");
        select(R.id.gender_spinner, 1);
        enter("30", "165", "60");
        // Weight is shown in pounds, yet after the restart the body fat still matches the metric
        // inputs.
        select(R.id.weight_unit_spinner, 1);
        type(R.id.waist_edittext, "80");
        type(R.id.hip_edittext, "95");
        type(R.id.neck_edittext, "34");
        keys("=");
        restart("health");
        assertEquals("30 years", text(R.id.age_edittext).replaceAll(" +", " "));
        assertEquals("165", text(R.id.height_cm_edittext));
        // 60 × 2.204623 = 132.28, so the pound unit comes back with the value.
        assertEquals("132.3", text(R.id.weight_edittext));
        assertEquals("34", text(R.id.neck_edittext));
        assertEquals("95", text(R.id.hip_edittext));
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals(String.format("%.2f %%", navy(false, 165, 80, 34, 95)), text(R.id.result_bfp_textview));
    }

    @Test
    public void historyDrawerKeepsEachResult() {
        start("health");
        enter("30", "175", "70");
        keys("=");
        type(R.id.age_edittext, "=");                       // the same result again is stored once
        // Two deletes turn 70 into 80, and "=" stores a second record.
        type(R.id.weight_edittext, "<<80=");
        assertEquals(2, openHistory().getCount());
        // Female is set first to show that loading restores the record's gender: hip hidden and
        // the male table starting at "< 2".
        select(R.id.gender_spinner, 1);
        historyMenu(1, 1);                                  // load the 70 kg (male) entry back
        assertEquals("70", text(R.id.weight_edittext));
        assertEquals(View.GONE, view(R.id.hip_layout).getVisibility());
        assertEquals("< 2", ((TextView) ((TableRow) ((ViewGroup) view(R.id.result_bfp_table_layout)).getChildAt(0)).getChildAt(0)).getText());
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        keys("=");
        assertEquals(String.format("%.2f", 70 / (1.75 * 1.75)), text(R.id.result_bmi_textview));
        checkHistoryMenu("Weight: 80 kg");
    }

    @Test
    public void levelBoundariesAndMissingInputs() {
        start("health");
        enter("30", "200", "");                             // 4 m², so BMI = kg / 4
        // Each weight is divided by 4: 59.9 gives 14.975, below 15, while 60, 74, 100 and 160 give
        // exactly 15, 18.5, 25 and 40, so each band includes its lower bound.
        String[][] bmi = {{"59.9", "< 15"}, {"60", "15 – 16"}, {"74", "18.5 – 25"}, {"100", "25 – 30"}, {"160", "≥ 40"}};
        for (String[] c : bmi) {
            // "C" clears the previous weight before the next is typed.
            type(R.id.weight_edittext, "C" + c[0] + "=");
            assertEquals(c[0], "8:" + c[1], levels(R.id.result_bmi_table_layout));
        }
        type(R.id.neck_edittext, "40");
        String[] waists = {"80", "90", "100"};              // male body fat against its ranges
        String[] ranges = {"5.5 – 13.5", "13.5 – 17.5", "17.5 – 25.5"};
        for (int i = 0; i < waists.length; i++) {
            type(R.id.waist_edittext, "C" + waists[i] + "=");
            // Male at 200 cm with neck 40; hip is 0 because the male formula leaves it out.
            double bf = navy(true, 200, Double.parseDouble(waists[i]), 40, 0);
            assertEquals(String.format("%.2f %%", bf), text(R.id.result_bfp_textview));
            assertEquals("6:" + ranges[i], levels(R.id.result_bfp_table_layout));
        }
        type(R.id.weight_edittext, "C=");
        assertEquals(activity.getString(R.string.alert_health_weight), toast());
        // The empty field also takes focus along with the toast.
        assertTrue(view(R.id.weight_edittext).isFocused());
        type(R.id.height_cm_edittext, "C=");
        // Weight is still empty here, so height is checked before weight.
        assertEquals(activity.getString(R.string.alert_health_height), toast());
    }
}
