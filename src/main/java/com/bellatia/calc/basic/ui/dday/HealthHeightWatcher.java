/*
 * Mirrors the centimeter height field into the feet and inches fields and saves the height. A
 * change that differs from the stored cm text is stored. If the cm field is shown, the value is
 * converted to meters and then split into feet and inches. Both edits are written and the cm text
 * is saved as the height preference.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.BodyFatCalc;

final class HealthHeightWatcher implements TextWatcher {
    final HealthFragment healthFragment;
    HealthHeightWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exact string comparison: a change that only reformats the same number still goes
        // through.
        if (healthFragment.heightCmText.equals(s.toString())) {
            return;
        }
        Logger.info("HealthFragment", "onTextChanged, height s: " + s + ", " + healthFragment.heightCmText);
        healthFragment.heightCmText = s.toString();
        
        if (healthFragment.heightCmEdit.isShown() == false) {
            return;
        }
        double heightInCm = NumberFormatter.parseDouble(healthFragment.heightCmText);
        // For example, 180 cm becomes 1.8 m before the split into feet and inches.
        double heightInMeters = heightInCm / 100.0;
        double[] heightFtIn = BodyFatCalc.metersToFeetInches(heightInMeters);
        
        // Feet use scale 0 and inches scale 1. Both texts are stored before the edits are set, so
        // the feet and inches watchers find equal values and return without rewriting the cm
        // field.
        healthFragment.heightFtText = NumberFormatter.formatDecimal(heightFtIn[0], 0/*scale*/);
        healthFragment.heightInText = NumberFormatter.formatDecimal(heightFtIn[1], 1/*scale*/);
        Logger.info("HealthFragment", "onTextChanged, mHeightStrInFt: " + healthFragment.heightFtText
                + ", mHeightStrInIn: " + healthFragment.heightInText);
        healthFragment.heightFtEdit.setTextWithFormat(healthFragment.heightFtText);
        healthFragment.heightInEdit.setTextWithFormat(healthFragment.heightInText);

        // Saves the cm text itself in the third, height slot; every other slot is null.
        CalcPrefs.saveHealthInput(healthFragment.context,
                null,
                null,
                healthFragment.heightCmText,
                null,
                null,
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
