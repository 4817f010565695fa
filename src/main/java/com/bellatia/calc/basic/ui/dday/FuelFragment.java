/*
 * Drives a fuel calculator screen that works in one of three modes: economy from amount and
 * distance, fuel used and cost from distance, economy and price, or distance from amount and
 * economy. Setup in onViewCreated restores the mode, unit and last inputs from CalcPrefs, then
 * updateFields relabels the shared input boxes for the current mode. Spinner changes save to
 * CalcPrefs and, for a unit change, convert the stored values to the new units. calcFuel validates
 * the inputs, fills the result panel, hides the keypad and can add a row to FuelHistoryTable,
 * which restoreFromHistory reads back into the inputs.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.control.NumberFormatTextView;
import com.bellatia.calc.basic.ui.control.NumberFormatType;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;

import java.util.Arrays;

/**
 * One instance handles spinner selections, button clicks, touches on the inputs and edit-value
 * callbacks; the watchers, keypad listener and animation listeners it creates all receive this
 * fragment.
 */
public final class FuelFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, EditValueListener {
    private static final String TAG = "FuelFragment";

    /**
     * Application context taken in onCreateView; it is used for preferences, resources, toasts and
     * the history table.
     */
    Context context;
    Activity activity;

    private Spinner calcTypeSpinner;
    private Spinner fuelUnitSpinner;
    MultiEditText amountEdit;
    MultiEditText distanceEdit;
    /**
     * The used* and economy* fields are aliases, not separate views: each refers to amountEdit or
     * distanceEdit, so one widget holds a different quantity depending on calcType.
     */
    MultiEditText usedAmountEdit;
    MultiEditText usedEconomyEdit;
    MultiEditText priceEdit;
    MultiEditText economyAmountEdit;
    MultiEditText economyDistanceEdit;
    /**
     * Container for both result rows; it is shown when the keypad is hidden without animation and
     * faded out when the keypad slides back in.
     */
    ViewGroup resultLayout;
    private TextView amountTitle;
    private TextView distanceTitle;
    private TextView usedAmountTitle;
    private TextView usedEconomyTitle;
    private TextView priceTitle;
    private TextView economyAmountTitle;
    private TextView economyDistanceTitle;
    private ViewGroup result1Layout;
    private TextView result1Title;
    private NumberFormatTextView result1Value;
    private TextView result1Unit;
    private ViewGroup result2Layout;
    private TextView result2Title;
    private NumberFormatTextView result2Value;
    private TextView result2PreUnit;
    private TextView result2PostUnit;
    KeypadCurrencyView keypad;
    View keypadBackButton;
    private ViewGroup priceLayout;
    private FuelHistoryFragment historyList;

    /**
     * Chooses the formula in calcFuel and the labels in updateFields; its ordinal is also the
     * calc-type spinner position.
     */
    FuelMode calcType; // calc fuel mode
    /**
     * Selects both the volume/distance units and the economy form: KMPL and MIPG are distance per
     * volume, LP100KM and GP100MI are volume per 100 distance.
     */
    private FuelUnit fuelUnit; // fuel unit

    /**
     * Bound to the looper of the thread that constructs the fragment; scheduleRefresh posts to it
     * so the posted work runs after the current event has been handled.
     */
    private Handler handler = new Handler();

    public FuelFragment() {
    }

    // Calculates and stores the result in the history.
    static void calcFuelWithHistory(final FuelFragment fragment) {
        fragment.calcFuel(true, true);
    }

    public void onAttach(final Activity activity) {
        Logger.info(TAG, "onAttach");
        // Kept so resolveActivity can still return the activity while getActivity() is not yet
        // available.
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity resolveActivity() {
        // Prefers the activity captured in onAttach and falls back to getActivity().
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context rather than the activity is kept, so the field does not hold the
        // activity itself.
        context = resolveActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_fuel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");

        MainActivity mainActivity = (MainActivity) resolveActivity();
        // Clears any right-drawer listener left by a previous screen before this screen installs
        // its own history drawer.
        mainActivity.setRightDrawerListener(null);

        // set right drawer
        historyList = new FuelHistoryFragment();
        mainActivity.setRightDrawerFragment(historyList);
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // spinner
        String[] prevInputs = CalcPrefs.getFuelInputs(context);
        Logger.info(TAG, "prevInputs: " + Arrays.toString(prevInputs));

        // valueOf throws IllegalArgumentException for a string that is not a constant name, so
        // index 0 must hold a FuelMode name.
        calcType = FuelMode.valueOf(prevInputs[0]);
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(
                context, R.array.fuel_calc_type_array, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(typeAdapter);
        // Spinner positions and enum ordinals are used interchangeably here and in onItemSelected,
        // so the string-array order must match the FuelMode and FuelUnit declaration order.
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);

        fuelUnit = FuelUnit.valueOf(prevInputs[1]);
        fuelUnitSpinner = (Spinner) view.findViewById(R.id.fuel_unit_spinner);
        ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter.createFromResource(
                context, R.array.fuel_unit_array, android.R.layout.simple_spinner_item);
        unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        fuelUnitSpinner.setAdapter(unitAdapter);
        fuelUnitSpinner.setSelection(fuelUnit.ordinal());
        fuelUnitSpinner.setOnItemSelectedListener(this);

        // input
        priceLayout = (ViewGroup) view.findViewById(R.id.fuel_price_layout);
        amountTitle = (TextView) view.findViewById(R.id.fuel_amount_title_textview);
        // Only two title views exist; the mode-specific title fields alias them, and updateFields
        // rewrites their text for each mode.
        usedAmountTitle = amountTitle;
        economyAmountTitle = amountTitle;

        distanceTitle = (TextView) view.findViewById(R.id.fuel_distance_title_textview);
        usedEconomyTitle = distanceTitle;
        economyDistanceTitle = distanceTitle;

        priceTitle = (TextView) view.findViewById(R.id.fuel_price_title_textview);

        amountEdit = (MultiEditText) view.findViewById(R.id.fuel_amount_edittext);
        // From here on, whichever alias is used, only three input widgets exist: amount, distance
        // and price.
        usedAmountEdit = amountEdit;
        economyAmountEdit = amountEdit;
        amountEdit.setFocusOnly();
        amountEdit.setDigitLimit(10, 2);
        amountEdit.setOnTouchListener(this);
        amountEdit.addTextChangedListener(new FuelAmountWatcher(this));

        distanceEdit = (MultiEditText) view.findViewById(R.id.fuel_distance_edittext);
        usedEconomyEdit = distanceEdit;
        economyDistanceEdit = distanceEdit;
        distanceEdit.setFocusOnly();
        distanceEdit.setDigitLimit(10, 2);
        distanceEdit.setOnTouchListener(this);
        distanceEdit.addTextChangedListener(new FuelDistanceWatcher(this));

        priceEdit = (MultiEditText) view.findViewById(R.id.fuel_price_edittext);
        priceEdit.setFocusOnly();
        priceEdit.setFormatType(NumberFormatType.CURRENCY);
        priceEdit.setDigitLimit(12, 2);
        // The price hint starts in currency format; updateFields replaces it with a plain zero
        // number in fuel-used mode.
        priceEdit.setHint(NumberFormatter.formatCurrency(0, 0));
        priceEdit.setOnTouchListener(this);
        priceEdit.addTextChangedListener(new FuelPriceWatcher(this));

        // result
        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        result1Layout = (ViewGroup) view.findViewById(R.id.result1_layout);
        result1Title = (TextView) view.findViewById(R.id.result1_title_textview);
        result1Value = (NumberFormatTextView) view.findViewById(R.id.result1_value_textview);
        result1Unit = (TextView) view.findViewById(R.id.result1_unit_textview);
        result2Layout = (ViewGroup) view.findViewById(R.id.result2_layout);
        result2Title = (TextView) view.findViewById(R.id.result2_title_textview);
        result2Value = (NumberFormatTextView) view.findViewById(R.id.result2_value_textview);
        result2PreUnit = (TextView) view.findViewById(R.id.result2_pre_unit_textview);
        result2PostUnit = (TextView) view.findViewById(R.id.result2_post_unit_textview);

        // Must run after the input and result views are looked up, since it writes titles, units
        // and restored values into all of them.
        updateFields();

        // keypad
        keypad = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypad.setOnKeypadListener(new FuelKeypadListener(this));
        keypadBackButton = view.findViewById(R.id.keypad_back_imageview);
        keypadBackButton.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // If the keypad was last hidden, recomputing with no animation and no history puts the
        // screen back in its result state (keypad gone, result visible) without adding a duplicate
        // history row.
        boolean keypadHidden = false;
        if (context != null) {
            keypadHidden = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("last_fuel_keypad_state", false);
        }
        if (keypadHidden) {
            // calcFuel(hideKeypad:false, addToHistory:false)
            calcFuel(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focuses the first empty input so typing continues where it left off; price only counts
        // in fuel-used mode, where its box is visible, and with everything filled focus returns to
        // the first box.
        if (amountEdit.getRawText().length() == 0) {
            amountEdit.requestFocus();
        } else if (distanceEdit.getRawText().length() == 0) {
            distanceEdit.requestFocus();
        } else if (calcType == FuelMode.FUEL_USED &&
                priceEdit.getRawText().length() == 0) {
            priceEdit.requestFocus();
        } else {
            amountEdit.requestFocus();
        }

        scheduleRefresh();

        super.onResume();
    }

    public final void onItemSelected(final AdapterView parent, final View view, final int position, final long rowId) {
        Logger.info(TAG, "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + rowId);
        // A null parent maps to id 0, which matches no case, so the event is ignored.
        int pid = parent == null ? 0 : parent.getId();
        switch (pid) {
            case R.id.calc_type_spinner:
                // A mode change saves only the mode; the stored amount, distance and economy are
                // kept, and updateFields reloads them into the relabelled boxes.
                calcType = FuelMode.values()[position];
                CalcPrefs.saveFuelInput(context, calcType, null, null, null, null, null);
                updateFields();
                // While the result is showing, the result is recomputed for the new mode; while
                // the keypad is up, nothing is computed.
                if (keypad != null && keypad.isShown() == false) {
                    // calcFuel(hideKeypad:false, addToHistory:false)
                    calcFuel(false, false);
                }
                break;
            case R.id.fuel_unit_spinner:
                fuelUnit = FuelUnit.values()[position];
                // The stored inputs still hold the old unit at index 1, which is the unit the
                // stored numbers are expressed in.
                String[] inputs = CalcPrefs.getFuelInputs(context);
                FuelUnit prevFuelUnit = FuelUnit.valueOf(inputs[1]);
                double amount = NumberFormatter.parseDouble(inputs[2]);
                double distance = NumberFormatter.parseDouble(inputs[3]);
                double economy = NumberFormatter.parseDouble(inputs[4]);

                // amount, distance conversion
                if ((fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM) &&
                        (prevFuelUnit == FuelUnit.FUEL_MIPG || prevFuelUnit == FuelUnit.FUEL_GP100MI)) {
                    amount /= 0.264172052358148;    // to liter
                    distance /= 0.621371192237334;  // to km
                } else if ((fuelUnit == FuelUnit.FUEL_MIPG || fuelUnit == FuelUnit.FUEL_GP100MI) &&
                        (prevFuelUnit == FuelUnit.FUEL_KMPL || prevFuelUnit == FuelUnit.FUEL_LP100KM)) {
                    amount *= 0.264172052358148;    // to gallon
                    distance *= 0.621371192237334;  // to mile
                }

                // economy conversion
                if (fuelUnit != prevFuelUnit && economy != 0) {
                    if (prevFuelUnit == FuelUnit.FUEL_KMPL) {
                        if (fuelUnit == FuelUnit.FUEL_LP100KM) {
                            // Reciprocal times 100, e.g. 10 km/l gives 1 / 10 * 100 = 10 l/100km,
                            // and 12.5 km/l gives 8.
                            economy = 1f / economy * 100f; // km/l to l/100km
                        } else if (fuelUnit == FuelUnit.FUEL_MIPG) {
                            // 2.35214596754951 is the km/l to mpg factor used by every branch
                            // below, e.g. 10 km/l becomes 23.52 mpg.
                            economy *= 2.35214596754951; // km/l to mpg
                        } else if (fuelUnit == FuelUnit.FUEL_GP100MI) {
                            // Converted to mpg first, then reciprocal times 100: 10 km/l gives
                            // 23.52 mpg, which gives 100 / 23.52 = 4.25 g/100mi.
                            economy = 2.35214596754951 * economy; // km/l to g/100mi
                            economy = 100f / economy;
                        }
                    } else if (prevFuelUnit == FuelUnit.FUEL_LP100KM) {
                        if (fuelUnit == FuelUnit.FUEL_KMPL) {
                            economy = 1f / economy * 100f; // l/100km to km/l
                        } else if (fuelUnit == FuelUnit.FUEL_MIPG) {
                            // Divides, then takes 100 over the result, which equals 235.2146 /
                            // economy: 8 l/100km gives 29.40 mpg.
                            economy = economy / 2.35214596754951; // l/100km to mpg
                            economy = 100f / economy;
                        } else if (fuelUnit == FuelUnit.FUEL_GP100MI) {
                            economy /= 2.35214596754951; // l/100km to g/100mi
                        }
                    } else if (prevFuelUnit == FuelUnit.FUEL_MIPG) {
                        if (fuelUnit == FuelUnit.FUEL_KMPL) {
                            economy /= 2.35214596754951; // mpg to km/l
                        } else if (fuelUnit == FuelUnit.FUEL_LP100KM) {
                            // Equals 235.2146 / mpg: 29.4 mpg gives about 8.0 l/100km.
                            economy = economy / 2.35214596754951; // mpg to l/100km
                            economy = 100f / economy;
                        } else if (fuelUnit == FuelUnit.FUEL_GP100MI) {
                            economy = 1f / economy * 100f; // mpg to g/100mi
                        }
                    } else if (prevFuelUnit == FuelUnit.FUEL_GP100MI) {
                        if (fuelUnit == FuelUnit.FUEL_KMPL) {
                            economy = 2.35214596754951 * economy; // g/100mi to km/l
                            economy = 100f / economy;
                        } else if (fuelUnit == FuelUnit.FUEL_LP100KM) {
                            economy *= 2.35214596754951; // g/100mi to l/100km
                        } else if (fuelUnit == FuelUnit.FUEL_MIPG) {
                            economy = 1f / economy * 100f; // g/100mi to mpg
                        }
                    }
                }

                // set new value.
                amount = NumberFormatter.round(amount, 4);
                distance = NumberFormatter.round(distance, 4);
                economy = NumberFormatter.round(economy, 4);
                // The mode and price slots are null here; the new unit is saved together with the
                // converted values, so the next unit change converts from this unit.
                CalcPrefs.saveFuelInput(context, null, fuelUnit,
                        NumberFormatter.toPlainString(amount),
                        NumberFormatter.toPlainString(distance),
                        NumberFormatter.toPlainString(economy),
                        null);
                updateFields();

                if (keypad != null && keypad.isShown() == false) {
                    // calcFuel(hideKeypad:false, addToHistory:false)
                    calcFuel(false, false);
                }

                break;
        }
    }

    public final void onNothingSelected(final AdapterView adapterView) {
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.history_list_btn_layout:
                ((MainActivity) resolveActivity()).openRightDrawerMenu();
                break;
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) resolveActivity()).openLeftDrawer();
                break;
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
        }
    }

    public final boolean onTouch(final View v, final MotionEvent event) {
        // Only the finger-up of a touch on an input reopens the keypad, and only if it is
        // currently hidden.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.fuel_amount_edittext:
                case R.id.fuel_distance_edittext:
                case R.id.fuel_price_edittext:
                    scheduleRefresh();
                    if (keypad != null && keypad.isShown() == false) {
                        showKeypad();
                    }
                    break;
            }
        }
        // Returning false leaves the touch unconsumed, so the edit text still handles it for focus
        // and cursor placement.
        return false;
    }

    public final void onValueChanged(final int keyCode, final String text) {

    }

    /*
     * Calculate fuel.
     * @param hideKeypad: true to hide the keypad with an animation.
     * @param history: true if it should be stored in the history.
     */
    private void calcFuel(final boolean hideKeypad, final boolean history) {
        Logger.info(TAG, "calcFuel: " + hideKeypad + ", " + history);
        double amount = 0;
        double distance = 0;
        double economy = 0;
        double price = 0;

        // Because of the aliasing, these three checks cover all three inputs in every mode; a true
        // result from calculate() on the focused box stops the method before any validation,
        // result or history.
        if (usedAmountEdit.isFocused() && usedAmountEdit.calculate()) {
            return;
        }
        if (usedEconomyEdit.isFocused() && usedEconomyEdit.calculate()) {
            return;
        }
        if (priceEdit.isFocused() && priceEdit.calculate()) {
            return;
        }

        // The app-wide precision is used only for the cost; volumes, economy and distance are
        // always shown with 2 decimals.
        int decimalPlace = NumberFormatter.getPrecision();
        if (calcType == FuelMode.FUEL_ECONOMY) {
            // Fuel Economy
            amount = amountEdit.getValue();
            // Each zero check guards a division below, refocuses the missing field, raises the
            // keypad and shows a toast instead of a result.
            if (amount == 0) {
                amountEdit.requestFocus();
                showKeypadIfNeeded();
                Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }
            distance = distanceEdit.getValue();
            if (distance == 0) {
                distanceEdit.requestFocus();
                showKeypadIfNeeded();
                Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }
            // E.g. 40 l over 500 km: KMPL gives 500 / 40 = 12.5 km/l, while LP100KM gives 100 * 40
            // / 500 = 8 l/100km.
            if (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_MIPG) {
                economy = distance / amount;
            } else {
                economy = 100 * amount / distance;
            }
            result2Layout.setVisibility(View.GONE);
            result1Title.setText(R.string.fuel_economy);
            result1Value.setDoubleWithFormatStripZeros(economy, 2);
        } else if (calcType == FuelMode.FUEL_USED) {
            // Fuel Used
            distance = usedAmountEdit.getValue();
            if (distance == 0) {
                usedAmountEdit.requestFocus();
                showKeypadIfNeeded();
                Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }
            economy = usedEconomyEdit.getValue();
            if (economy == 0) {
                usedEconomyEdit.requestFocus();
                showKeypadIfNeeded();
                Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }
            price = priceEdit.getValue();
            // E.g. 300 km at 12.5 km/l needs 300 / 12.5 = 24 l; at 8 l/100km, 300 / 100 * 8 also
            // gives 24 l.
            if (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_MIPG) {
                amount = distance / economy;
            } else {
                amount = distance / 100 * economy;
            }
            result1Title.setText(R.string.fuel_expected);
            result1Value.setDoubleWithFormatStripZeros(amount, 2);
            // Price is optional: with no price the cost row is hidden, and with 1.5 per litre the
            // 24 l example costs 36.
            if (price != 0) {
                result2Layout.setVisibility(View.VISIBLE);
                result2Title.setText(R.string.fuel_cost);
                result2Value.setDoubleWithFormatStripZeros(price * amount, decimalPlace);
            } else {
                result2Layout.setVisibility(View.GONE);
            }
        } else {
            // Fuel Distance
            amount = economyAmountEdit.getValue();
            if (amount == 0) {
                economyAmountEdit.requestFocus();
                showKeypadIfNeeded();
                Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }
            economy = economyDistanceEdit.getValue();
            if (economy == 0) {
                economyDistanceEdit.requestFocus();
                showKeypadIfNeeded();
                Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }
            // E.g. 40 l at 12.5 km/l gives 500 km; 40 l at 8 l/100km gives 100 * 40 / 8 = 500 km.
            if (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_MIPG) {
                distance = amount * economy;
            } else {
                distance = 100 * amount / economy;
            }
            result2Layout.setVisibility(View.GONE);
            result1Title.setText(R.string.fuel_distance);
            result1Value.setDoubleWithFormatStripZeros(distance, 2);
        }

        // Only reached once every required value is nonzero, so a failed validation keeps the
        // keypad up and records nothing.
        hideKeypad(hideKeypad);

        // The values passed are the ones computed for the current mode; inputs a mode does not use
        // stay 0, and price is 0 except in fuel-used mode.
        if (history) {
            addToHistory(calcType, fuelUnit, amount, distance, economy, price);
        }
    }

    private void hideKeypad(final boolean animate) {
        if (animate) {
            // The slide-out listener receives the fragment; the non-animated branch below sets the
            // hidden-keypad visibility directly.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new FuelKeypadSlideOutListener(this));
            keypad.startAnimation(anim);
        } else {
            keypad.setVisibility(View.GONE);
            keypadBackButton.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // Recorded in both branches so onViewCreated can tell that the keypad was last hidden.
        CalcPrefs.setFuelKeypadState(context, true);
    }

    private void showKeypadIfNeeded() {
        // Avoids restarting the slide-in and fade-out animations on a keypad that is already
        // visible.
        if (keypad.isShown()) {
            return;
        }
        showKeypad();
    }

    private void showKeypad() {
        // The back button is made invisible rather than gone, so it keeps its place in the layout.
        keypadBackButton.setVisibility(View.INVISIBLE);
        keypad.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new FuelKeypadSlideInListener(this));
        keypad.startAnimation(anim);

        // The result panel fades from fully opaque to transparent over 300 ms while the keypad
        // slides in.
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(300);
        alphaAnim.setAnimationListener(new FuelResultFadeOutListener(this));
        resultLayout.startAnimation(alphaAnim);

        // Saved as shown so the next onViewCreated skips the automatic recompute.
        CalcPrefs.setFuelKeypadState(context, false);
    }

    public final void refreshKeypad() {
        // Can be called before onViewCreated has assigned the keypad; then it does nothing.
        if (keypad == null) {
            return;
        }
        keypad.tintBackground();
    }

    /**
     * Update fields.
     * Update unit depending on fuel unit.
     * Get previous user input values from preference.
     */
    private void updateFields() {
        String distanceUnit = getDistanceUnit(fuelUnit);
        String volumeUnit = getVolumeUnit(fuelUnit);
        String economyUnit = getEconomyUnit(fuelUnit);

        // Reloads the stored values each time, so after a mode or unit change the boxes show what
        // CalcPrefs holds rather than what was typed last.
        String[] inputs = CalcPrefs.getFuelInputs(context);

        if (calcType == FuelMode.FUEL_ECONOMY) {
            // Fuel Economy
            amountTitle.setText(R.string.fuel_amount);
            // The unit is passed to the box's number format and also used for its hint, e.g. "0
            // gal" for the US units.
            amountEdit.setFormatType(NumberFormatType.NUMBER, null, volumeUnit);
            amountEdit.setHint("0 " + volumeUnit);
            amountEdit.setTextWithFormatStripZeros(inputs[2]);
            distanceTitle.setText(R.string.fuel_distance);
            distanceEdit.setFormatType(NumberFormatType.NUMBER, null, distanceUnit);
            distanceEdit.setHint("0 " + distanceUnit);
            distanceEdit.setTextWithFormatStripZeros(inputs[3]);
            priceLayout.setVisibility(View.GONE);
            result1Unit.setText(economyUnit);
        } else if (calcType == FuelMode.FUEL_USED) {
            // Fuel Used
            usedAmountTitle.setText(R.string.fuel_distance);
            usedAmountEdit.setFormatType(NumberFormatType.NUMBER, null, distanceUnit);
            usedAmountEdit.setHint("0 " + distanceUnit);
            usedAmountEdit.setTextWithFormatStripZeros(inputs[3]);
            usedEconomyTitle.setText(R.string.fuel_economy);
            usedEconomyEdit.setFormatType(NumberFormatType.NUMBER, null, economyUnit);
            usedEconomyEdit.setHint("0 " + economyUnit);
            usedEconomyEdit.setTextWithFormatStripZeros(inputs[4]);
            // Price is per litre for the two metric units and per gallon for the two US units.
            priceTitle.setText((fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM) ?
                    R.string.fuel_price_per_liter : R.string.fuel_price_per_gallon);
            priceEdit.setHint(NumberFormatter.formatNumber(0, 0));
            priceEdit.setTextWithFormatStripZeros(inputs[5]);
            priceLayout.setVisibility(View.VISIBLE);
            // The currency symbol array is split around the cost value: element 0 before it,
            // element 1 after it.
            String[] resultUnit = CalcPrefs.getCurrencySymbols(context);
            result1Unit.setText(volumeUnit);
            result2PreUnit.setText(resultUnit[0]);
            result2PostUnit.setText(resultUnit[1]);
        } else {
            // Fuel Distance
            economyAmountTitle.setText(R.string.fuel_amount);
            economyAmountEdit.setFormatType(NumberFormatType.NUMBER, null, volumeUnit);
            economyAmountEdit.setHint("0 " + volumeUnit);
            economyAmountEdit.setTextWithFormatStripZeros(inputs[2]);
            economyDistanceTitle.setText(R.string.fuel_economy);
            economyDistanceEdit.setFormatType(NumberFormatType.NUMBER, null, economyUnit);
            economyDistanceEdit.setHint("0 " + economyUnit);
            economyDistanceEdit.setTextWithFormatStripZeros(inputs[4]);
            priceLayout.setVisibility(View.GONE);
            result1Unit.setText(distanceUnit);
        }

        // Posted rather than run here, so it runs after the new text and formats set above have
        // been applied.
        scheduleRefresh();
    }

    final void scheduleRefresh() {
        // A new updater object is posted on each call; repeated calls queue repeated runs.
        handler.post(new FuelClearButtonUpdater(this));
    }

    /**
     * Add a row into the history table.
     */
    private void addToHistory(final FuelMode type,
                              final FuelUnit unit,
                              final double amount,
                              final double distance,
                              final double economy,
                              final double price) {

        FuelHistoryTable table = FuelHistoryTable.getInstance(context);
        FuelHistoryTable.FuelHistoryRow row = new FuelHistoryTable.FuelHistoryRow();
        // -1 marks a row that has not been stored yet.
        row.id = -1;
        row.calcType = type;
        row.unit = unit;
        row.amount = NumberFormatter.toPlainString(amount);
        row.distance = NumberFormatter.toPlainString(distance);
        row.economy = NumberFormatter.toPlainString(economy);
        row.price = NumberFormatter.toPlainString(price);
        // Rows equal to an existing entry are skipped, so recomputing the same values does not add
        // duplicate history.
        if (!FuelHistoryTable.exists(context, row)) {
            table.insert(context, row);
            Logger.info(TAG, "addToHistory, insert success");
        } else {
            Logger.info(TAG, "addToHistory, already exists");
        }

        // Null until onViewCreated creates the drawer fragment.
        if (historyList != null) {
            historyList.refresh();
        }
    }

    /**
     * Restore inputs from a row of the history table.
     */
    public final void restoreFromHistory(final int row) {
        // An unknown row index returns null and leaves the screen unchanged.
        FuelHistoryTable.FuelHistoryRow histItem = FuelHistoryTable.getInstance(context).getRow(row);
        if (histItem == null) {
            return;
        }

        // show keypad
        showKeypad();

        // Both fields are set before the spinner selections so that updateFields and any later
        // selection callback see the history unit and mode.
        calcType = histItem.calcType;
        fuelUnit = histItem.unit;
        // Saved first, so the spinners' later selection events find nothing to convert.
        CalcPrefs.saveFuelInput(context, calcType, fuelUnit, null, null, null, null);
        calcTypeSpinner.setSelection(histItem.calcType.ordinal());
        fuelUnitSpinner.setSelection(histItem.unit.ordinal());

        // Reloads titles and units for the restored mode; the values it loads from CalcPrefs are
        // then overwritten below with the history row.
        updateFields();

        // Each mode writes into the same boxes that calcFuel reads for it, e.g. fuel-used puts the
        // distance into the amount box.
        if (calcType == FuelMode.FUEL_ECONOMY) {
            amountEdit.setTextWithFormatStripZeros(histItem.amount);
            distanceEdit.setTextWithFormatStripZeros(histItem.distance);
        } else if (calcType == FuelMode.FUEL_USED) {
            usedAmountEdit.setTextWithFormatStripZeros(histItem.distance);
            usedEconomyEdit.setTextWithFormatStripZeros(histItem.economy);
            priceEdit.setTextWithFormatStripZeros(histItem.price);
        } else {
            economyAmountEdit.setTextWithFormatStripZeros(histItem.amount);
            economyDistanceEdit.setTextWithFormatStripZeros(histItem.economy);
        }
        // The amount box is the first box in every mode.
        amountEdit.requestFocus();
    }

    public static String getVolumeUnit(final FuelUnit fuelUnit) {
        return (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM) ? "\u2113" : "gal";
    }

    public static String getDistanceUnit(final FuelUnit fuelUnit) {
        return (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM) ? "\u339E" : "mi";
    }

    public static String getEconomyUnit(final FuelUnit fuelUnit) {
        String ret = "";
        // The four checks test distinct constants, so at most one replaces ret; any other value
        // returns the empty string.
        ret = (fuelUnit == FuelUnit.FUEL_KMPL) ? "\u339E/\u2113" : ret;
        ret = (fuelUnit == FuelUnit.FUEL_LP100KM) ? "\u2113/100\u339E" : ret;
        ret = (fuelUnit == FuelUnit.FUEL_MIPG) ? "mi/gal" : ret;
        ret = (fuelUnit == FuelUnit.FUEL_GP100MI) ? "g/100mi" : ret;
        return ret;
    }

    // Clears all inputs and their stored values.
    static void clearInputs(final FuelFragment fragment) {
        // Clearing the three real widgets clears every alias too.
        fragment.amountEdit.clear();
        fragment.distanceEdit.clear();
        fragment.priceEdit.clear();
        // Mode and unit are passed as null and only the four value slots are emptied.
        CalcPrefs.saveFuelInput(fragment.context, null, null, "", "", "", "");
    }
}
