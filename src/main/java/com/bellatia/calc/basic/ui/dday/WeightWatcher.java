/*
 * Saves body weight in kilograms whenever the weight field changes. The value is used as is when
 * weightUnit is 0 and converted from pounds otherwise. It is logged and saved with two decimals.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;

final class WeightWatcher implements TextWatcher {
    final HealthFragment healthFragment;
    WeightWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final boolean isKg = (healthFragment.weightUnit == 0);
        double weightInKg = 0;
        if (isKg) {
        	weightInKg = healthFragment.weightEdit.getValue();
        } else {
        	// 0.453592 kg per pound; 150 lb gives 68.0388, which is formatted to scale 2 for
        	// saving.
        	weightInKg = healthFragment.weightEdit.getValue() * 0.453592;
        }
        Logger.info("HealthFragment", "Weight, onTextChanged, isKg: " + isKg + ", weightInKg: " + weightInKg);
        
        // Weight fills the fifth value slot after the context; every other slot is null.
        CalcPrefs.saveHealthInput(healthFragment.context,
                null,
                null,
                null,
                null,
                NumberFormatter.formatDecimal(weightInKg, 2),
                null,
                null,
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
