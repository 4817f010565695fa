/*
 * Runs a health calculator screen that reads age, gender, height, weight and waist, neck and hip
 * sizes, then shows BMI, an ideal weight range and, when the sizes allow, body-fat percent with
 * fat and lean mass. onViewCreated restores the last inputs from default SharedPreferences, where
 * sizes are kept in metric plus a unit code, and builds the two level tables. calculate validates
 * the fields, converts imperial entries to kg and cm, and picks which table row to highlight. It
 * then slides the keypad away and can store the inputs as a history row. Spinner changes convert
 * the shown value in place, and loadHistory refills every field from a stored row.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.HealthHistoryTable;
import com.bellatia.calc.basic.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.control.NumberFormatType;
import com.bellatia.calc.basic.ui.view.HealthTableRow;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.BodyFatCalc;
import com.bellatia.libjee.utils.LocaleUtil;

import java.util.ArrayList;

public final class HealthFragment extends Fragment
        implements View.OnClickListener, EditValueListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {

    /**
     * Log tag passed to every Logger.info call in this fragment.
     */
    private static final String TAG = "HealthFragment";

    /**
     * Handler created with the fragment, so it is bound to the creating thread's looper;
     * scheduleRefresh posts work to it so the work runs after the current event finishes.
     */
    private Handler handler = new Handler();

    /**
     * Host activity stored in onAttach; it is preferred over getActivity() by getHostActivity and
     * used to build table rows and adapters.
     */
    Activity activity;
    /**
     * Application context taken in onCreateView. It is used for preferences, toasts, resource
     * strings and the history table, and it is null until onCreateView runs.
     */
    Context context;
    /**
     * Container of the result texts and tables; calculate shows it and showKeypad fades it out.
     */
    ViewGroup resultLayout;
    private TextView bmiText;
    private TextView bfpTitleText;
    private TextView bfpText;
    private TextView bfpFatText;
    private TextView bfpLeanText;
    private TextView idealBmiText;
    private TextView idealWeightText;
    private ViewGroup massResultLayout;
    /**
     * Field references that are not private (the edits, unit codes, keypad views) are read by the
     * helper listener and watcher classes in this package.
     */
    MultiEditText ageEdit;
    private Spinner genderSpinner;
    /**
     * 0 means male and 1 means female, matching the gender spinner position. It also picks the
     * male or female body-fat ranges and hides the hip field for males.
     */
    private int gender;
    private Spinner heightUnitSpinner;
    /**
     * Starting texts for the height fields, derived from the saved centimetre value in
     * onViewCreated; the ft and in strings come from the feet/inches conversion of that value.
     */
    String heightCmText;
    String heightFtText;
    String heightInText;
    MultiEditText heightCmEdit;
    MultiEditText heightFtEdit;
    MultiEditText heightInEdit;
    private ViewGroup heightFtLayout;
    /**
     * Unit codes for each spinner: 0 is metric (cm or kg) and 1 is imperial (ft, lb or in). Each
     * code always equals the spinner position that was last handled in onItemSelected.
     */
    private int heightUnit;
    MultiEditText weightEdit;
    private Spinner weightUnitSpinner;
    int weightUnit;
    private ViewGroup waistTitleLayout;
    private ViewGroup neckTitleLayout;
    private ViewGroup hipTitleLayout;
    MultiEditText waistEdit;
    private Spinner waistUnitSpinner;
    int waistUnit;
    MultiEditText neckEdit;
    private Spinner neckUnitSpinner;
    int neckUnit;
    MultiEditText hipEdit;
    private Spinner hipUnitSpinner;
    int hipUnit;
    private ViewGroup hipLayout;
    private TableLayout bmiTable;
    private TableLayout bfpTable;
    /**
     * Only the HealthTableRow objects are kept here, not the dividers, so index i holds level i+1.
     * For example, a bmiLevel of 4 highlights index 3.
     */
    private ArrayList bmiRows;
    private ArrayList bfpRows;
    /**
     * Drawer fragment created in onViewCreated; calculate asks it to refresh after adding a
     * history row.
     */
    private HealthHistoryFragment historyListener;
    /**
     * The keypad counts as open while it is shown. Several paths recalculate right away only when
     * isShown() is false, which means the results are on screen.
     */
    KeypadCurrencyView keypadView;
    View keypadBackView;

    public HealthFragment() {
    }

    // Entry point for the listener classes of this package: calculates with animation and stores to history.
    static void calculateAndSave(HealthFragment fragment) {
        // Passes animating and toHistory as true, unlike the restore and spinner paths, which pass
        // false and false and so neither animate nor add history rows.
        fragment.calculate(true, true);
    }

    /**
     * The activity is saved before the super call, so getHostActivity can return it even when
     * getActivity() would not.
     */
    @Override
    public void onAttach(Activity activity) {
        Logger.info(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity stored in onAttach, or falls back to the fragment's current activity
     * when none was stored.
     */
    private Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    /**
     * context must be set here, before onViewCreated, because the restore code and the spinner
     * adapters read it there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_health, container, false);
    }

    /**
     * The order matters: values come from preferences, unit codes are set, every field and spinner
     * is set up with the restored values, then the tables are built. Only after that can calculate
     * run, because it needs all the views and row lists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");

        ((MainActivity) getHostActivity()).setRightDrawerListener(null);

        // A new history fragment is placed in the right drawer each time the view is created, so
        // historyListener always points to the list now shown.
        historyListener = new HealthHistoryFragment();
        ((MainActivity) getHostActivity()).setRightDrawerFragment(historyListener);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Slot layout, in pairs of value then unit: age/gender, height cm/unit, weight kg/unit,
        // waist cm/unit, neck cm/unit, hip cm/unit. The sizes are stored in metric whatever unit
        // is shown. The defaults leave every value blank and select male with metric units.
        String[] saveDatas = new String[]{"", "M", "", "CM", "", "KG", "", "CM", "", "CM", "", "CM"}; // Default.
        // Saved values are used only when the keep-last-input setting is on; otherwise the
        // defaults above stay.
        if (context != null && CalcPrefs.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String saveString = "";

            saveString = pref.getString("last_health_age", saveDatas[0]);
            saveDatas[0] = saveString;

            saveString = pref.getString("last_health_gender", saveDatas[1]);
            saveDatas[1] = saveString;

            saveString = pref.getString("last_health_height_cm", saveDatas[2]);
            saveDatas[2] = saveString;

            saveString = pref.getString("last_health_height_unit", saveDatas[3]);
            saveDatas[3] = saveString;

            saveString = pref.getString("last_health_weight_kg", saveDatas[4]);
            saveDatas[4] = saveString;

            saveString = pref.getString("last_health_weight_unit", saveDatas[5]);
            saveDatas[5] = saveString;

            saveString = pref.getString("last_health_waist_cm", saveDatas[6]);
            saveDatas[6] = saveString;

            saveString = pref.getString("last_health_waist_unit", saveDatas[7]);
            saveDatas[7] = saveString;

            saveString = pref.getString("last_health_neck_cm", saveDatas[8]);
            saveDatas[8] = saveString;

            saveString = pref.getString("last_health_neck_unit", saveDatas[9]);
            saveDatas[9] = saveString;

            saveString = pref.getString("last_health_hip_cm", saveDatas[10]);
            saveDatas[10] = saveString;

            saveString = pref.getString("last_health_hip_unit", saveDatas[11]);
            saveDatas[11] = saveString;
        }

        // Any code other than "M", "CM" or "KG" (case-insensitive) maps to 1. So a saved "ft",
        // "lb", "in" or "F" selects the imperial unit or female.
        gender = saveDatas[1].equalsIgnoreCase("M") ? 0 : 1;
        heightUnit = saveDatas[3].equalsIgnoreCase("CM") ? 0 : 1;
        weightUnit = saveDatas[5].equalsIgnoreCase("KG") ? 0 : 1;
        waistUnit = saveDatas[7].equalsIgnoreCase("CM") ? 0 : 1;
        neckUnit = saveDatas[9].equalsIgnoreCase("CM") ? 0 : 1;
        hipUnit = saveDatas[11].equalsIgnoreCase("CM") ? 0 : 1;

        heightCmText = saveDatas[2];
        // The saved centimetre height is divided by 100 to metres and split into feet and inches.
        // The feet are shown with no decimals and the inches with one.
        double[] heightFtIn = BodyFatCalc.metersToFeetInches(NumberFormatter.parseDouble(heightCmText) / 100);
        heightFtText = NumberFormatter.formatDecimal(heightFtIn[0], 0);
        heightInText = NumberFormatter.formatDecimal(heightFtIn[1], 1);

        waistTitleLayout = (ViewGroup) view.findViewById(R.id.waist_title_layout);
        waistTitleLayout.setOnClickListener(this);
        neckTitleLayout = (ViewGroup) view.findViewById(R.id.neck_title_layout);
        neckTitleLayout.setOnClickListener(this);
        hipTitleLayout = (ViewGroup) view.findViewById(R.id.hip_title_layout);
        hipTitleLayout.setOnClickListener(this);

        ageEdit = (MultiEditText) view.findViewById(R.id.age_edittext);
        ageEdit.setFocusOnly();
        ageEdit.setFormatType(NumberFormatType.NUMBER, "", " " + getString(R.string.health_age_unit));
        ageEdit.setTextWithFormat(saveDatas[0]);
        ageEdit.setDigitLimit(3, 0);
        ageEdit.setHint("0 " + getString(R.string.health_age_unit));
        ageEdit.setOnTouchListener(this);
        ageEdit.addTextChangedListener(new AgeWatcher(this));

        genderSpinner = (Spinner) view.findViewById(R.id.gender_spinner);
        ArrayAdapter<CharSequence> genderSpinnerAdapter = ArrayAdapter.createFromResource(context,
                R.array.health_gender_array, R.layout.simple_spinner_center_item);
        genderSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        genderSpinner.setAdapter(genderSpinnerAdapter);
        // The unit and gender fields already hold the positions chosen here, so any selection
        // callback for the same position is skipped by the guards in onItemSelected.
        genderSpinner.setSelection(gender);
        genderSpinner.setOnItemSelectedListener(this);

        heightFtLayout = (ViewGroup) view.findViewById(R.id.height_ft_layout);

        heightCmEdit = (MultiEditText) view.findViewById(R.id.height_cm_edittext);
        // Only one height input is visible at a time: the cm edit for unit 0, or the
        // feet-and-inches layout for unit 1.
        heightCmEdit.setVisibility(heightUnit == 0 ? View.VISIBLE : View.GONE);
        heightFtLayout.setVisibility(heightUnit == 0 ? View.GONE : View.VISIBLE);
        heightCmEdit.setFocusOnly();
        heightCmEdit.setFormatType(NumberFormatType.NUMBER);
        heightCmEdit.setTextWithFormatStripZeros(saveDatas[2]);
        heightCmEdit.setDigitLimit(4, 2);
        heightCmEdit.setHint("0");
        heightCmEdit.setOnTouchListener(this);
        heightCmEdit.addTextChangedListener(new HealthHeightWatcher(this));

        heightFtEdit = (MultiEditText) view.findViewById(R.id.height_ft_edittext);
        heightFtEdit.setFocusOnly();
        heightFtEdit.setFormatType(NumberFormatType.NUMBER);
        heightFtEdit.setTextWithFormat(heightFtText);
        heightFtEdit.setDigitLimit(3, 0);
        heightFtEdit.setHint("0");
        heightFtEdit.setOnTouchListener(this);
        heightFtEdit.addTextChangedListener(new HealthFeetWatcher(this));

        heightInEdit = (MultiEditText) view.findViewById(R.id.height_in_edittext);
        heightInEdit.setFocusOnly();
        heightInEdit.setFormatType(NumberFormatType.NUMBER);
        heightInEdit.setTextWithFormat(heightInText);
        heightInEdit.setDigitLimit(2, 2);
        heightInEdit.setHint("0");
        heightInEdit.setOnTouchListener(this);
        heightInEdit.addTextChangedListener(new HealthInchesWatcher(this));

        heightUnitSpinner = (Spinner) view.findViewById(R.id.height_unit_spinner);
        // The adapter order must match the unit codes: position 0 is "cm" and position 1 is "ft".
        // The weight and size spinners below follow the same order.
        ArrayAdapter<String> heightUnitSpinnerAdapter = new ArrayAdapter<String>(activity,
                R.layout.simple_spinner_center_item,
                new String[]{"cm", "ft"});
        heightUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        heightUnitSpinner.setAdapter(heightUnitSpinnerAdapter);
        heightUnitSpinner.setSelection(heightUnit);
        heightUnitSpinner.setOnItemSelectedListener(this);

        // Weight is saved in kg and converted for display when lb is selected. For example, 70 kg
        // × 2.204623 = 154.32361, which rounds to 154.32 lb.
        double weight = NumberFormatter.parseDouble(saveDatas[4]);
        if (weightUnit == 1) {
            weight = NumberFormatter.round(weight * 2.204623, 2);
        }
        weightEdit = (MultiEditText) view.findViewById(R.id.weight_edittext);
        weightEdit.setFocusOnly();
        weightEdit.setFormatType(NumberFormatType.NUMBER);
        weightEdit.setDoubleWithFormatStripZeros(weight);
        weightEdit.setDigitLimit(4, 2);
        weightEdit.setHint("0");
        weightEdit.setOnTouchListener(this);
        weightEdit.addTextChangedListener(new WeightWatcher(this));

        weightUnitSpinner = (Spinner) view.findViewById(R.id.weight_unit_spinner);
        ArrayAdapter<String> weightUnitSpinnerAdapter = new ArrayAdapter<String>(activity,
                R.layout.simple_spinner_center_item,
                new String[]{"kg", "lb"});
        weightUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        weightUnitSpinner.setAdapter(weightUnitSpinnerAdapter);
        weightUnitSpinner.setSelection(weightUnit);
        weightUnitSpinner.setOnItemSelectedListener(this);

        // Sizes are saved in cm and converted to inches for display. For example, 80 cm / 100 ×
        // 39.370079 = 31.4960632, which rounds to 31.5 in. The neck and hip fields use the same
        // formula.
        double waist = NumberFormatter.parseDouble(saveDatas[6]);
        if (waistUnit == 1) {
            waist = NumberFormatter.round(waist / 100.0 * 39.370079, 2);
        }
        waistEdit = (MultiEditText) view.findViewById(R.id.waist_edittext);
        waistEdit.setFocusOnly();
        waistEdit.setFormatType(NumberFormatType.NUMBER);
        waistEdit.setDoubleWithFormatStripZeros(waist);
        waistEdit.setDigitLimit(3, 2);
        waistEdit.setHint("0");
        waistEdit.setOnTouchListener(this);
        waistEdit.addTextChangedListener(new WaistWatcher(this));

        waistUnitSpinner = (Spinner) view.findViewById(R.id.waist_unit_spinner);
        ArrayAdapter<String> waistUnitSpinnerAdapter = new ArrayAdapter<String>(activity,
                R.layout.simple_spinner_center_item,
                new String[]{"cm", "in"});
        waistUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        waistUnitSpinner.setAdapter(waistUnitSpinnerAdapter);
        waistUnitSpinner.setSelection(waistUnit);
        waistUnitSpinner.setOnItemSelectedListener(this);

        double neck = NumberFormatter.parseDouble(saveDatas[8]);
        if (neckUnit == 1) {
            neck = NumberFormatter.round(neck / 100.0 * 39.370079, 2);
        }
        neckEdit = (MultiEditText) view.findViewById(R.id.neck_edittext);
        neckEdit.setFocusOnly();
        neckEdit.setFormatType(NumberFormatType.NUMBER);
        neckEdit.setDoubleWithFormatStripZeros(neck);
        neckEdit.setDigitLimit(3, 2);
        neckEdit.setHint("0");
        neckEdit.setOnTouchListener(this);
        neckEdit.addTextChangedListener(new NeckWatcher(this));

        neckUnitSpinner = (Spinner) view.findViewById(R.id.neck_unit_spinner);
        ArrayAdapter<String> neckUnitSpinnerAdapter = new ArrayAdapter<String>(activity,
                R.layout.simple_spinner_center_item,
                new String[]{"cm", "in"});
        neckUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        neckUnitSpinner.setAdapter(neckUnitSpinnerAdapter);
        neckUnitSpinner.setSelection(neckUnit);
        neckUnitSpinner.setOnItemSelectedListener(this);

        hipLayout = (ViewGroup) view.findViewById(R.id.hip_layout);
        // The hip field is shown only for females, because only the female body-fat formula input
        // uses it.
        hipLayout.setVisibility(gender == 0 ? View.GONE : View.VISIBLE);

        double hip = NumberFormatter.parseDouble(saveDatas[10]);
        if (hipUnit == 1) {
            hip = NumberFormatter.round(hip / 100.0 * 39.370079, 2);
        }
        hipEdit = (MultiEditText) view.findViewById(R.id.hip_edittext);
        hipEdit.setFocusOnly();
        hipEdit.setFormatType(NumberFormatType.NUMBER);
        hipEdit.setDoubleWithFormatStripZeros(hip);
        hipEdit.setDigitLimit(3, 2);
        hipEdit.setHint("0");
        hipEdit.setOnTouchListener(this);
        hipEdit.addTextChangedListener(new HipWatcher(this));

        hipUnitSpinner = (Spinner) view.findViewById(R.id.hip_unit_spinner);
        ArrayAdapter<String> hipUnitSpinnerAdapter = new ArrayAdapter<String>(activity,
                R.layout.simple_spinner_center_item,
                new String[]{"cm", "in"});
        hipUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        hipUnitSpinner.setAdapter(hipUnitSpinnerAdapter);
        hipUnitSpinner.setSelection(hipUnit);
        hipUnitSpinner.setOnItemSelectedListener(this);

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        massResultLayout = (ViewGroup) view.findViewById(R.id.result_mass_layout);
        bmiText = (TextView) view.findViewById(R.id.result_bmi_textview);
        bfpTitleText = (TextView) view.findViewById(R.id.result_bfp_title_textview);
        bfpText = (TextView) view.findViewById(R.id.result_bfp_textview);
        bfpFatText = (TextView) view.findViewById(R.id.result_bfp_fat_textview);
        bfpLeanText = (TextView) view.findViewById(R.id.result_bfp_lean_textview);
        idealBmiText = (TextView) view.findViewById(R.id.result_ideal_bmi_textview);
        idealWeightText = (TextView) view.findViewById(R.id.result_ideal_weight_textview);
        bmiTable = (TableLayout) view.findViewById(R.id.result_bmi_table_layout);
        bfpTable = (TableLayout) view.findViewById(R.id.result_bfp_table_layout);

        // Seven BMI rows are always added. An eighth row is added only outside the Korean locale,
        // matching the seven-level and eight-level scales that calculate uses.
        addBmiRow(R.string.health_bmi_level1_range, R.string.health_bmi_level1_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level2_range, R.string.health_bmi_level2_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level3_range, R.string.health_bmi_level3_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level4_range, R.string.health_bmi_level4_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level5_range, R.string.health_bmi_level5_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level6_range, R.string.health_bmi_level6_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level7_range, R.string.health_bmi_level7_desc);
        if (!LocaleUtil.getLocaleString().contains("ko")) {
            addBmiDivider();
            addBmiRow(R.string.health_bmi_level8_range, R.string.health_bmi_level8_desc);
        }

        // The six body-fat rows take their range text from the male or female resources according
        // to the restored gender. onItemSelected rebuilds them the same way when the gender
        // changes.
        addBfpRow(gender == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
        addBfpDivider();

        // Keypad input goes through HealthKeypadListener. The back image reopens the keypad from
        // the result view.
        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new HealthKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // 타이틀 메뉴버튼(드로어 버튼)
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // 위 저장 상태를 가져와서 true 이면 계산실행, false이면 키보드 보이게함.
        boolean isResultState = false;
        // A true value means the user last left the screen while viewing results, so they are
        // rebuilt without animation and without adding a history row.
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            isResultState = pref.getBoolean("last_health_keypad_state", false);
        }

        if (isResultState) {
            // 키패드를 안보이게 하고 바로 계산함.
            calculate(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adds one range/description row to the BMI table and records it in bmiRows, creating the list
     * on first use.
     */
    private void addBmiRow(int leftRes, int rightRes) {
        HealthTableRow row = new HealthTableRow(activity);
        row.setData(leftRes, rightRes);
        bmiTable.addView(row);
        if (bmiRows == null)
            bmiRows = new ArrayList();
        bmiRows.add(row);
    }

    /**
     * Adds a one-pixel, full-width line in the dim colour. Dividers are added only to the view and
     * not to the row list, so row indexes stay equal to level − 1.
     */
    private void addBmiDivider() {
        View divider = new View(activity);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.dim);
        bmiTable.addView(divider);
    }

    /**
     * Same as addBmiRow but for the body-fat table and bfpRows. After the gender changes, bfpRows
     * must be cleared together with the table views.
     */
    private void addBfpRow(int leftRes, int rightRes) {
        HealthTableRow row = new HealthTableRow(activity);
        row.setData(leftRes, rightRes);
        bfpTable.addView(row);
        if (bfpRows == null)
            bfpRows = new ArrayList();
        bfpRows.add(row);
    }

    private void addBfpDivider() {
        View divider = new View(activity);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.dim);
        bfpTable.addView(divider);
    }

    /**
     * Focus goes to the first empty field in a fixed order: age, height cm, ft, in, weight, waist,
     * neck, hip. When all of them hold text, focus goes to age.
     */
    @Override
    public void onResume() {
        if (ageEdit.getRawText().length() == 0) {
            ageEdit.requestFocus();
        } else if (heightCmEdit.getRawText().length() == 0) {
            heightCmEdit.requestFocus();
        } else if (heightFtEdit.getRawText().length() == 0) {
            heightFtEdit.requestFocus();
        } else if (heightInEdit.getRawText().length() == 0) {
            heightInEdit.requestFocus();
        } else if (weightEdit.getRawText().length() == 0) {
            weightEdit.requestFocus();
        } else if (waistEdit.getRawText().length() == 0) {
            waistEdit.requestFocus();
        } else if (neckEdit.getRawText().length() == 0) {
            neckEdit.requestFocus();
        } else if (hipEdit.getRawText().length() == 0) {
            hipEdit.requestFocus();
        } else {
            ageEdit.requestFocus();
        }

        // Posting the refresh lets the clear-button state update after focus has settled.
        scheduleRefresh();
        super.onResume();
    }

    /**
     * Handles all the spinners. Each case acts only when the position differs from the stored
     * code, saves only its own preference slot, and recalculates without animation or history when
     * results are on screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(TAG, "onItemSelected, position: " + position + ", id: " + id);
        // parent.getId() selects the case, so a null parent cannot be handled.
        if (parent == null) {
            return;
        }
        switch (parent.getId()) {
            case R.id.gender_spinner: {
                if (gender != position) {
                    gender = position;
                    hipLayout.setVisibility(gender == 0 ? View.GONE : View.VISIBLE);
                    // Both the views and the row list are cleared before the six rows for the new
                    // gender are added again, so indexes still equal level − 1.
                    bfpTable.removeAllViews();
                    bfpRows.clear();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
                    addBfpDivider();

                    // Only the gender slot is given a value; every other argument to
                    // saveHealthInput is null.
                    CalcPrefs.saveHealthInput(context, null, position == 0 ? "M" : "F", null, null, null, null, null, null, null, null, null, null);

                    if (keypadView != null && keypadView.isShown() == false) {
                        calculate(false, false);
                    }
                }
            }
            break;
            case R.id.height_unit_spinner: {
                if (heightUnit != position) {
                    heightUnit = position;

                    // The values already typed are not converted when the height unit changes;
                    // only the visible input and the focus switch.
                    boolean isCm = position == 0 ? true : false;
                    CalcPrefs.saveHealthInput(context, null, null, null, isCm ? "cm" : "ft", null, null, null, null, null, null, null, null);

                    heightCmEdit.setVisibility(isCm ? View.VISIBLE : View.GONE);
                    heightFtLayout.setVisibility(isCm ? View.GONE : View.VISIBLE);
                    if (isCm) {
                        heightCmEdit.requestFocus();
                    } else {
                        heightFtEdit.requestFocus();
                    }

                    if (keypadView != null && keypadView.isShown() == false) {
                        calculate(false, false);
                    }
                }
            }
            break;
            case R.id.weight_unit_spinner: {
                if (weightUnit != position) {
                    weightUnit = position;

                    // The weight is converted in place at one decimal. For example, 154.32 lb ×
                    // 0.453592 = 69.9983, which becomes 70 kg. Going the other way, 70 kg ×
                    // 2.204623 = 154.3 lb.
                    boolean isKg = position == 0 ? true : false;
                    CalcPrefs.saveHealthInput(context, null, null, null, null, null, isKg ? "kg" : "lb", null, null, null, null, null, null);

                    if (isKg) {
                        double value = weightEdit.getValue();
                        value = NumberFormatter.round(value * 0.453592, 1);
                        weightEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        double value = weightEdit.getValue();
                        value = NumberFormatter.round(value * 2.204623, 1);
                        weightEdit.setDoubleWithFormatStripZeros(value);
                    }
                    weightEdit.requestFocus();

                    if (keypadView != null && keypadView.isShown() == false) {
                        calculate(false, false);
                    }
                }
            }
            break;
            case R.id.waist_unit_spinner: {
                if (waistUnit != position) {
                    waistUnit = position;

                    boolean isCm = position == 0 ? true : false;
                    CalcPrefs.saveHealthInput(context, null, null, null, null, null, null, null, isCm ? "cm" : "in", null, null, null, null);

                    // In to cm multiplies by 0.0254 m and then by 100. For example, 31.5 in
                    // becomes 80.01 cm; the reverse direction matches the restore formula.
                    if (isCm) {
                        double value = waistEdit.getValue();
                        value = NumberFormatter.round(value * 0.0254 * 100.0, 2);
                        waistEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        double value = waistEdit.getValue();
                        value = NumberFormatter.round(value / 100.0 * 39.370079, 2);
                        waistEdit.setDoubleWithFormatStripZeros(value);
                    }
                    waistEdit.requestFocus();

                    if (keypadView != null && keypadView.isShown() == false) {
                        calculate(false, false);
                    }
                }
            }
            break;
            case R.id.neck_unit_spinner: {
                if (neckUnit != position) {
                    neckUnit = position;

                    boolean isCm = position == 0 ? true : false;
                    CalcPrefs.saveHealthInput(context, null, null, null, null, null, null, null, null, null, isCm ? "cm" : "in", null, null);

                    if (isCm) {
                        double value = neckEdit.getValue();
                        // Neck values round to one decimal. For example, 40 cm becomes 40 / 100 ×
                        // 39.370079 = 15.748, shown as 15.7 in.
                        value = NumberFormatter.round(value * 0.0254 * 100.0, 1);
                        neckEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        double value = neckEdit.getValue();
                        value = NumberFormatter.round(value / 100.0 * 39.370079, 1);
                        neckEdit.setDoubleWithFormatStripZeros(value);
                    }
                    neckEdit.requestFocus();

                    if (keypadView != null && keypadView.isShown() == false) {
                        calculate(false, false);
                    }
                }
            }
            break;
            case R.id.hip_unit_spinner: {
                if (hipUnit != position) {
                    hipUnit = position;

                    // Hip uses the same conversions as waist, each rounded to two decimals.
                    boolean isCm = position == 0 ? true : false;
                    CalcPrefs.saveHealthInput(context, null, null, null, null, null, null, null, null, null, null, null, isCm ? "cm" : "in");

                    if (isCm) {
                        double value = hipEdit.getValue();
                        value = NumberFormatter.round(value * 0.0254 * 100.0, 2);
                        hipEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        double value = hipEdit.getValue();
                        value = NumberFormatter.round(value / 100.0 * 39.370079, 2);
                        hipEdit.setDoubleWithFormatStripZeros(value);
                    }
                    hipEdit.requestFocus();

                    if (keypadView != null && keypadView.isShown() == false) {
                        calculate(false, false);
                    }
                }
            }
            break;
        }
    }

    /**
     * No action is needed when a spinner loses its selection; the stored unit codes keep their
     * last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Part of the EditValueListener contract, with an empty body.
     */
    @Override
    public void onValueChanged(int viewId, String text) {
    }

    /**
     * Routes the clicks for the keypad back image, the history button, the drawer menu and title,
     * and the three size help titles.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            case R.id.menu_button_layout:
            case R.id.title_textview: {
                ((MainActivity) getHostActivity()).openLeftDrawer();
            }
            break;
            // Each help title opens a dialog whose title, text and OK button come from string
            // resources through context.
            case R.id.waist_title_layout:  // 도움말 보여줌.
                DialogUtils.showMessageDialog(getHostActivity(), context.getString(R.string.health_waist)
                        , context.getString(R.string.health_waist_hint)
                        , context.getString(android.R.string.ok));
                break;
            case R.id.neck_title_layout:  // 도움말 보여줌.
                DialogUtils.showMessageDialog(getHostActivity(), context.getString(R.string.health_neck)
                        , context.getString(R.string.health_neck_hint)
                        , context.getString(android.R.string.ok));
                break;
            case R.id.hip_title_layout:  // 도움말 보여줌.
                DialogUtils.showMessageDialog(getHostActivity(), context.getString(R.string.health_hip)
                        , context.getString(R.string.health_hip_hint)
                        , context.getString(android.R.string.ok));
                break;
            default:
                break;
        }
    }

    /**
     * A finger lifted on any input field schedules a refresh and opens the keypad when it is
     * hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.waist_edittext:
                case R.id.neck_edittext:
                case R.id.hip_edittext:
                case R.id.weight_edittext:
                case R.id.height_cm_edittext:
                case R.id.height_ft_edittext:
                case R.id.height_in_edittext:
                case R.id.age_edittext: {
                    scheduleRefresh();

                    if (keypadView != null && keypadView.isShown() == false) {
                        showKeypad();
                    }
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the field still receives the touch and
        // its normal handling such as focus.
        return false;
    }

    /**
     * Computes and shows results from the current fields. animating chooses between the slide-out
     * animation and an instant view switch, and toHistory adds a history row. Any validation
     * failure focuses the offending field, shows a toast and returns before any result view
     * changes.
     */
    private void calculate(boolean animating, boolean toHistory) {
        Logger.info(TAG, "calcHealth: " + animating + ", " + toHistory);

        // If the focused field's own calculate() returns true, the whole computation stops here,
        // before validation and before any result is changed.
        if (ageEdit.isFocused()) {
            if (ageEdit.calculate()) {
                return;
            }
        }
        if (heightCmEdit.isFocused()) {
            if (heightCmEdit.calculate()) {
                return;
            }
        }
        if (heightFtEdit.isFocused()) {
            if (heightFtEdit.calculate()) {
                return;
            }
        }
        if (heightInEdit.isFocused()) {
            if (heightInEdit.calculate()) {
                return;
            }
        }
        if (weightEdit.isFocused()) {
            if (weightEdit.calculate()) {
                return;
            }
        }
        if (waistEdit.isFocused()) {
            if (waistEdit.calculate()) {
                return;
            }
        }
        if (neckEdit.isFocused()) {
            if (neckEdit.calculate()) {
                return;
            }
        }
        if (hipEdit.isFocused()) {
            if (hipEdit.calculate()) {
                return;
            }
        }

        // Sets up NumberFormatter before the formatDecimal calls below.
        NumberFormatter.prepare();

        boolean isMale = gender == 0 ? true : false;

        double age = ageEdit.getValue();
        // Age, height and weight must all be non-zero. Waist, neck and hip may be zero; zero only
        // turns off the body-fat part.
        if (age == 0) {
            ageEdit.requestFocus();
            Toast.makeText(context, R.string.alert_health_age, Toast.LENGTH_SHORT).show();
            return;
        }

        // Height is always read from the cm edit, even while feet and inches are shown. When it is
        // zero, focus goes to the input that matches the current unit.
        double height = heightCmEdit.getValue();
        if (height == 0) {
            if (heightUnit == 0) {
                heightCmEdit.requestFocus();
            } else {
                heightFtEdit.requestFocus();
            }
            Toast.makeText(context, R.string.alert_health_height, Toast.LENGTH_SHORT).show();
            return;
        }

        double weight = weightEdit.getValue();
        if (weight == 0) {
            weightEdit.requestFocus();
            Toast.makeText(context, R.string.alert_health_weight, Toast.LENGTH_SHORT).show();
            return;
        }
        // From here on weight is in kg and the sizes are in cm, whatever units are displayed. For
        // example, 154.32 lb becomes 69.998 kg.
        if (weightUnit == 1) {
            weight = weight * 0.453592;
        }

        double waist = waistEdit.getValue();
        if (waistUnit == 1) {
            waist = waist * 0.0254 * 100.0;
        }

        double neck = neckEdit.getValue();
        if (neckUnit == 1) {
            neck = neck * 0.0254 * 100.0;
        }

        // Hip stays 0 for males and is read only for females, converted from inches when needed.
        double hip = 0;
        if (isMale == false) {
            hip = hipEdit.getValue();
            if (hipUnit == 1) {
                hip = hip * 0.0254 * 100.0;
            }
        }

        // Body fat can be computed only with a non-zero waist and neck, plus a non-zero hip for
        // females.
        boolean fatCalcable = (waist == 0 || neck == 0) ? false : true;
        if (fatCalcable && isMale == false) {
            fatCalcable = hip != 0;
        }

        // BMI is kg divided by the square of the height in metres. For example, 70 kg at 175 cm
        // gives 70 / 3.0625 = 22.86.
        double heightMeter = height / 100.0;
        double bmiValue = weight / (heightMeter * heightMeter);
        int bmiLevel = 0;
        // The level is 1-based and counts up the scale. With 22.86, the Korean scale gives level 2
        // (under 23.0) and the other scale gives level 4 (under 25.0).
        if (LocaleUtil.getLocaleString().contains("ko")) { // 한국
            if (bmiValue < 18.5) {
                bmiLevel = 1;
            } else if (bmiValue < 23.0) {
                bmiLevel = 2;
            } else if (bmiValue < 25.0) {
                bmiLevel = 3;
            } else if (bmiValue < 30.0) {
                bmiLevel = 4;
            } else if (bmiValue < 35.0) {
                bmiLevel = 5;
            } else if (bmiValue < 40.0) {
                bmiLevel = 6;
            } else {
                bmiLevel = 7;
            }
        } else {
            if (bmiValue < 15.0) {
                bmiLevel = 1;
            } else if (bmiValue < 16.0) {
                bmiLevel = 2;
            } else if (bmiValue < 18.5) {
                bmiLevel = 3;
            } else if (bmiValue < 25.0) {
                bmiLevel = 4;
            } else if (bmiValue < 30.0) {
                bmiLevel = 5;
            } else if (bmiValue < 35.0) {
                bmiLevel = 6;
            } else if (bmiValue < 40.0) {
                bmiLevel = 7;
            } else {
                bmiLevel = 8;
            }
        }

        // The ideal weight uses the height in inches over 60. For a male at 175 cm: 68.90 − 60 =
        // 8.90, × 2.3 = 20.46, + 50 = 70.46 kg. The female formula uses 1.7 and 49.
        double idealWeight = 0;
        if (isMale) {
            idealWeight = (height / 2.54 - 60.0) * 2.3 + 50.0;
        } else {
            idealWeight = (height / 2.54 - 60.0) * 1.7 + 49.0;
        }

        // The range spans 5 kg either side of the ideal weight, here 65.46 to 75.46 kg. The ideal
        // BMI range is that range divided by the squared height, giving 21.37 to 24.64.
        double idealWeightFrom = idealWeight - 5.0;
        double idealWeightTo = idealWeight + 5.0;
        double idealBmiFrom = idealWeightFrom / (heightMeter * heightMeter);
        double idealBmiTo = idealWeightTo / (heightMeter * heightMeter);

        bmiText.setText(NumberFormatter.formatDecimal(bmiValue, 2));
        if (weightUnit == 0) {
            // The numbers are cut down to whole values by the int casts, not rounded. So the
            // example shows "65 kg ~ 75 kg", or "144 lbs ~ 166 lbs" after × 2.204623, and the BMI
            // range shows "21 ~ 24".
            idealWeightText.setText(String.format("%d kg ~ %d kg", (int) idealWeightFrom, (int) idealWeightTo));
        } else {
            idealWeightText.setText(String.format("%d lbs ~ %d lbs", (int) (idealWeightFrom * 2.204623), (int) (idealWeightTo * 2.204623)));
        }
        idealBmiText.setText(String.format("%d ~ %d", (int) idealBmiFrom, (int) idealBmiTo));

        // bfpLevel stays 0 when body fat cannot be computed. In that case no body-fat row matches
        // index −1, so none is highlighted.
        int bfpLevel = 0;
        if (fatCalcable) {
            double bodyFatPercent = BodyFatCalc.calcBodyFatPercent(isMale, height, waist, neck, hip);

            // Fat mass is weight × percent / 100, and lean mass is the rest. For example, 70 kg at
            // 20 % gives 14 kg fat and 56 kg lean.
            double fat = weight * bodyFatPercent / 100.0;
            double lean = weight - fat;

            // The upper bounds differ by gender. A male at 20 % falls under 25.5 and gets level 5;
            // a female at 20 % falls under 20.5 and gets level 3.
            if (isMale) {
                if (bodyFatPercent < 2.0) {
                    bfpLevel = 1;
                } else if (bodyFatPercent < 5.5) {
                    bfpLevel = 2;
                } else if (bodyFatPercent < 13.5) {
                    bfpLevel = 3;
                } else if (bodyFatPercent < 17.5) {
                    bfpLevel = 4;
                } else if (bodyFatPercent < 25.5) {
                    bfpLevel = 5;
                } else {
                    bfpLevel = 6;
                }
            } else {
                if (bodyFatPercent < 10.0) {
                    bfpLevel = 1;
                } else if (bodyFatPercent < 13.5) {
                    bfpLevel = 2;
                } else if (bodyFatPercent < 20.5) {
                    bfpLevel = 3;
                } else if (bodyFatPercent < 24.5) {
                    bfpLevel = 4;
                } else if (bodyFatPercent < 31.5) {
                    bfpLevel = 5;
                } else {
                    bfpLevel = 6;
                }
            }

            bfpText.setText(NumberFormatter.formatDecimal(bodyFatPercent, 2) + " %");
            bfpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.health_bmi_result_text));
            bfpText.setTypeface(null, Typeface.BOLD);
            bfpTitleText.setVisibility(View.VISIBLE);
            massResultLayout.setVisibility(View.VISIBLE);
            if (weightUnit == 0) {
                bfpFatText.setText(NumberFormatter.formatDecimal(fat, 2) + " kg");
                bfpLeanText.setText(NumberFormatter.formatDecimal(lean, 2) + " kg");
            } else {
                bfpFatText.setText(NumberFormatter.formatDecimal(fat * 2.204623, 2) + " lbs");
                bfpLeanText.setText(NumberFormatter.formatDecimal(lean * 2.204623, 2) + " lbs");
            }
        } else {
            // Without enough sizes, the percent text is replaced by a gender-specific prompt in
            // normal size and weight. The title and the mass lines are hidden.
            bfpText.setText(isMale ? R.string.health_bfp_input_alert_m : R.string.health_bfp_input_alert_f);
            bfpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text));
            bfpText.setTypeface(null, Typeface.NORMAL);
            bfpTitleText.setVisibility(View.GONE);
            massResultLayout.setVisibility(View.GONE);
        }

        // Highlight setting.
        int bmiSize = bmiRows.size();
        // Exactly the row at index level − 1 is highlighted and every other row is cleared. This
        // also clears the highlight left by an earlier result.
        for (int i = 0; i < bmiSize; i++) {
            HealthTableRow row = (HealthTableRow) bmiRows.get(i);
            row.setHighlight((i == (bmiLevel - 1)) ? true : false);
        }

        int bfpSize = bfpRows.size();
        for (int i = 0; i < bfpSize; i++) {
            HealthTableRow row = (HealthTableRow) bfpRows.get(i);
            row.setHighlight((i == (bfpLevel - 1)) ? true : false);
        }

        // The animated path lets ShowHealthAnimationListener finish the switch after the keypad
        // slides out. The other path hides the keypad and shows the back image and results at
        // once.
        if (animating) {
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            outAnim.setAnimationListener(new ShowHealthAnimationListener(HealthFragment.this));
            keypadView.startAnimation(outAnim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // 현재 계산 상태를 저장함.
        CalcPrefs.setHealthResultState(context, true);

        // The row holds metric values: height, waist, neck and hip in cm and weight in kg, each
        // with two decimals and age with none. The unit fields record only what was displayed, and
        // hip is stored as 0 for males.
        if (toHistory) {
            HealthHistoryTable hhTable = HealthHistoryTable.getInstance(context);
            HealthHistoryTable.HealthHistoryRow item = new HealthHistoryTable.HealthHistoryRow();
            // An id of −1 marks a row that has not been inserted yet.
            item.id = -1;
            item.age = NumberFormatter.formatDecimal(age, 0);
            item.gender = isMale ? "M" : "F";
            item.height = NumberFormatter.formatDecimal(height, 2);
            item.heightUnit = heightUnit == 0 ? "CM" : "FT";
            item.weight = NumberFormatter.formatDecimal(weight, 2);
            item.weightUnit = weightUnit == 0 ? "KG" : "LB";
            item.waist = NumberFormatter.formatDecimal(waist, 2);
            item.waistUnit = waistUnit == 0 ? "CM" : "IN";
            item.neck = NumberFormatter.formatDecimal(neck, 2);
            item.neckUnit = neckUnit == 0 ? "CM" : "IN";
            item.hip = NumberFormatter.formatDecimal(hip, 2);
            item.hipUnit = hipUnit == 0 ? "CM" : "IN";
            // An identical row is not inserted again. The list is refreshed either way.
            if (HealthHistoryTable.exists(context, item) == false) {
                hhTable.insert(context, item);
                Logger.info(TAG, "addToHistory, insert success");
            } else {
                Logger.info(TAG, "addToHistory, already exists");
            }

            // 리스트 갱신함.
            if (historyListener != null) {
                historyListener.refreshList();
            }
        }
    }

    /**
     * Makes the back image invisible rather than gone, slides the keypad in and fades the results
     * out over 300 ms. Saving false means the next onViewCreated leaves the keypad open instead of
     * recalculating.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation keypadAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        keypadAnim.setAnimationListener(new HideHealthAnimationListener(this));
        keypadView.startAnimation(keypadAnim);

        AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setDuration(300);
        hideAnim.setAnimationListener(new HealthResultFadeOutListener(this));
        resultLayout.startAnimation(hideAnim);

        // 현재 입력 상태를 저장함.
        CalcPrefs.setHealthResultState(context, false);
    }

    /**
     * Has no effect before the keypad view has been found in onViewCreated.
     */
    public final void resetKeypad() {
        if (keypadView == null) {
            return;
        }
        keypadView.tintBackground();
    }

    /**
     * The updater runs after the current event has been handled, not during this call.
     */
    final void scheduleRefresh() {
        handler.post(new HealthClearButtonUpdater(this));
    }

    /**
     * Loads a stored row into the inputs. An unknown id changes nothing. Otherwise the keypad
     * opens first, then each spinner is set and each metric value is shown in the unit given by
     * the matching unit field.
     */
    public final void loadHistory(int id) {
        HealthHistoryRow hrHistoryRow = HealthHistoryTable.getInstance(context).getRow(id);
        if (hrHistoryRow == null) {
            return;
        }

        showKeypad();

        ageEdit.setTextWithFormat(hrHistoryRow.age);
        genderSpinner.setSelection(hrHistoryRow.gender.equalsIgnoreCase("M") ? 0 : 1);
        heightUnitSpinner.setSelection(hrHistoryRow.heightUnit.equalsIgnoreCase("CM") ? 0 : 1);
        // Height goes only into the cm edit, at the stored centimetre value.
        heightCmEdit.setDoubleWithFormatStripZeros(NumberFormatter.parseDouble(hrHistoryRow.height));
        weightUnitSpinner.setSelection(hrHistoryRow.weightUnit.equalsIgnoreCase("KG") ? 0 : 1);
        // The stored weight is in kg, so it is converted only when weightUnit is lb. For example,
        // 70 kg is shown as 154.32. Waist, neck and hip follow the same pattern with cm to inches.
        if (weightUnit == 0) {
            double weight = NumberFormatter.parseDouble(hrHistoryRow.weight);
            weightEdit.setDoubleWithFormatStripZeros(weight);
        } else {
            double weight = NumberFormatter.parseDouble(hrHistoryRow.weight);
            weight = NumberFormatter.round(weight * 2.204623, 2);
            weightEdit.setDoubleWithFormatStripZeros(weight);
        }
        waistUnitSpinner.setSelection(hrHistoryRow.waistUnit.equalsIgnoreCase("CM") ? 0 : 1);
        if (waistUnit == 0) {
            double waist = NumberFormatter.parseDouble(hrHistoryRow.waist);
            waistEdit.setDoubleWithFormatStripZeros(waist);
        } else {
            double waist = NumberFormatter.parseDouble(hrHistoryRow.waist);
            waist = NumberFormatter.round(waist / 100.0 * 39.370079, 2);
            waistEdit.setDoubleWithFormatStripZeros(waist);
        }
        neckUnitSpinner.setSelection(hrHistoryRow.neckUnit.equalsIgnoreCase("CM") ? 0 : 1);
        if (neckUnit == 0) {
            double neck = NumberFormatter.parseDouble(hrHistoryRow.neck);
            neckEdit.setDoubleWithFormatStripZeros(neck);
        } else {
            double neck = NumberFormatter.parseDouble(hrHistoryRow.neck);
            neck = NumberFormatter.round(neck / 100.0 * 39.370079, 2);
            neckEdit.setDoubleWithFormatStripZeros(neck);
        }
        // The hip field's visibility follows the gender field at this point.
        hipLayout.setVisibility(gender == 0 ? View.GONE : View.VISIBLE);
        hipUnitSpinner.setSelection(hrHistoryRow.hipUnit.equalsIgnoreCase("CM") ? 0 : 1);
        if (hipUnit == 0) {
            double hip = NumberFormatter.parseDouble(hrHistoryRow.hip);
            hipEdit.setDoubleWithFormatStripZeros(hip);
        } else {
            double hip = NumberFormatter.parseDouble(hrHistoryRow.hip);
            hip = NumberFormatter.round(hip / 100.0 * 39.370079, 2);
            hipEdit.setDoubleWithFormatStripZeros(hip);
        }
    }

    // Entry point for the listener classes of this package: resets every input field.
    static void resetEdits(HealthFragment fragment) {
        // Only the eight inputs are cleared. The spinners, unit codes and saved preferences are
        // left unchanged.
        fragment.ageEdit.clear();
        fragment.heightCmEdit.clear();
        fragment.heightFtEdit.clear();
        fragment.heightInEdit.clear();
        fragment.weightEdit.clear();
        fragment.waistEdit.clear();
        fragment.neckEdit.clear();
        fragment.hipEdit.clear();
    }
}
