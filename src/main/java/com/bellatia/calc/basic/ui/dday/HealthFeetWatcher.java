/*
 * Keeps the centimeter height in step with the feet field. A numerically new feet value is stored,
 * then, if the feet field is shown, it is combined with the stored inches, converted to
 * centimeters, written to the cm field and saved as the height preference.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.BodyFatCalc;

final class HealthFeetWatcher implements TextWatcher {
    final HealthFragment healthFragment;
    HealthFeetWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double heightInFt = NumberFormatter.parseDouble(healthFragment.heightFtText);
        double enteredFt = NumberFormatter.parseDouble(s.toString());
        Logger.info("HealthFragment", "onTextChanged, heightInFt: " + heightInFt + ", ss: " + enteredFt);
        // Compared as parsed numbers, so "5" and "5.0" count as equal. HealthHeightWatcher stores
        // heightFtText before writing the feet field, so that write stops here instead of echoing
        // back.
        if (heightInFt == enteredFt) {
            return;
        }
        healthFragment.heightFtText = s.toString();

        // The text is stored even while hidden; conversion and saving happen only when the field
        // is shown.
        if (healthFragment.heightFtEdit.isShown() == false) {
            return;
        }
        double feet = NumberFormatter.parseDouble(healthFragment.heightFtText);
        double inch = NumberFormatter.parseDouble(healthFragment.heightInText);
        // Meters times 100; for example 5 ft 10 in (70 in at 0.0254 m each) gives 177.8 cm.
        double heightInCm = BodyFatCalc.feetInchesToMeters(feet, inch) * 100.0;
        healthFragment.heightCmEdit.setDoubleWithFormatStripZeros(heightInCm);
        // Only the third value slot, height, is passed. It is the cm field's raw text, so height
        // is stored in centimeters.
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
