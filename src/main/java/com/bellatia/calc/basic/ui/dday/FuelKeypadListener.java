/*
 * Dispatches fuel keypad keys. CLEAR in state 0 resets all inputs through a static FuelFragment
 * helper, DEL gives way to an open drawer, and RESULT calculates with history through another
 * static helper. Other keys go to the focused field, followed by a scheduled refresh.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

// Keypad's key event listener.
final class FuelKeypadListener implements KeypadListener {
    final FuelFragment fragment;
    FuelKeypadListener(FuelFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // Clear state 0 means the focused field is empty or nothing is focused, so CLEAR resets
        // the whole form instead of one field.
        if (key == KeypadKey.CLEAR && fragment.keypad.getClearState() == 0) {
            FuelFragment.clearInputs(fragment);
            return true;
        }
        // The drawer check sits inside the DEL test, so every other key is handled even while the
        // drawer is open.
        if (key == KeypadKey.DEL) {
	        // When the activity consumes DEL, return false at once and do not forward the key to
	        // any field.
	        if (((MainActivity) fragment.activity).isRightDrawerOpen()) {
            	return false;
	        }
        }
        
        if (key == KeypadKey.RESULT) {
            // Returning here skips scheduleRefresh, so RESULT causes no refresh.
            FuelFragment.calcFuelWithHistory(fragment);
            return true;
        }

        // Only the focused field receives the key. If none is focused the key is dropped, but a
        // refresh is still scheduled.
        if (fragment.amountEdit.isFocused()) {
        	fragment.amountEdit.setKey(key, fragment);
        }
        if (fragment.distanceEdit.isFocused()) {
        	fragment.distanceEdit.setKey(key, fragment);
        }
        // The price field is checked last. Like the other two, it gets the key only if it has
        // focus.
        if (fragment.priceEdit.isFocused()) {
        	fragment.priceEdit.setKey(key, fragment);
        }
        fragment.scheduleRefresh();
        return true;
    }
}
