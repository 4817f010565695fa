/*
 * Keeps the centimeter height in step with the inches field. A numerically new inches value is
 * stored, then, if the inches field is shown, the stored feet and inches are converted to
 * centimeters rounded to two decimals. That value is written to the cm field and saved as the
 * height preference.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.BodyFatCalc;

final class HealthInchesWatcher implements TextWatcher {
    final HealthFragment healthFragment;
    HealthInchesWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double heightInIn = NumberFormatter.parseDouble(healthFragment.heightInText);
        double enteredIn = NumberFormatter.parseDouble(s.toString());
        Logger.info("HealthFragment", "onTextChanged, heightInIn: " + heightInIn + ", ss: " + enteredIn);
        // Numeric comparison, so reformatted but equal text stops here. This is also what ends the
        // echo when HealthHeightWatcher writes the inches field.
        if (heightInIn == enteredIn) {
            return;
        }
        
        healthFragment.heightInText = s.toString();
        if (healthFragment.heightInEdit.isShown() == false) {
            return;
        }

        // Rounded to scale 2 before display, unlike the feet watcher, which passes the unrounded
        // value; for example 0 ft 1 in gives 2.54.
        final double heightInCm = NumberFormatter.round(BodyFatCalc.feetInchesToMeters(NumberFormatter.parseDouble(healthFragment.heightFtText),
                NumberFormatter.parseDouble(healthFragment.heightInText)) * 100.0, 2/*scale*/);
        healthFragment.heightCmEdit.setDoubleWithFormatStripZeros(heightInCm);
        // Saves the cm field's raw text, not the inches text, so height is kept in centimeters.
        CalcPrefs.saveHealthInput(healthFragment.context,
                null,
                null,
                healthFragment.heightCmEdit.getRawText(),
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
