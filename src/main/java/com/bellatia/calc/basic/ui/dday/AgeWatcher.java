/*
 * Watches HealthFragment's age field and saves the field's raw text through
 * CalcPrefs.saveHealthInput each time it changes.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Persists the age field into the first slot of saveHealthInput on every edit. The field value is
 * read, not s.
 */
final class AgeWatcher implements TextWatcher {
    final HealthFragment healthFragment;
    AgeWatcher(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    /**
     * Runs for every text change, including one made by setText, so restoring the field in code
     * also saves it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the first argument carries a value. The other eleven are passed as null.
        CalcPrefs.saveHealthInput(healthFragment.context,
                healthFragment.ageEdit.getRawText(),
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
                null);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
