/*
 * Saves the hip measurement in centimeters whenever the hip field changes. The value is taken
 * directly when hipUnit is 0 and converted from inches otherwise. It is formatted to two decimals.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;

final class HipWatcher implements TextWatcher {
    final HealthFragment healthFragment;
    HipWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final boolean isCm = (healthFragment.hipUnit == 0);
        double hipInCm = 0;
        if (isCm) {
        	hipInCm = healthFragment.hipEdit.getValue();
        } else {
        	// 0.0254 m per inch times 100 is 2.54 cm per inch; 40 in becomes 101.6 cm.
        	hipInCm = healthFragment.hipEdit.getValue() * 0.0254 * 100.0;
        }

        // Hip fills the eleventh value slot after the context; every other slot is null.
        CalcPrefs.saveHealthInput(healthFragment.context,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                NumberFormatter.formatDecimal(hipInCm, 2),
                null);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
