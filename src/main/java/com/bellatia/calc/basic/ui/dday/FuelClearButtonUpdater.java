/*
 * A Runnable that checks the amount, distance and price fields in that order. It sets a flag from
 * the focused field's length and passes 1 or 0 to the keypad's clear button.
 */
package com.bellatia.calc.basic.ui.dday;

/**
 * Enables the keypad's clear button only when the focused fuel field holds text.
 */
final class FuelClearButtonUpdater implements Runnable {
    final FuelFragment fragment;
    FuelClearButtonUpdater(FuelFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public void run() {
        boolean clearable = false;
        // Fields may be null before the view exists, so each one is checked. A later focused field
        // overwrites earlier results.
        if (fragment.amountEdit != null && fragment.amountEdit.isFocused()) {
            // The amount branch never sets false itself. clearable starts false, so an empty
            // focused amount still yields 0.
            if (fragment.amountEdit.length() != 0) {
                clearable = true;
            }
        }
        if (fragment.distanceEdit != null && fragment.distanceEdit.isFocused()) {
            if (fragment.distanceEdit.length() != 0) {
                clearable = true;
            } else {
            	clearable = false;
            }
        }
        if (fragment.priceEdit != null && fragment.priceEdit.isFocused()) {
            if (fragment.priceEdit.length() != 0) {
                clearable = true;
            } else {
            	clearable = false;
            }
        }
        // State 1 enables clear and 0 disables it. With no field focused the state is 0.
        if (fragment.keypad != null) {
	        // FuelKeypadListener reads this state back, and 0 makes CLEAR reset every input.
	        fragment.keypad.setClearButtonState(clearable ? 1 : 0);
        }
    }
}
