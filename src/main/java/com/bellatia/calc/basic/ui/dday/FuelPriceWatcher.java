/*
 * Writes the price field to CalcPrefs from onTextChanged. The value comes from the fragment's
 * priceEdit rather than s, and whether it is saved depends on calcType.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Persists the price field only in FUEL_USED mode. In any other mode a change here is not saved.
 */
final class FuelPriceWatcher implements TextWatcher {
    final FuelFragment fragment;
    FuelPriceWatcher(FuelFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only FUEL_USED has a case. FUEL_ECONOMY, FUEL_DISTANCE and any other mode leave the
        // switch with nothing saved.
        switch (fragment.calcType) {
	        case FUEL_USED:
	            // The price goes in the sixth slot; every other slot is null.
	            CalcPrefs.saveFuelInput(fragment.context,
	                    null,
	                    null,
	                    null,
	                    null,
	                    null,
	                    fragment.priceEdit.getRawText());
	            break;
        }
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
