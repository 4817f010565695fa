/*
 * Saves the waist measurement in centimeters whenever the waist field changes. The value is used
 * directly when waistUnit is 0 and converted from inches otherwise. It is formatted to two
 * decimals.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;

final class WaistWatcher implements TextWatcher {
    final HealthFragment healthFragment;
    WaistWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final boolean isCm = (healthFragment.waistUnit == 0);
        double waistInCm = 0;
        if (isCm) {
        	waistInCm = healthFragment.waistEdit.getValue();
        } else {
        	// 0.0254 m per inch times 100 is 2.54 cm per inch; 32 in becomes 81.28 cm.
        	waistInCm = healthFragment.waistEdit.getValue() * 0.0254 * 100.0;
        }

        // Waist fills the seventh value slot after the context; every other slot is null.
        CalcPrefs.saveHealthInput(healthFragment.context,
                null,
                null,
                null,
                null,
                null,
                null,
                NumberFormatter.formatDecimal(waistInCm, 2),
                null,
                null,
                null,
                null,
                null);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
