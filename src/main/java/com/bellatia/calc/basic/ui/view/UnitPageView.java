/*
 * Shows one unit-conversion page: a value field, a spinner of the units of one UnitType, and a
 * list showing the entered value converted into every unit of that type. setUnitEntry must run
 * first; it restores the saved value and unit from CalcPrefs arrays indexed by the type's ordinal,
 * fills the spinner from a string-array resource and calls recalculate. recalculate also runs
 * after each key passed to setValueKey. It writes the current text back to preferences and refills
 * the shared valueList with one UnitItem per unit through the calc method for the type, then
 * stores the selected unit's name. Each calc method converts the input into one base unit, then
 * from that base into every unit in list order.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.units.AngleUnit;
import com.bellatia.calc.basic.units.AngleUnitList;
import com.bellatia.calc.basic.units.AreaUnit;
import com.bellatia.calc.basic.units.AreaUnitList;
import com.bellatia.calc.basic.units.DataUnit;
import com.bellatia.calc.basic.units.DataUnitList;
import com.bellatia.calc.basic.units.EnergyUnit;
import com.bellatia.calc.basic.units.EnergyUnitList;
import com.bellatia.calc.basic.units.FuelConsumptionUnit;
import com.bellatia.calc.basic.units.FuelConsumptionUnitList;
import com.bellatia.calc.basic.units.ForceUnit;
import com.bellatia.calc.basic.units.ForceUnitList;
import com.bellatia.calc.basic.units.LengthUnit;
import com.bellatia.calc.basic.units.LengthUnitList;
import com.bellatia.calc.basic.units.PowerUnit;
import com.bellatia.calc.basic.units.PowerUnitList;
import com.bellatia.calc.basic.units.PressureUnit;
import com.bellatia.calc.basic.units.PressureUnitList;
import com.bellatia.calc.basic.units.SpeedUnit;
import com.bellatia.calc.basic.units.SpeedUnitList;
import com.bellatia.calc.basic.units.TemperatureUnit;
import com.bellatia.calc.basic.units.TemperatureUnitList;
import com.bellatia.calc.basic.units.TimeUnit;
import com.bellatia.calc.basic.units.TimeUnitList;
import com.bellatia.calc.basic.units.VolumeUnit;
import com.bellatia.calc.basic.units.VolumeUnitList;
import com.bellatia.calc.basic.units.WeightUnit;
import com.bellatia.calc.basic.units.WeightUnitList;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.adapter.UnitItem;
import com.bellatia.calc.basic.ui.adapter.UnitItemListAdapter;
import com.bellatia.calc.basic.ui.control.MultiEditText;

import java.util.ArrayList;

/**
 * The fields below are set once by initViews, which each constructor calls; unit and valueList
 * then change on every setUnitEntry call, and valueList again on every recalculate.
 */
public class UnitPageView extends LinearLayout {

    /**
     * Called by setValueKey with the raw text after each key; while it is null, setValueKey makes
     * no callback.
     */
    private TextListener valueChangeListener;

    /**
     * The entry field; its raw text is what recalculate converts and what is stored in the
     * preference value array under the current type's ordinal.
     */
    protected MultiEditText valueEdit;
    /**
     * Its selected position indexes both the string-array labels and the matching UnitList array,
     * so each string array and its UnitList must list units in the same order.
     */
    protected Spinner unitSpinner;

    /**
     * Receives the unit type and valueList through setUnits, and the highlighted row through
     * setSelectedPosition after every recalculate.
     */
    protected UnitItemListAdapter adapter;
    protected ListView listView;

    /**
     * Package-private and set only by setOnListScrollListener, so classes in this package can read
     * it.
     */
    ActionListener listScrollListener;

    /**
     * Blank footer row added once to listView in initViews.
     */
    protected View footerView;

    /**
     * Current category, set by setUnitEntry and null before that; recalculate and saveValue call
     * unit.ordinal(), so they must not run before setUnitEntry.
     */
    protected UnitType unit;
    /**
     * Raw ArrayList of UnitItem rows. The same object is given to the adapter in setUnitEntry and
     * is then cleared and refilled in place by each recalculate, with row i holding the value for
     * unit i of the current UnitList.
     */
    protected ArrayList valueList;

    /**
     * Replaces any earlier listener; passing null stops the callback made in setValueKey.
     */
    public void setOnValueChangeListener(TextListener l) {
        valueChangeListener = l;
    }

    /**
     * Each constructor defers to initViews, so the view has the same children whether it is built
     * in code or inflated from XML with attributes or a style.
     */
    public UnitPageView(Context context) {
        super(context);
        initViews();
    }

    public UnitPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UnitPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates view_unit_page with this view as the root, so the child views are found with
     * findViewById on this view; every later method relies on the fields set here.
     */
    private void initViews() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.view_unit_page, this);

        valueEdit = (MultiEditText) findViewById(R.id.value_edittext);
        valueEdit.setFocusOnly();
        valueEdit.setDigitLimit(20, 10);

        unitSpinner = (Spinner) findViewById(R.id.unit_spinner);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new UnitItemListAdapter(getContext());
        // StandardUnitHandler and ListScrollHandler are both given this view, linking adapter and
        // scroll events back to this page.
        adapter.setListener(new StandardUnitHandler(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListScrollHandler(this));

        // Starts empty; setUnitEntry first fills it with zero rows and recalculate then replaces
        // them.
        valueList = new ArrayList();

        // An empty View whose height is the keypad_show_button_padding dimension, added as the
        // list footer so that much blank space follows the last unit row.
        footerView = new View(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding));
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);
    }

    public void setOnListScrollListener(ActionListener l) {
        listScrollListener = l;
    }

    /**
     * Wraps the listener in a ValueTouchHandler that also receives this view and installs it as
     * the value field's touch listener, replacing any earlier one.
     */
    public void setOnValueTouchListener(DismissListener l) {
        valueEdit.setOnTouchListener(new ValueTouchHandler(this, l));
    }

    /**
     * Returns null only while valueEdit is unset; after construction it returns the field's raw
     * text, which may be empty.
     */
    public final String getValue() {
        if (valueEdit == null) {
            return null;
        }
        return valueEdit.getRawText();
    }

    /**
     * Resets the page for a category: restore the text, select the saved unit in the spinner, fill
     * one zero row per label, then recalculate, which replaces the zeros with converted values and
     * saves the unit name again.
     */
    public void setUnitEntry(UnitType unitType) {
        unit = unitType;

        Context context = getContext();

        // Both preference arrays are indexed by ordinal, so each must have an entry for every
        // UnitType. savedUnitName must be the exact constant name, because Enum.valueOf throws
        // IllegalArgumentException for any other string.
        String savedValue = CalcPrefs.getUnitValues(context)[unitType.ordinal()];
        String savedUnitName = CalcPrefs.getUnitNames(context)[unitType.ordinal()];
        // The restored text goes into the field before anything else, so the recalculate call at
        // the end converts this value.
        valueEdit.setTextWithFormat(savedValue);


        // LENGTH has no assignment in the switch, so it uses this default; position stays 0 when
        // the saved constant is not found in the searched part of the list.
        int arrayId = R.array.unit_length_array;
        int position = 0;

        // Each case turns the saved name into its enum constant and finds that constant's index in
        // the UnitList array by identity; that index becomes the spinner position. Example: if the
        // saved name is the third entry of AreaUnitList.getUnits(), position becomes 2.
        switch (unitType) {
            case LENGTH:
                LengthUnit lengthUnit = LengthUnit.valueOf(savedUnitName);
                LengthUnit[] lengthUnits = LengthUnitList.getUnits();
                for (int i = 0, length = lengthUnits.length;
                     i < length; i++) {
                    if (lengthUnit == lengthUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case AREA:
                arrayId = R.array.unit_area_array;
                AreaUnit areaUnit = AreaUnit.valueOf(savedUnitName);
                AreaUnit[] areaUnits = AreaUnitList.getUnits();
                for (int i = 0, length = areaUnits.length;
                     i < length; i++) {
                    if (areaUnit == areaUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case WEIGHT:
                arrayId = R.array.unit_weight_array;
                WeightUnit weightUnit = WeightUnit.valueOf(savedUnitName);
                WeightUnit[] weightUnits = WeightUnitList.getUnits();
                for (int i = 0, length = weightUnits.length;
                     i < length; i++) {
                    if (weightUnit == weightUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case VOLUME:
                arrayId = R.array.unit_volume_array;
                VolumeUnit volumeUnit = VolumeUnit.valueOf(savedUnitName);
                VolumeUnit[] volumeUnits = VolumeUnitList.getUnits();
                for (int i = 0, length = volumeUnits.length;
                     i < length; i++) {
                    if (volumeUnit == volumeUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case TEMP:
                arrayId = R.array.unit_temp_array;
                TemperatureUnit tempUnit = TemperatureUnit.valueOf(savedUnitName);
                TemperatureUnit[] tempUnits = TemperatureUnitList.getUnits();
                // This loop and those below use fixed counts instead of the array length, so each
                // UnitList must hold at least that many entries or the lookup throws
                // ArrayIndexOutOfBoundsException, and a constant stored after that count leaves
                // position at 0.
                for (int i = 0; i < 4; i++) {
                    if (tempUnit == tempUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case TIME:
                arrayId = R.array.unit_time_array;
                TimeUnit timeUnit = TimeUnit.valueOf(savedUnitName);
                TimeUnit[] timeUnits = TimeUnitList.getUnits();
                // Searches the first 15 time units, matching the 15 rows that calcTime writes.
                for (int i = 0; i < 15; i++) {
                    if (timeUnit == timeUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case SPEED:
                arrayId = R.array.unit_speed_array;
                SpeedUnit speedUnit = SpeedUnit.valueOf(savedUnitName);
                SpeedUnit[] speedUnits = SpeedUnitList.getUnits();
                for (int i = 0; i < 17; i++) {
                    if (speedUnit == speedUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case PRESSURE:
                arrayId = R.array.unit_pressure_array;
                PressureUnit pressureUnit = PressureUnit.valueOf(savedUnitName);
                PressureUnit[] pressureUnits = PressureUnitList.getUnits();
                for (int i = 0; i < 15; i++) {
                    if (pressureUnit == pressureUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case FORCE:
                arrayId = R.array.unit_force_array;
                ForceUnit forceUnit = ForceUnit.valueOf(savedUnitName);
                ForceUnit[] forceUnits = ForceUnitList.getUnits();
                for (int i = 0; i < 7; i++) {
                    if (forceUnit == forceUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case WORK:
                arrayId = R.array.unit_work_array;
                EnergyUnit energyUnit = EnergyUnit.valueOf(savedUnitName);
                EnergyUnit[] energyUnits = EnergyUnitList.getUnits();
                for (int i = 0; i < 21; i++) {
                    if (energyUnit == energyUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case POWER:
                arrayId = R.array.unit_power_array;
                PowerUnit powerUnit = PowerUnit.valueOf(savedUnitName);
                PowerUnit[] powerUnits = PowerUnitList.getUnits();
                for (int i = 0; i < 14; i++) {
                    if (powerUnit == powerUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case ANGLE:
                arrayId = R.array.unit_angle_array;
                AngleUnit angleUnit = AngleUnit.valueOf(savedUnitName);
                AngleUnit[] angleUnits = AngleUnitList.getUnits();
                for (int i = 0; i < 11; i++) {
                    if (angleUnit == angleUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case DATA:
                arrayId = R.array.unit_data_array;
                DataUnit dataUnit = DataUnit.valueOf(savedUnitName);
                DataUnit[] dataUnits = DataUnitList.getUnits();
                for (int i = 0; i < 13; i++) {
                    if (dataUnit == dataUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

            case FUEL:
                arrayId = R.array.unit_fuel_array;
                FuelConsumptionUnit fuelUnit = FuelConsumptionUnit.valueOf(savedUnitName);
                FuelConsumptionUnit[] fuelUnits = FuelConsumptionUnitList.getUnits();
                for (int i = 0; i < 8; i++) {
                    if (fuelUnit == fuelUnits[i]) {
                        position = i;
                        break;
                    }
                }
                break;

        } // end switch

        // The labels come from the same arrayId the switch chose, so spinner row i names unit i of
        // the matching UnitList.
        ArrayAdapter<CharSequence> spinnerAdapter =
                ArrayAdapter.createFromResource(context, arrayId, R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(spinnerAdapter);
        // The selection is set before the handler is attached, and recalculate below reads this
        // position directly through getSelectedItemPosition.
        unitSpinner.setSelection(position);
        // A new UnitSelectHandler, given this view, replaces the previous one on every
        // setUnitEntry call.
        unitSpinner.setOnItemSelectedListener(new UnitSelectHandler(this));

        // One zero row per label gives the adapter a full list before recalculate runs; with 17
        // labels, valueList holds 17 UnitItems with value 0.0.
        valueList.clear();
        String[] unitArray = getResources().getStringArray(arrayId);
        for (int i = 0, length = unitArray.length;
             i < length; i++) {
            valueList.add(
                    new UnitItem(i, 0.0));
        }

        // The unit type and list go to the adapter together, before recalculate fills in the real
        // values.
        adapter.setUnits(unitType, valueList);

        recalculate();
    }

    /**
     * Applies one keypad key to the field, reports the new raw text, then recalculates; the
     * listener sees the text before the list and preferences are updated.
     */
    public void setValueKey(KeypadKey key) {
        valueEdit.setKey(key);
        if (valueChangeListener != null) {
            valueChangeListener.onText(valueEdit.getRawText());
        }
        recalculate();
    }

    /**
     * calculate() runs before the raw text is read, so the stored value is the text the field
     * holds after calculate. The whole preference array is read, the slot at the type's ordinal
     * replaced and the array written back, so other categories keep their values.
     */
    public final void saveValue() {
        valueEdit.calculate();
        Context context = getContext();
        String[] unitValues = CalcPrefs.getUnitValues(context);
        unitValues[unit.ordinal()] = valueEdit.getRawText();
        CalcPrefs.setUnitValues(context, unitValues);
    }

    /**
     * Needs unit set by setUnitEntry. The order is: save the text, choose the input number,
     * rebuild the rows, update the adapter, save the unit name.
     */
    public final void recalculate() {
        final Context context = getContext();

        // The typed text is saved here even when it is empty, before any conversion runs.
        String[] unitValues = CalcPrefs.getUnitValues(context);
        unitValues[unit.ordinal()] = valueEdit.getRawText();
        CalcPrefs.setUnitValues(context, unitValues);

        String[] unitNames = CalcPrefs.getUnitNames(context);
        // The selected position is the source unit passed to the calc method and also the row the
        // adapter highlights.
        int position = unitSpinner.getSelectedItemPosition();

        double v;
        String valuestr = valueEdit.getRawText();

        // Null or empty text converts as 1.0, so an empty field still lists what one of the
        // selected unit equals in every other unit, while the saved text stays empty.
        if (valuestr == null || valuestr.length() == 0) {
            v = 1.0d;
        } else {
            v = valueEdit.getValue();
        }

        // The null branch creates a list if none exists; otherwise the same object handed to
        // adapter.setUnits is cleared and reused.
        if (valueList == null) {
            valueList = new ArrayList();
        } else {
            valueList.clear();
        }

        // Each case fills valueList through one calc method and records the selected enum
        // constant's name, which setUnitEntry later passes to valueOf to restore the selection.
        switch (unit) {
            case LENGTH:
                calcLength(position, v);
                // Indexes by the spinner position again, the same value passed to calcLength, so
                // the stored name is the unit that was converted from.
                unitNames[unit.ordinal()] = LengthUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case AREA:
                calcArea(position, v);
                unitNames[unit.ordinal()] = AreaUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case WEIGHT:
                calcWeight(position, v);
                unitNames[unit.ordinal()] = WeightUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case VOLUME:
                calcVolume(position, v);
                unitNames[unit.ordinal()] = VolumeUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case TEMP:
                calcTemp(position, v);
                unitNames[unit.ordinal()] = TemperatureUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case TIME:
                calcTime(position, v);
                unitNames[unit.ordinal()] = TimeUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case SPEED:
                calcSpeed(position, v);
                unitNames[unit.ordinal()] = SpeedUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case PRESSURE:
                calcPressure(position, v);
                unitNames[unit.ordinal()] = PressureUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case FORCE:
                calcForce(position, v);
                unitNames[unit.ordinal()] = ForceUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case WORK:
                calcWork(position, v);
                unitNames[unit.ordinal()] = EnergyUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case POWER:
                calcPower(position, v);
                unitNames[unit.ordinal()] = PowerUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case ANGLE:
                calcAngle(position, v);
                unitNames[unit.ordinal()] = AngleUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case DATA:
                calcData(position, v);
                unitNames[unit.ordinal()] = DataUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;

            case FUEL:
                calcFuel(position, v);
                unitNames[unit.ordinal()] = FuelConsumptionUnitList.getUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
        }

        // The adapter is updated only after valueList has been refilled, so it reads the new
        // values.
        adapter.setSelectedPosition(position);
        adapter.updateList();

        // Unit names are written after the adapter update, with only the current type's slot
        // changed from the array read above.
        CalcPrefs.setUnitNames(context, unitNames);
    }

    /**
     * Converts v from the unit at position into metres, then from metres into each length unit in
     * list order, adding one UnitItem per unit. Example: 1 FT gives m = 304.8 / 1000 = 0.3048, the
     * IN row 0.3048 / 25.4 * 1000 = 12 and the MM row 304.8.
     */
    private void calcLength(int position, double v) {
        Logger.info("UnitPageView", "calcLength");
        LengthUnit unit = LengthUnitList.getUnits()[position];
        LengthUnit[] units = LengthUnitList.getUnits();
        int ii;
        // m starts as v, so a source unit matched by none of the branches below is treated as
        // already being in metres.
        double m = v;

        // A zero input lists 0 for every unit without converting, which matches the result of the
        // chain because every step multiplies or divides by a constant.
        if (v == 0) {
            for (ii = 0; ii < units.length; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the meter value
        if (unit == LengthUnit.MM) {
            m = v / 1000d;
        } else if (unit == LengthUnit.CM) {
            m = v / 100d;
        } else if (unit == LengthUnit.DM) {
            m = v / 10d;
        } else if (unit == LengthUnit.M) {
            m = v * 1d;
        } else if (unit == LengthUnit.KM) {
            m = v * 1000d;
        } else if (unit == LengthUnit.IN) {
            // The IN, FT and YD branches multiply by a constant and divide by 1000, and their
            // reverse rows divide by the same constant and multiply by 1000, so the two directions
            // are exact inverses apart from rounding.
            m = v * 25.4d / 1000d;
        } else if (unit == LengthUnit.FT) {
            m = v * 304.8d / 1000d;
        } else if (unit == LengthUnit.YD) {
            m = v * 914.4000000000001d / 1000d;
        } else if (unit == LengthUnit.MILE) {
            m = v * 1609.344d;
        } else if (unit == LengthUnit.NMILE) {
            m = v * 1852d;
        } else if (unit == LengthUnit.JA) {
            // JA and GAN share the 3.3 factor, with GAN six times JA: 1 GAN gives 6 / 3.3 ≈ 1.818
            // m.
            m = v / 3.3d;
        } else if (unit == LengthUnit.GAN) {
            m = v / 3.3d * 6d;
        } else if (unit == LengthUnit.JEONG) {
            m = v / 0.0091667d;
        } else if (unit == LengthUnit.LI) {
            m = v / 0.0025463d;
        } else if (unit == LengthUnit.LIEUE) {
            m = v * 4444.8d;
        } else if (unit == LengthUnit.LEGUA) {
            m = v * 5572d;
        } else if (unit == LengthUnit.MIL) {
            m = v * 10000d;
        }

        // Row ii gets the value for units[ii]; a unit not named in this chain gets the metre value
        // unchanged.
        for (ii = 0; ii < units.length; ii++) {
            LengthUnit item = units[ii];
            // calc the value
            double rv;

            if (item == LengthUnit.MM) {
                rv = m * 1000d;
            } else if (item == LengthUnit.CM) {
                rv = m * 100d;
            } else if (item == LengthUnit.DM) {
                rv = m * 10d;
            } else if (item == LengthUnit.M) {
                rv = m * 1d;
            } else if (item == LengthUnit.KM) {
                rv = m / 1000d;
            } else if (item == LengthUnit.IN) {
                rv = m / 25.4d * 1000d;
            } else if (item == LengthUnit.FT) {
                rv = m / 304.8d * 1000d;
            } else if (item == LengthUnit.YD) {
                rv = m / 914.4000000000001d * 1000d;
            } else if (item == LengthUnit.MILE) {
                rv = m / 1609.344d;
            } else if (item == LengthUnit.NMILE) {
                rv = m / 1852d;
            } else if (item == LengthUnit.JA) {
                // The reverse branches mirror the forward ones: where the forward branch divides
                // by a factor, this one multiplies. For example 1.818 m gives JA 1.818 * 3.3 ≈ 6.
                rv = m * 3.3d;
            } else if (item == LengthUnit.GAN) {
                rv = m * 3.3d / 6d;
            } else if (item == LengthUnit.JEONG) {
                rv = m * 0.0091667d;
            } else if (item == LengthUnit.LI) {
                rv = m * 0.0025463d;
            } else if (item == LengthUnit.LIEUE) {
                rv = m / 4444.8d;
            } else if (item == LengthUnit.LEGUA) {
                rv = m / 5572d;
            } else if (item == LengthUnit.MIL) {
                rv = m / 10000d;
            } else {
                rv = m;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Same two-step scheme as calcLength, with square metres as the base. Example: 1 HA gives m =
     * 10000, the A row 10000 / 100 = 100 and the KM2 row 0.01.
     */
    private void calcArea(int position, double v) {
        Logger.info("UnitPageView", "calcArea");
        AreaUnit unit = AreaUnitList.getUnits()[position];
        AreaUnit[] units = AreaUnitList.getUnits();
        int ii;
        // m starts as v, so a source unit matched by no branch is treated as square metres.
        double m = v;

        // A zero input lists 0 for every area unit, as every branch is a constant scale.
        if (v == 0) {
            for (ii = 0; ii < units.length; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the squared meter value
        if (unit == AreaUnit.CM2) {
            m = v / 10000d;
        } else if (unit == AreaUnit.DM2) {
            m = v / 100d;
        } else if (unit == AreaUnit.M2) {
            m = v * 1d;
        } else if (unit == AreaUnit.A) {
            m = v * 100d;
        } else if (unit == AreaUnit.HA) {
            m = v * 10000d;
        } else if (unit == AreaUnit.KM2) {
            m = v * 1000000d;
        } else if (unit == AreaUnit.MM2) {
            m = v / 1000000d;
        } else if (unit == AreaUnit.IN2) {
            m = v * 645.16d / 1000000d;
        } else if (unit == AreaUnit.FT2) {
            // FT2 reduces to 0.09290304 m² per unit; AC, ROOD and PERCH2 below build on the same
            // factor, so 1 AC is 0.09290304 * 43560 ≈ 4046.86 m².
            m = v * 92903.04000000001d / 1000000d;
        } else if (unit == AreaUnit.YD2) {
            m = v * 836127.36d / 1000000d;
        } else if (unit == AreaUnit.AC) {
            // FT2 * 43560d
            m = v * 92903.04000000001d / 1000000d * 43560d;
        } else if (unit == AreaUnit.PY) {
            m = v / 0.3025d;
        } else if (unit == AreaUnit.PYJA) {
            m = v / 10.89d;
        } else if (unit == AreaUnit.DAN) {
            m = v / 0.3025d * 300d;
        } else if (unit == AreaUnit.JEONG) {
            m = v / 0.3025d * 3000d;
        } else if (unit == AreaUnit.TARANG) {
            // RAI is computed as 400 times the TARANG factor of 4, so 1 RAI gives 400 * 4 = 1600
            // m², and the reverse row divides by 4 and then 400.
            m = v * 4d;
        } else if (unit == AreaUnit.RAI) {
            m = 400d * (v * 4d);
        } else if (unit == AreaUnit.ROOD) {
            // AC / 4d
            m = v * 92903.04000000001d / 1000000d * 43560d / 4d;
        } else if (unit == AreaUnit.PERCH2) {
            // AC / 160d
            m = v * 92903.04000000001d / 1000000d * 43560d / 160d;
        } else if (unit == AreaUnit.NOL) {
            m = v * 3.59665d;
        }

        // Logs the input, the source unit and the computed square-metre value before the rows are
        // built.
        Logger.info("UnitPageView", "calcArea, v: " + v + ", unit: " + unit + ", m: " + m);

        for (ii = 0; ii < units.length; ii++) {
            AreaUnit item = units[ii];
            // calc the value
            double rv;

            if (item == AreaUnit.CM2) {
                rv = m * 10000d;
            } else if (item == AreaUnit.DM2) {
                rv = m * 100d;
            } else if (item == AreaUnit.M2) {
                rv = m * 1d;
            } else if (item == AreaUnit.A) {
                rv = m / 100d;
            } else if (item == AreaUnit.HA) {
                rv = m / 10000d;
            } else if (item == AreaUnit.KM2) {
                rv = m / 1000000d;
            } else if (item == AreaUnit.MM2) {
                rv = m * 1000000d;
            } else if (item == AreaUnit.IN2) {
                rv = m / 645.16d * 1000000d;
            } else if (item == AreaUnit.FT2) {
                rv = m / 92903.04000000001d * 1000000d;
            } else if (item == AreaUnit.YD2) {
                rv = m / 836127.36d * 1000000d;
            } else if (item == AreaUnit.AC) {
                // AC, ROOD and PERCH2 rows all come from the same FT2-based acre value, so 4046.86
                // m² shows AC 1, ROOD 4 and PERCH2 160.
                rv = m / 92903.04000000001d * 1000000d / 43560d;
            } else if (item == AreaUnit.PY) {
                // PY, DAN and JEONG share the 0.3025 factor: 1 m² gives PY 0.3025, DAN 0.3025 /
                // 300 and JEONG 0.3025 / 3000.
                rv = m * 0.3025d;
            } else if (item == AreaUnit.PYJA) {
                rv = m * 10.89d;
            } else if (item == AreaUnit.DAN) {
                rv = m * 0.3025d / 300d;
            } else if (item == AreaUnit.JEONG) {
                rv = m * 0.3025d / 3000d;
            } else if (item == AreaUnit.TARANG) {
                rv = m / 4d;
            } else if (item == AreaUnit.RAI) {
                rv = m / 4d / 400d;
            } else if (item == AreaUnit.ROOD) {
                // AC * 4d
                rv = m / 92903.04000000001d * 1000000d / 43560d * 4d;
            } else if (item == AreaUnit.PERCH2) {
                // AC * 160d
                rv = 160d * (m / 92903.04000000001d * 1000000d / 43560d);
            } else if (item == AreaUnit.NOL) {
                rv = m / 3.59665d;
            } else {
                rv = m;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through kilograms. For example, 1 LB gives 0.45359237 kg, and the OZ row
     * shows 0.45359237 / 28.349523125 * 1000 = 16.
     */
    private void calcWeight(int position, double v) {
        Logger.info("UnitPageView", "calcWeight");
        WeightUnit unit = WeightUnitList.getUnits()[position];
        WeightUnit[] units = WeightUnitList.getUnits();
        int ii;
        // kg starts as v, so a source unit matched by no branch is treated as kilograms.
        double kg = v;

        // A zero input lists 0 for every weight unit without converting.
        if (v == 0) {
            for (ii = 0; ii < units.length; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the kilogram value
        if (unit == WeightUnit.MG) {
            kg = v / 1000000d;
        } else if (unit == WeightUnit.G) {
            kg = v / 1000d;
        } else if (unit == WeightUnit.KG) {
            kg = v * 1d;
        } else if (unit == WeightUnit.T) {
            kg = v * 1000d;
        } else if (unit == WeightUnit.T_UK) {
            // T_UK and T_US scale the LB factor by 2240 and 2000: 1 T_US gives 0.45359237 * 2000 =
            // 907.18474 kg.
            kg = v * 453.59237d / 1000d * 2240d;
        } else if (unit == WeightUnit.T_US) {
            kg = v * 453.59237d / 1000d * 2000d;
        } else if (unit == WeightUnit.GR) {
            // GR divides the LB factor by 7000 as well as by 1000: 1 GR gives 453.59237 / 7000000
            // ≈ 0.0000648 kg.
            kg = v * 453.59237d / 7000000d;
        } else if (unit == WeightUnit.OZ) {
            kg = v * 28.349523125d / 1000d;
        } else if (unit == WeightUnit.LB) {
            kg = v * 453.59237d / 1000d;
        } else if (unit == WeightUnit.CARAT) {
            kg = v * 0.2d / 1000d;
        } else if (unit == WeightUnit.DON) {
            // DON, NYANG, GEUN and GWAN divide by a fixed count per kilogram and their rows
            // multiply by the same count, so 1 GEUN gives 1 / 1.666666666667 ≈ 0.6 kg.
            kg = v / 266.666666666667d;
        } else if (unit == WeightUnit.NYANG) {
            kg = v / 26.666666666667d;
        } else if (unit == WeightUnit.GEUN) {
            kg = v / 1.666666666667d;
        } else if (unit == WeightUnit.GWAN) {
            kg = v / 0.266666666667d;
        } else if (unit == WeightUnit.STONE_UK) {
            kg = v * 6350.293180000001d / 1000d;
        } else if (unit == WeightUnit.OZ_T) {
            // GR * 480d
            kg = v * 453.59237d / 7000000d * 480d;
        }

        // One row per weight unit in list order; a unit named by no branch shows the kilogram
        // value.
        for (ii = 0; ii < units.length; ii++) {
            WeightUnit item = units[ii];
            // calc the value
            double rv;

            if (item == WeightUnit.MG) {
                rv = kg * 1000000d;
            } else if (item == WeightUnit.G) {
                rv = kg * 1000d;
            } else if (item == WeightUnit.KG) {
                rv = kg * 1d;
            } else if (item == WeightUnit.T) {
                rv = kg / 1000d;
            } else if (item == WeightUnit.T_UK) {
                rv = kg / 453.59237d * 1000d / 2240d;
            } else if (item == WeightUnit.T_US) {
                rv = kg / 453.59237d * 1000d / 2000d;
            } else if (item == WeightUnit.GR) {
                rv = kg / 453.59237d * 7000000d;
            } else if (item == WeightUnit.OZ) {
                rv = kg / 28.349523125d * 1000d;
            } else if (item == WeightUnit.LB) {
                rv = kg / 453.59237d * 1000d;
            } else if (item == WeightUnit.CARAT) {
                // CARAT uses 0.2 g per unit: 1 kg gives 1 / 0.2 * 1000 = 5000.
                rv = kg / 0.2d * 1000d;
            } else if (item == WeightUnit.DON) {
                rv = kg * 266.666666666667d;
            } else if (item == WeightUnit.NYANG) {
                rv = kg * 26.666666666667d;
            } else if (item == WeightUnit.GEUN) {
                rv = kg * 1.666666666667d;
            } else if (item == WeightUnit.GWAN) {
                rv = kg * 0.266666666667d;
            } else if (item == WeightUnit.STONE_UK) {
                rv = kg / 6350.293180000001d * 1000d;
            } else if (item == WeightUnit.OZ_T) {
                // GR / 480d
                rv = kg / 453.59237d * 7000000d / 480d;
            } else {
                rv = kg;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through litres. ML and CM3 share a branch, as do L and DM3, so each pair always
     * shows equal values. Example: 1 GAL_US gives 3.785411784 L and the ML row 3785.411784.
     */
    private void calcVolume(int position, double v) {
        Logger.info("UnitPageView", "calcVolume");
        VolumeUnit unit = VolumeUnitList.getUnits()[position];
        VolumeUnit[] units = VolumeUnitList.getUnits();
        int ii;
        // L starts as v, so a source unit matched by no branch is treated as litres.
        double L = v;

        // A zero input lists 0 for every volume unit without converting.
        if (v == 0) {
            for (ii = 0; ii < units.length; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the liters value
        if (unit == VolumeUnit.ML || unit == VolumeUnit.CM3) {
            L = v / 1000d;
        } else if (unit == VolumeUnit.DL) {
            L = v / 10d;
        } else if (unit == VolumeUnit.L || unit == VolumeUnit.DM3) {
            L = v * 1d;
        } else if (unit == VolumeUnit.HL) {
            L = v * 100d;
        } else if (unit == VolumeUnit.M3) {
            L = v * 1000d;
        } else if (unit == VolumeUnit.IN3) {
            L = v * 16.387064d / 1000d;
        } else if (unit == VolumeUnit.FT3) {
            // FT3 and YD3 divide their constant by 1000000 where IN3 divides by 1000, and the
            // reverse rows undo the same pair: 1 FT3 gives 28316846.592 / 1000000 ≈ 28.3168 L.
            L = v * 28316846.592000004d / 1000000d;
        } else if (unit == VolumeUnit.YD3) {
            L = v * 764554857.984d / 1000000d;
        } else if (unit == VolumeUnit.GAL_UK) {
            L = v * 4546.089987027647d / 1000d;
        } else if (unit == VolumeUnit.GAL_US) {
            L = v * 3785.411784d / 1000d;
        } else if (unit == VolumeUnit.BBL) {
            L = v * 158987.294928d / 1000d;
        } else if (unit == VolumeUnit.HOP) {
            L = v * 0.18039d;
        } else if (unit == VolumeUnit.DOE) {
            L = v * 1.8039d;
        } else if (unit == VolumeUnit.MAL) {
            L = v * 18.038999999999998d;
        } else if (unit == VolumeUnit.FL_OZ_UK) {
            // From FL_OZ_UK on, most units are given as counts per litre, so the forward branch
            // divides and the reverse row multiplies: 1 TBLS gives 1 / 67.628045403686 ≈ 0.01479
            // L.
            L = v / 35.19507972785405d;
        } else if (unit == VolumeUnit.FL_OZ_US) {
            L = v / 33.814022701843d;
        } else if (unit == VolumeUnit.CUP) {
            // CUP is a quarter litre and is separate from CUP_KR, CUP_UK and CUP_US, which each
            // use their own factor.
            L = v / 4d;
        } else if (unit == VolumeUnit.CUP_KR) {
            L = v * 0.2d;
        } else if (unit == VolumeUnit.CUP_UK) {
            L = v * 0.284d;
        } else if (unit == VolumeUnit.CUP_US) {
            L = v * 0.236588227417121d;
        } else if (unit == VolumeUnit.TBLS) {
            L = v / 67.628045403686d;
        } else if (unit == VolumeUnit.TEAS) {
            L = v / 202.884136211058d;
        } else if (unit == VolumeUnit.PT_UK) {
            L = v / 1.759753986392702d;
        } else if (unit == VolumeUnit.PT_US) {
            L = v / 2.113376418865187d;
        } else if (unit == VolumeUnit.QT_UK) {
            L = v / 0.8798769931963512d;
        } else if (unit == VolumeUnit.QT_US) {
            L = v / 1.056688209432594d;
        } else if (unit == VolumeUnit.BUSEL) {
            L = v * 36d;
        }

        // One row per volume unit in list order; a unit named by no branch shows the litre value.
        for (ii = 0; ii < units.length; ii++) {
            VolumeUnit item = units[ii];
            // calc the value
            double rv;

            if (item == VolumeUnit.ML || item == VolumeUnit.CM3) {
                rv = L * 1000d;
            } else if (item == VolumeUnit.DL) {
                rv = L * 10d;
            } else if (item == VolumeUnit.L || item == VolumeUnit.DM3) {
                rv = L * 1d;
            } else if (item == VolumeUnit.HL) {
                rv = L / 100d;
            } else if (item == VolumeUnit.M3) {
                rv = L / 1000d;
            } else if (item == VolumeUnit.IN3) {
                rv = L / 16.387064d * 1000d;
            } else if (item == VolumeUnit.FT3) {
                rv = L / 28316846.592000004d * 1000000d;
            } else if (item == VolumeUnit.YD3) {
                rv = L / 764554857.984d * 1000000d;
            } else if (item == VolumeUnit.GAL_UK) {
                rv = L / 4546.089987027647d * 1000d;
            } else if (item == VolumeUnit.GAL_US) {
                rv = L / 3785.411784d * 1000d;
            } else if (item == VolumeUnit.BBL) {
                rv = L / 158987.294928d * 1000d;
            } else if (item == VolumeUnit.HOP) {
                rv = L / 0.18039d;
            } else if (item == VolumeUnit.DOE) {
                rv = L / 1.8039d;
            } else if (item == VolumeUnit.MAL) {
                rv = L / 18.038999999999998d;
            } else if (item == VolumeUnit.FL_OZ_UK) {
                rv = L * 35.19507972785405d;
            } else if (item == VolumeUnit.FL_OZ_US) {
                rv = L * 33.814022701843d;
            } else if (item == VolumeUnit.CUP) {
                rv = L * 4d;
            } else if (item == VolumeUnit.CUP_KR) {
                rv = L / 0.2d;
            } else if (item == VolumeUnit.CUP_UK) {
                rv = L / 0.284d;
            } else if (item == VolumeUnit.CUP_US) {
                rv = L / 0.236588227417121d;
            } else if (item == VolumeUnit.TBLS) {
                rv = L * 67.628045403686d;
            } else if (item == VolumeUnit.TEAS) {
                rv = L * 202.884136211058d;
            } else if (item == VolumeUnit.PT_UK) {
                rv = L * 1.759753986392702d;
            } else if (item == VolumeUnit.PT_US) {
                rv = L * 2.113376418865187d;
            } else if (item == VolumeUnit.QT_UK) {
                rv = L * 0.8798769931963512d;
            } else if (item == VolumeUnit.QT_US) {
                rv = L * 1.056688209432594d;
            } else if (item == VolumeUnit.BUSEL) {
                rv = L / 36d;
            } else {
                rv = L;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through Celsius using offsets, so there is no zero shortcut: 0 in one scale is not
     * 0 in the others. Example: 212 F gives c = 180 * 5/9 = 100, then K 373.15 and R 373.15 * 9/5
     * = 671.67.
     */
    private void calcTemp(int position, double v) {
        Logger.info("UnitPageView", "calcTemp");
        TemperatureUnit unit = TemperatureUnitList.getUnits()[position];
        TemperatureUnit[] units = TemperatureUnitList.getUnits();
        int ii;
        // c starts as v, so a source unit matched by no branch is treated as Celsius.
        double c = v;

        // get the celsius value
        if (unit == TemperatureUnit.C) {
            c = v * 1d;
        } else if (unit == TemperatureUnit.F) {
            c = (v - 32d) * (5d / 9d);
        } else if (unit == TemperatureUnit.K) {
            c = v - 273.15d;
        } else if (unit == TemperatureUnit.R) {
            // A zero R input sets c straight to -273.15, so the K row shows -273.15 + 273.15 = 0.
            if (v == 0) {
                c = -273.15d;
            } else {
                c = (v - 491.67d) * (5d / 9d);
            }
        }

        // A fixed 4 rows are written, so TemperatureUnitList must hold at least 4 units and only
        // the first four appear.
        for (ii = 0; ii < 4; ii++) {
            TemperatureUnit item = units[ii];
            double rv;

            if (item == TemperatureUnit.C) {
                rv = c * 1d;
            } else if (item == TemperatureUnit.F) {
                rv = (c * (9d / 5d)) + 32d;
            } else if (item == TemperatureUnit.K) {
                rv = c + 273.15d;
            } else if (item == TemperatureUnit.R) {
                rv = (c + 273.15d) * (9d / 5d);
            } else {
                rv = c;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through hours, with MONTH as 730 h, YEAR as 8760 h, and DECADE, CENT and MILL as
     * 10, 100 and 1000 of those years. Example: 1 DAY gives 24 h, the MIN row 1440 and the WEEK
     * row 24 / 168 ≈ 0.142857.
     */
    private void calcTime(int position, double v) {
        Logger.info("UnitPageView", "calcTime");
        TimeUnit unit = TimeUnitList.getUnits()[position];
        TimeUnit[] units = TimeUnitList.getUnits();
        int ii;
        // h starts as v, so a source unit matched by no branch is treated as hours.
        double h = v;

        // A zero input writes 15 zero rows, the same fixed count as the conversion loop.
        if (v == 0) {
            for (ii = 0; ii < 15; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the hour value
        if (unit == TimeUnit.SEC) {
            h = v / 3600d;
        } else if (unit == TimeUnit.MIN) {
            h = v / 60d;
        } else if (unit == TimeUnit.HOUR) {
            h = v * 1d;
        } else if (unit == TimeUnit.DAY) {
            h = v * 24d;
        } else if (unit == TimeUnit.WEEK) {
            h = v * 168d;
        } else if (unit == TimeUnit.MONTH) {
            h = v * 730d;
        } else if (unit == TimeUnit.YEAR) {
            h = v * 8760d;
        }else if (unit == TimeUnit.DECADE) {
            h = v * 87600d;
        }else if (unit == TimeUnit.CENT) {
            h = v * 876000d;
        }else if (unit == TimeUnit.MILL) {
            h = v * 8760000d;
        }else if (unit == TimeUnit.MS) {
            // Units below a second divide by their count per hour: 1 MS gives 1 / 3600000 h, and
            // the SEC row then shows 0.001.
            h = v / 3600000d;
        } else if (unit == TimeUnit.US) {
            h = v / 3600000000d;
        } else if (unit == TimeUnit.NS) {
            h = v / 3600000000000d;
        } else if (unit == TimeUnit.PS) {
            h = v / 3.6E15d;
        } else if (unit == TimeUnit.FS) {
            h = v / 3.6E18d;
        }

        // A fixed 15 rows are written, so TimeUnitList must hold at least 15 units.
        for (ii = 0; ii < 15; ii++) {
            TimeUnit item = units[ii];
            double rv;

            if (item == TimeUnit.SEC) {
                rv = h * 3600d;
            } else if (item == TimeUnit.MIN) {
                rv = h * 60d;
            } else if (item == TimeUnit.HOUR) {
                rv = h * 1d;
            } else if (item == TimeUnit.DAY) {
                rv = h / 24d;
            } else if (item == TimeUnit.WEEK) {
                rv = h / 168d;
            } else if (item == TimeUnit.MONTH) {
                rv = h / 730d;
            } else if (item == TimeUnit.YEAR) {
                rv = h / 8760d;
            }else if (item == TimeUnit.DECADE) {
                rv = h / 87600d;
            }else if (item == TimeUnit.CENT) {
                rv = h / 876000d;
            }else if (item == TimeUnit.MILL) {
                rv = h / 8760000d;
            }else if (item == TimeUnit.MS) {
                rv = h * 3600000d;
            } else if (item == TimeUnit.US) {
                rv = h * 3600000000d;
            } else if (item == TimeUnit.NS) {
                rv = h * 3600000000000d;
            } else if (item == TimeUnit.PS) {
                rv = h * 3.6E15d;
            } else if (item == TimeUnit.FS) {
                rv = h * 3.6E18d;
            } else {
                rv = h;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through metres per second. Example: 36 KMH gives s = 36 / 3.6 = 10, the MM row 600
     * and the MACH row 10 / 340 ≈ 0.0294.
     */
    private void calcSpeed(int position, double v) {
        Logger.info("UnitPageView", "calcSpeed");
        SpeedUnit unit = SpeedUnitList.getUnits()[position];
        SpeedUnit[] units = SpeedUnitList.getUnits();
        int ii;
        // s starts as v, so a source unit matched by no branch is treated as metres per second.
        double s = v;

        // A zero input writes 17 zero rows, matching the 17 rows of the conversion loop.
        if (v == 0) {
            for (ii = 0; ii < 17; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the meters/second value
        if (unit == SpeedUnit.MS) {
            s = v * 1d;
        } else if (unit == SpeedUnit.MM) {
            s = v / 60d;
        } else if (unit == SpeedUnit.MH) {
            s = v / 3600d;
        } else if (unit == SpeedUnit.KMS) {
            // Most source branches divide by the count of that unit in 1 m/s and the matching row
            // multiplies by it; MACH instead multiplies by 340 here and divides below.
            s = v / 0.001d;
        } else if (unit == SpeedUnit.KMM) {
            s = v / 0.06d;
        } else if (unit == SpeedUnit.KMH) {
            s = v / 3.6d;
        } else if (unit == SpeedUnit.INS) {
            s = v / 39.37007874d;
        } else if (unit == SpeedUnit.INM) {
            s = v / 2362.204724409d;
        } else if (unit == SpeedUnit.INH) {
            s = v / 141732.283d;
        } else if (unit == SpeedUnit.FTS) {
            s = v / 3.280839895d;
        } else if (unit == SpeedUnit.FTM) {
            s = v / 196.850393701d;
        } else if (unit == SpeedUnit.FTH) {
            s = v / 11811.023622047d;
        } else if (unit == SpeedUnit.MIS) {
            s = v / 0.0006213712d;
        } else if (unit == SpeedUnit.MIM) {
            s = v / 0.037282272d;
        } else if (unit == SpeedUnit.MIH) {
            s = v / 2.236936292d;
        } else if (unit == SpeedUnit.KN) {
            s = v / 1.943844492d;
        } else if (unit == SpeedUnit.MACH) {
            s = v * 340d;
        }

        // A fixed 17 rows are written, so SpeedUnitList must hold at least 17 units.
        for (ii = 0; ii < 17; ii++) {
            SpeedUnit item = units[ii];
            // calc the value
            double rv;

            if (item == SpeedUnit.MS) {
                rv = s * 1d;
            } else if (item == SpeedUnit.MM) {
                rv = s * 60d;
            } else if (item == SpeedUnit.MH) {
                rv = s * 3600d;
            } else if (item == SpeedUnit.KMS) {
                rv = s * 0.001d;
            } else if (item == SpeedUnit.KMM) {
                rv = s * 0.06d;
            } else if (item == SpeedUnit.KMH) {
                rv = s * 3.6d;
            } else if (item == SpeedUnit.INS) {
                rv = s * 39.37007874d;
            } else if (item == SpeedUnit.INM) {
                rv = s * 2362.204724409d;
            } else if (item == SpeedUnit.INH) {
                rv = s * 141732.283d;
            } else if (item == SpeedUnit.FTS) {
                rv = s * 3.280839895d;
            } else if (item == SpeedUnit.FTM) {
                rv = s * 196.850393701d;
            } else if (item == SpeedUnit.FTH) {
                rv = s * 11811.023622047d;
            } else if (item == SpeedUnit.MIS) {
                rv = s * 0.0006213712d;
            } else if (item == SpeedUnit.MIM) {
                rv = s * 0.037282272d;
            } else if (item == SpeedUnit.MIH) {
                rv = s * 2.236936292d;
            } else if (item == SpeedUnit.KN) {
                rv = s * 1.943844492d;
            } else if (item == SpeedUnit.MACH) {
                rv = s / 340d;
            } else {
                rv = s;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through atm, with each unit given as its count in 1 atm. Example: 1 BAR gives 1 /
     * 1.01325 atm and the PA row 101325 / 1.01325 = 100000; HPA and MB share 1013.25, so they
     * always match.
     */
    private void calcPressure(int position, double v) {
        Logger.info("UnitPageView", "calcPressure");
        PressureUnit unit = PressureUnitList.getUnits()[position];
        PressureUnit[] units = PressureUnitList.getUnits();
        int ii;
        // atm starts as v, so a source unit matched by no branch is treated as atm.
        double atm = v;

        // A zero input writes 15 zero rows, the fixed count the conversion loop also uses.
        if (v == 0) {
            for (ii = 0; ii < 15; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the atm value
        if (unit == PressureUnit.ATM) {
            atm = v / 1d;
        } else if (unit == PressureUnit.PA) {
            atm = v / 101325d;
        } else if (unit == PressureUnit.HPA) {
            atm = v / 1013.25d;
        } else if (unit == PressureUnit.KPA) {
            atm = v / 101.325d;
        } else if (unit == PressureUnit.MPA) {
            atm = v / 0.101325d;
        } else if (unit == PressureUnit.DYNECM2) {
            atm = v / 1013250d;
        } else if (unit == PressureUnit.MB) {
            atm = v / 1013.25d;
        } else if (unit == PressureUnit.BAR) {
            atm = v / 1.01325d;
        } else if (unit == PressureUnit.KGFCM2) {
            atm = v / 1.033227d;
        } else if (unit == PressureUnit.PSI) {
            atm = v / 14.695948775d;
        } else if (unit == PressureUnit.TORR) {
            atm = v / 760d;
        } else if (unit == PressureUnit.MMHG) {
            atm = v / 760.001d;
        } else if (unit == PressureUnit.INHG) {
            atm = v / 29.921259842519685d;
        } else if (unit == PressureUnit.MMH2O) {
            atm = v / 10332.2676d;
        } else if (unit == PressureUnit.INH2O) {
            atm = v / 406.78218897637794d;
        }

        for (ii = 0; ii < 15; ii++) {
            PressureUnit item = units[ii];
            // calc the value
            double rv;

            if (item == PressureUnit.ATM) {
                rv = atm * 1d;
            } else if (item == PressureUnit.PA) {
                rv = atm * 101325d;
            } else if (item == PressureUnit.HPA) {
                rv = atm * 1013.25d;
            } else if (item == PressureUnit.KPA) {
                rv = atm * 101.325d;
            } else if (item == PressureUnit.MPA) {
                rv = atm * 0.101325d;
            } else if (item == PressureUnit.DYNECM2) {
                rv = atm * 1013250d;
            } else if (item == PressureUnit.MB) {
                rv = atm * 1013.25d;
            } else if (item == PressureUnit.BAR) {
                rv = atm * 1.01325d;
            } else if (item == PressureUnit.KGFCM2) {
                rv = atm * 1.033227d;
            } else if (item == PressureUnit.PSI) {
                rv = atm * 14.695948775d;
            } else if (item == PressureUnit.TORR) {
                rv = atm * 760d;
            } else if (item == PressureUnit.MMHG) {
                rv = atm * 760.001d;
            } else if (item == PressureUnit.INHG) {
                rv = atm * 29.921259842519685d;
            } else if (item == PressureUnit.MMH2O) {
                rv = atm * 10332.2676d;
            } else if (item == PressureUnit.INH2O) {
                rv = atm * 406.78218897637794d;
            } else {
                rv = atm;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through newtons with each unit given as its count per newton. Example: 1 KN gives n
     * = 1 / 0.001 = 1000, the DYN row 100000000 and the KGF row about 101.97.
     */
    private void calcForce(int position, double v) {
        Logger.info("UnitPageView", "calcForce");
        ForceUnit unit = ForceUnitList.getUnits()[position];
        ForceUnit[] units = ForceUnitList.getUnits();
        int ii;
        // n starts as v, so a source unit matched by no branch is treated as newtons.
        double n = v;

        if (v == 0) {
            for (ii = 0; ii < 7; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the N value
        if (unit == ForceUnit.N) {
            n = v / 1d;
        } else if (unit == ForceUnit.KN) {
            n = v / 0.001d;
        } else if (unit == ForceUnit.DYN) {
            n = v / 100000d;
        } else if (unit == ForceUnit.GF) {
            n = v / 101.971621297793d;
        } else if (unit == ForceUnit.KGF) {
            n = v / 0.101971621297793d;
        } else if (unit == ForceUnit.LBF) {
            n = v / 0.224808943099711d;
        } else if (unit == ForceUnit.PDL) {
            n = v / 7.233d;
        }

        // A fixed 7 rows are written, so ForceUnitList must hold at least 7 units.
        for (ii = 0; ii < 7; ii++) {
            ForceUnit item = units[ii];
            // calc the value
            double rv;

            if (item == ForceUnit.N) {
                rv = n * 1d;
            } else if (item == ForceUnit.KN) {
                rv = n * 0.001d;
            } else if (item == ForceUnit.DYN) {
                rv = n * 100000d;
            } else if (item == ForceUnit.GF) {
                rv = n * 101.971621297793d;
            } else if (item == ForceUnit.KGF) {
                rv = n * 0.101971621297793d;
            } else if (item == ForceUnit.LBF) {
                rv = n * 0.224808943099711d;
            } else if (item == ForceUnit.PDL) {
                rv = n * 7.233d;
            } else {
                rv = n;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through joules; WS shares the factor 1 with J, and the WH family multiplies by 3600
     * at each step of 1000. Example: 1 KWH gives 3600000 J, the WH row 1000 and the KJ row 3600.
     */
    private void calcWork(int position, double v) {
        Logger.info("UnitPageView", "calcWork");
        EnergyUnit unit = EnergyUnitList.getUnits()[position];
        EnergyUnit[] units = EnergyUnitList.getUnits();
        int ii;
        // j starts as v, so a source unit matched by no branch is treated as joules.
        double j = v;

        if (v == 0) {
            for (ii = 0; ii < 21; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the J value
        if (unit == EnergyUnit.J) {
            j = v / 1d;
        } else if (unit == EnergyUnit.KJ) {
            j = v / 0.001d;
        } else if (unit == EnergyUnit.MJ) {
            j = v / 0.000001d;
        } else if (unit == EnergyUnit.GJ) {
            j = v / 0.000000001d;
        } else if (unit == EnergyUnit.CAL) {
            j = v / 0.239d;
        } else if (unit == EnergyUnit.KCAL) {
            j = v / 0.00023901d;
        } else if (unit == EnergyUnit.WS) {
            j = v / 1d;
        } else if (unit == EnergyUnit.WH) {
            j = v * 3600d;
        } else if (unit == EnergyUnit.KWH) {
            j = v * 3600000d;
        } else if (unit == EnergyUnit.MWH) {
            j = v * 3600000000d;
        } else if (unit == EnergyUnit.GWH) {
            j = v * 3600000000000d;
        } else if (unit == EnergyUnit.GFM) {
            j = v / 101.971621297793d;
        } else if (unit == EnergyUnit.KGFM) {
            j = v / 0.101971621297793d;
        } else if (unit == EnergyUnit.FTLB) {
            j = v / 0.7375621493d;
        } else if (unit == EnergyUnit.FTPDL) {
            j = v / 23.7303604571d;
        } else if (unit == EnergyUnit.BTU) {
            j = v / 0.00094781712d;
        } else if (unit == EnergyUnit.ERG) {
            j = v / 10000000d;
        } else if (unit == EnergyUnit.EV) {
            // The EV family steps by 1000: 1 KEV gives 1 / 6.24150947960771E15 J, and the EV row
            // then shows 1000.
            j = v / 6.24150947960771E18;
        } else if (unit == EnergyUnit.KEV) {
            j = v / 6.24150947960771E+15;
        } else if (unit == EnergyUnit.MEV) {
            j = v / 6.24150947960771E+12;
        } else if (unit == EnergyUnit.GEV) {
            j = v / 6.24150947960771E+9;
        }

        // A fixed 21 rows are written, so EnergyUnitList must hold at least 21 units.
        for (ii = 0; ii < 21; ii++) {
            EnergyUnit item = units[ii];
            // calc the value
            double rv;

            if (item == EnergyUnit.J) {
                rv = j * 1d;
            } else if (item == EnergyUnit.KJ) {
                rv = j * 0.001d;
            } else if (item == EnergyUnit.MJ) {
                rv = j * 0.000001d;
            } else if (item == EnergyUnit.GJ) {
                rv = j * 0.000000001d;
            } else if (item == EnergyUnit.CAL) {
                rv = j * 0.239d;
            } else if (item == EnergyUnit.KCAL) {
                rv = j * 0.00023901d;
            } else if (item == EnergyUnit.WS) {
                rv = j * 1d;
            } else if (item == EnergyUnit.WH) {
                rv = j / 3600d;
            } else if (item == EnergyUnit.KWH) {
                rv = j / 3600000d;
            } else if (item == EnergyUnit.MWH) {
                rv = j / 3600000000d;
            } else if (item == EnergyUnit.GWH) {
                rv = j / 3600000000000d;
            } else if (item == EnergyUnit.GFM) {
                rv = j * 101.971621297793d;
            } else if (item == EnergyUnit.KGFM) {
                rv = j * 0.101971621297793d;
            } else if (item == EnergyUnit.FTLB) {
                rv = j * 0.7375621493d;
            } else if (item == EnergyUnit.FTPDL) {
                rv = j * 23.7303604571d;
            } else if (item == EnergyUnit.BTU) {
                rv = j * 0.00094781712d;
            } else if (item == EnergyUnit.ERG) {
                rv = j * 10000000d;
            } else if (item == EnergyUnit.EV) {
                rv = j * 6.24150947960771E18;
            } else if (item == EnergyUnit.KEV) {
                rv = j * 6.24150947960771E+15;
            } else if (item == EnergyUnit.MEV) {
                rv = j * 6.24150947960771E+12;
            } else if (item == EnergyUnit.GEV) {
                rv = j * 6.24150947960771E+9;
            } else {
                rv = j;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through watts, with DBM and DBW handled logarithmically in both directions.
     * Example: 30 DBM gives w = 10^3 / 1000 = 1, so the MILW row shows 1000, DBW 0 and DBM 30
     * again.
     */
    private void calcPower(int position, double v) {
        Logger.info("UnitPageView", "calcPower");
        PowerUnit unit = PowerUnitList.getUnits()[position];
        PowerUnit[] units = PowerUnitList.getUnits();
        int ii;
        // w starts as v, so a source unit matched by no branch is treated as watts.
        double w = v;

        // 0 dBm and 0 dBW are 1 mW and 1 W, so they are converted like any other value.
        if (v == 0 && unit != PowerUnit.DBM && unit != PowerUnit.DBW) {
            for (ii = 0; ii < 14; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the W value
        if (unit == PowerUnit.MILW) {
            w = v / 1000d;
        } else if (unit == PowerUnit.W) {
            w = v / 1d;
        } else if (unit == PowerUnit.KW) {
            w = v / 0.001d;
        } else if (unit == PowerUnit.MW) {
            w = v / 0.000001d;
        } else if (unit == PowerUnit.GW) {
            w = v / 0.000000001d;
        } else if (unit == PowerUnit.DBM) {
            // Any dB input, negative included, gives a positive wattage: -10 DBW gives 10^-1 = 0.1
            // W.
            w = Math.pow(10d, v / 10d) / 1000d;
        } else if (unit == PowerUnit.DBW) {
            w = Math.pow(10d, v / 10d);
        } else if (unit == PowerUnit.HPI) {
            w = v * 745.699872d;
        } else if (unit == PowerUnit.HPM) {
            w = v * 735.49875d;
        } else if (unit == PowerUnit.HPE) {
            w = v * 746d;
        } else if (unit == PowerUnit.HPS) {
            w = v * 9812.5d;
        } else if (unit == PowerUnit.BTUH) {
            w = v / 3.412141633d;
        } else if (unit == PowerUnit.KCALS) {
            w = v / 0.000239005736137667d;
        } else if (unit == PowerUnit.KCALH) {
            w = v / 0.860420650095602d;
        }

        for (ii = 0; ii < 14; ii++) {
            PowerUnit item = units[ii];
            double rv;

            if (item == PowerUnit.MILW) {
                rv = w * 1000d;
            } else if (item == PowerUnit.W) {
                rv = w * 1d;
            } else if (item == PowerUnit.KW) {
                rv = w * 0.001d;
            } else if (item == PowerUnit.MW) {
                rv = w * 0.000001d;
            } else if (item == PowerUnit.GW) {
                rv = w * 0.000000001d;
            } else if (item == PowerUnit.DBM) {
                // The dB rows take log10 of the wattage; for a negative wattage Math.log10 returns
                // NaN, so these two rows show NaN.
                rv = Math.log10(w * 1000d) * 10d;
            } else if (item == PowerUnit.DBW) {
                rv = Math.log10(w) * 10d;
            } else if (item == PowerUnit.HPI) {
                rv = w / 745.699872d;
            } else if (item == PowerUnit.HPM) {
                rv = w / 735.49875d;
            } else if (item == PowerUnit.HPE) {
                rv = w / 746d;
            } else if (item == PowerUnit.HPS) {
                rv = w / 9812.5d;
            } else if (item == PowerUnit.BTUH) {
                rv = w * 3.412141633d;
            } else if (item == PowerUnit.KCALS) {
                rv = w * 0.000239005736137667d;
            } else if (item == PowerUnit.KCALH) {
                rv = w * 0.860420650095602d;
            } else {
                rv = w;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through degrees; DEG and DMS share the factor 1, so the DMS row shows the same
     * decimal degree value. Example: 100 PERCENT gives atan(1) = 45 degrees, the RAD row about
     * 0.7854 and the PERCENT row about 100.
     */
    private void calcAngle(int position, double v) {
        Logger.info("UnitPageView", "calcAngle");
        AngleUnit unit = AngleUnitList.getUnits()[position];
        AngleUnit[] units = AngleUnitList.getUnits();
        int ii;
        // deg starts as v, so a source unit matched by no branch is treated as degrees.
        double deg = v;

        if (v == 0) {
            for (ii = 0; ii < 11; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the degree value
        if (unit == AngleUnit.DEG) {
            deg = v / 1d;
        } else if (unit == AngleUnit.MIN) {
            deg = v / 60d;
        } else if (unit == AngleUnit.SEC) {
            deg = v / 3600d;
        } else if (unit == AngleUnit.DMS) {
            deg = v / 1d;
        } else if (unit == AngleUnit.CIRCLE) {
            deg = v / 0.002777778d;
        } else if (unit == AngleUnit.PERCENT) {
            // PERCENT is a slope: atan of v / 100, turned from radians into degrees, so any finite
            // input gives a result strictly between -90 and 90.
            deg = Math.atan(v / 100.0d) / Math.PI * 180d;
        } else if (unit == AngleUnit.RAD) {
            deg = v / 0.0174532925199433d;
        } else if (unit == AngleUnit.GRAD) {
            deg = v / 1.1111111111d;
        } else if (unit == AngleUnit.QUAD) {
            deg = v / 0.01111111d;
        } else if (unit == AngleUnit.MILS6400) {
            deg = v / 17.7777777777778d;
        } else if (unit == AngleUnit.MILS6000) {
            deg = v / 16.6666666666667d;
        }

        for (ii = 0; ii < 11; ii++) {
            AngleUnit item = units[ii];
            // calc the value
            double rv;

            if (item == AngleUnit.DEG) {
                rv = deg * 1d;
            } else if (item == AngleUnit.MIN) {
                rv = deg * 60d;
            } else if (item == AngleUnit.SEC) {
                rv = deg * 3600d;
            } else if (item == AngleUnit.DMS) {
                rv = deg * 1d;
            } else if (item == AngleUnit.CIRCLE) {
                rv = deg * 0.002777778d;
            } else if (item == AngleUnit.PERCENT) {
                // Multiples of 180, including 0 and -180, are set to 0 because Math.tan of the
                // matching radian value need not be exactly 0 in double arithmetic; 90 degrees is
                // not caught and gives a very large finite value.
                if (deg % 180d == 0) {
                    rv = 0d;
                } else {
                    rv = Math.tan(deg * Math.PI / 180.0d) * 100.0d;
                }
            } else if (item == AngleUnit.RAD) {
                rv = deg * 0.0174532925199433d;
            } else if (item == AngleUnit.GRAD) {
                rv = deg * 1.1111111111d;
            } else if (item == AngleUnit.QUAD) {
                rv = deg * 0.01111111d;
            } else if (item == AngleUnit.MILS6400) {
                rv = deg * 17.7777777777778d;
            } else if (item == AngleUnit.MILS6000) {
                rv = deg * 16.6666666666667d;
            } else {
                rv = deg;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through MB with steps of 1024. Example: 1 GB gives 1024 MB, the B row 1024 *
     * 1048576 = 1073741824 and the KB row 1048576.
     */
    private void calcData(int position, double v) {
        Logger.info("UnitPageView", "calcData");
        DataUnit unit = DataUnitList.getUnits()[position];
        DataUnit[] units = DataUnitList.getUnits();
        int ii;
        // m starts as v, so a source unit matched by no branch is treated as MB.
        double m = v;

        if (v == 0) {
            for (ii = 0; ii < 13; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the MB value
        if (unit == DataUnit.BIT) {
            m = v / 8388608d;
        } else if (unit == DataUnit.B) {
            m = v / 1048576d;
        } else if (unit == DataUnit.KB) {
            m = v / 1024d;
        } else if (unit == DataUnit.MB) {
            m = v / 1d;
        } else if (unit == DataUnit.GB) {
            m = v * 1024d;
        } else if (unit == DataUnit.TB) {
            m = v * 1048576d;
        } else if (unit == DataUnit.PB) {
            m = v * 1048576d * 1024d;
        } else if (unit == DataUnit.EB) {
            m = v * 1048576d * 1024d * 1024d;
        } else if (unit == DataUnit.KBPS) {
            // The per-second rows use 8.388608 per MB at MBPS and change by 1000 for KBPS, GBPS
            // and TBPS: 1 MB gives MBPS 8.388608 and KBPS 8388.608, while PACKET is 8192 per MB.
            m = v / 8388.608d;
        } else if (unit == DataUnit.MBPS) {
            m = v / 8.388608d;
        } else if (unit == DataUnit.GBPS) {
            m = v / 0.008388608d;
        } else if (unit == DataUnit.TBPS) {
            m = v / 0.000008388608d;
        } else if (unit == DataUnit.PACKET) {
            m = v / 8192.0d;
        }

        for (ii = 0; ii < 13; ii++) {
            DataUnit item = units[ii];
            double rv;

            if (item == DataUnit.BIT) {
                rv = m * 8388608d;
            } else if (item == DataUnit.B) {
                rv = m * 1048576d;
            } else if (item == DataUnit.KB) {
                rv = m * 1024d;
            } else if (item == DataUnit.MB) {
                rv = m * 1d;
            } else if (item == DataUnit.GB) {
                rv = m / 1024d;
            } else if (item == DataUnit.TB) {
                rv = m / 1048576d;
            } else if (item == DataUnit.PB) {
                rv = m / 1048576d / 1024d;
            } else if (item == DataUnit.EB) {
                rv = m / 1048576d / 1024d / 1024d;
            } else if (item == DataUnit.KBPS) {
                rv = m * 8388.608d;
            } else if (item == DataUnit.MBPS) {
                rv = m * 8.388608d;
            } else if (item == DataUnit.GBPS) {
                rv = m * 0.008388608d;
            } else if (item == DataUnit.TBPS) {
                rv = m * 0.000008388608d;
            } else if (item == DataUnit.PACKET) {
                rv = m * 8192.0d;
            } else {
                rv = m;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

    /**
     * Converts through km/L; L100KM, GAL100MI_UK and GAL100MI_US are reciprocals both ways.
     * Example: 5 L100KM gives l = 100 / 5 = 20, the L100KM row 100 / 20 = 5 and the KMGAL_US row
     * 20 * 3.785412 ≈ 75.71.
     */
    private void calcFuel(int position, double v) {
        Logger.info("UnitPageView", "calcFuel");
        FuelConsumptionUnit unit = FuelConsumptionUnitList.getUnits()[position];
        FuelConsumptionUnit[] units = FuelConsumptionUnitList.getUnits();
        int ii;
        // l starts as v, so a source unit matched by no branch is treated as km/L.
        double l = v;

        // A zero input returns 8 zero rows before any reciprocal is taken, so a zero L100KM lists
        // 0 for every unit instead of dividing by zero.
        if (v == 0) {
            for (ii = 0; ii < 8; ii++) {
                valueList.add(new UnitItem(ii, v));
            }
            return;
        }

        // get the km/L value
        if (unit == FuelConsumptionUnit.KML) {
            l = v / 1d;
        } else if (unit == FuelConsumptionUnit.KMGAL_UK) {
            l = v / 4.54609d;
        } else if (unit == FuelConsumptionUnit.KMGAL_US) {
            l = v / 3.785412d;
        } else if (unit == FuelConsumptionUnit.MIGAL_UK) {
            l = v / 2.82481060606061d;
        } else if (unit == FuelConsumptionUnit.MIGAL_US) {
            l = v / 2.35214596754951d;
        } else if (unit == FuelConsumptionUnit.L100KM) {
            l = 1d / v * 100d;
        } else if (unit == FuelConsumptionUnit.GAL100MI_UK) {
            // Gallons per 100 miles are inverted through the matching miles-per-gallon factor: 4
            // GAL100MI_US gives 100 / (4 * 2.35214596754951) ≈ 10.63 km/L.
            l = 100.0d / (v * 2.82481060606061d);
        } else if (unit == FuelConsumptionUnit.GAL100MI_US) {
            l = 100.0d / (v * 2.35214596754951d);
        }

        for (ii = 0; ii < 8; ii++) {
            FuelConsumptionUnit item = units[ii];
            double rv;

            if (item == FuelConsumptionUnit.KML) {
                rv = l * 1d;
            } else if (item == FuelConsumptionUnit.KMGAL_UK) {
                rv = l * 4.54609d;
            } else if (item == FuelConsumptionUnit.KMGAL_US) {
                rv = l * 3.785412d;
            } else if (item == FuelConsumptionUnit.MIGAL_UK) {
                rv = l * 2.82481060606061d;
            } else if (item == FuelConsumptionUnit.MIGAL_US) {
                rv = l * 2.35214596754951d;
            } else if (item == FuelConsumptionUnit.L100KM) {
                // The reciprocal rows divide by l, which is never 0 here because a zero input
                // returns early.
                rv = 1d / l * 100d;
            } else if (item == FuelConsumptionUnit.GAL100MI_UK) {
                rv = 100.0d / (l * 2.82481060606061d);
            } else if (item == FuelConsumptionUnit.GAL100MI_US) {
                rv = 100.0d / (l * 2.35214596754951d);
            } else {
                rv = l;
            }

            valueList.add(new UnitItem(ii, rv));
        }
    }

}
