/*
 * Attached as a TextWatcher, it saves one value to CalcPrefs per text change. The fragment's
 * calcType decides which fuel field is read. The read ignores the changed text, so the saved value
 * is correct only if calcType matches the field being edited when the change fires.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.prefs.CalcPrefs;

/**
 * Persists the first input of the current fuel mode on every edit, so it can be restored later.
 * The value is read from the fragment's field, not from the changed text s.
 */
final class FuelAmountWatcher implements TextWatcher {
    final FuelFragment fragment;
    FuelAmountWatcher(FuelFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each mode writes one fixed argument slot and passes null in all others. Economy and
        // distance modes both write the third slot; used mode writes the fourth.
        switch (fragment.calcType) {
	        // Example: in FUEL_ECONOMY, typing into amountEdit saves its raw text as the third
	        // argument after the context.
	        case FUEL_ECONOMY:
	            CalcPrefs.saveFuelInput(fragment.context,
	                    null,
	                    null,
	                    fragment.amountEdit.getRawText(),
	                    null,
	                    null,
	                    null);
	            break;
	        // FUEL_USED reads usedAmountEdit, not amountEdit.
	        case FUEL_USED:
	            CalcPrefs.saveFuelInput(fragment.context,
	                    null,
	                    null,
	                    null,
	                    fragment.usedAmountEdit.getRawText(),
	                    null,
	                    null);
	            break;
	        // FUEL_DISTANCE reads economyAmountEdit rather than amountEdit, yet it passes the
	        // value in the same position as FUEL_ECONOMY.
	        case FUEL_DISTANCE:
	            CalcPrefs.saveFuelInput(fragment.context,
	                    null,
	                    null,
	                    fragment.economyAmountEdit.getRawText(),
	                    null,
	                    null,
	                    null);
	            // A calcType with no case here drops out of the switch, and nothing is saved.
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
