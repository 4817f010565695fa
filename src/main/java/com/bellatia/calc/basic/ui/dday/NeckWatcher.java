/*
 * TextWatcher on the health neck input. It converts the input's value to centimetres according to
 * the fragment's neckUnit and saves it, formatted with NumberFormatter, as the ninth of twelve
 * CalcPrefs.saveHealthInput values; the other eleven are null.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;

final class NeckWatcher implements TextWatcher {
    /**
     * Supplies neckUnit, neckEdit and the context, all read on every change.
     */
    final HealthFragment healthFragment;
    NeckWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the neck field and neck unit, not s. Unit 0 is centimetres and otherwise inches,
        // e.g. 15 in gives 38.1 cm.
        final boolean isCm = (healthFragment.neckUnit == 0);
        double neckInCm = 0;
        if (isCm) {
        	// Unit 0 stores the field value unchanged.
        	neckInCm = healthFragment.neckEdit.getValue();
        } else {
        	// 0.0254 × 100 equals 2.54, the inch-to-centimetre factor applied by way of metres.
        	neckInCm = healthFragment.neckEdit.getValue() * 0.0254 * 100.0;
        }

        // Stored in centimetres with two decimals, in the ninth slot.
        CalcPrefs.saveHealthInput(healthFragment.context,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                NumberFormatter.formatDecimal(neckInCm, 2),
                null,
                null,
                null);
    }
    /**
     * The before and after hooks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
