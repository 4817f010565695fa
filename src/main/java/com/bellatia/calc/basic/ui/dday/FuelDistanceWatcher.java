/*
 * Attached as a TextWatcher, it saves one CalcPrefs value per text change. The fragment's calcType
 * picks the field, so the saved value depends on calcType matching the field being edited.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Persists the second input of the current fuel mode on every edit. The value is read from the
 * fragment's field rather than from s.
 */
final class FuelDistanceWatcher implements TextWatcher {
    final FuelFragment fragment;
    FuelDistanceWatcher(FuelFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The slot is fixed per mode: economy mode writes distanceEdit into the fourth slot. Used
        // and distance modes write their second field into the fifth slot. All other slots are
        // null.
        switch (fragment.calcType) {
	        // Example: in FUEL_ECONOMY, a change stores distanceEdit's raw text as the fourth
	        // argument after the context.
	        case FUEL_ECONOMY:
	            CalcPrefs.saveFuelInput(fragment.context,
	                    null,
	                    null,
	                    null,
	                    fragment.distanceEdit.getRawText(),
	                    null,
	                    null);
	            break;
	        // FUEL_USED reads usedEconomyEdit, not distanceEdit.
	        case FUEL_USED:
	            CalcPrefs.saveFuelInput(fragment.context,
	                    null,
	                    null,
	                    null,
	                    null,
	                    fragment.usedEconomyEdit.getRawText(),
	                    null);
	            break;
	        // FUEL_DISTANCE reads economyDistanceEdit and passes it in the same position as
	        // FUEL_USED.
	        case FUEL_DISTANCE:
	            CalcPrefs.saveFuelInput(fragment.context,
	                    null,
	                    null,
	                    null,
	                    null,
	                    fragment.economyDistanceEdit.getRawText(),
	                    null);
	            // Any other calcType leaves the switch without saving.
	            break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
