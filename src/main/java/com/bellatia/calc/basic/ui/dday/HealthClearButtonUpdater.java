package com.bellatia.calc.basic.ui.dday;

/**
 * Decides whether the keypad's clear button is active from the focused health input and whether it
 * holds text. The fields are checked in a fixed order. A focused field sets the flag true when
 * non-empty, and every field after age also sets it false when empty, so the last focused field
 * checked wins. The result reaches the keypad view as state 1 or 0.
 */
final class HealthClearButtonUpdater implements Runnable {
    final HealthFragment healthFragment;
    HealthClearButtonUpdater(HealthFragment inFragment) {
        healthFragment = inFragment;
    }

    @Override
    public void run() {
        boolean clearable = false;
        // Age can only set true; an empty focused age field leaves the initial false.
        if (healthFragment.ageEdit != null && healthFragment.ageEdit.isFocused()) {
            if (healthFragment.ageEdit.length() != 0) {
                clearable = true;
            }
        }
        if (healthFragment.heightCmEdit != null && healthFragment.heightCmEdit.isFocused()) {
            if (healthFragment.heightCmEdit.length() != 0) {
                clearable = true;
            } else {
                clearable = false;
            }
        }
        if (healthFragment.heightFtEdit != null && healthFragment.heightFtEdit.isFocused()) {
            if (healthFragment.heightFtEdit.length() != 0) {
                clearable = true;
            } else {
                clearable = false;
            }
        }
        if (healthFragment.heightInEdit != null && healthFragment.heightInEdit.isFocused()) {
            if (healthFragment.heightInEdit.length() != 0) {
                clearable = true;
            } else {
                clearable = false;
            }
        }
        // Example: weight focused with "72" gives true; focused and empty gives false.
        if (healthFragment.weightEdit != null && healthFragment.weightEdit.isFocused()) {
            if (healthFragment.weightEdit.length() != 0) {
                clearable = true;
            } else {
                clearable = false;
            }
        }
        if (healthFragment.waistEdit != null && healthFragment.waistEdit.isFocused()) {
            if (healthFragment.waistEdit.length() != 0) {
                clearable = true;
            } else {
                clearable = false;
            }
        }
        if (healthFragment.neckEdit != null && healthFragment.neckEdit.isFocused()) {
            if (healthFragment.neckEdit.length() != 0) {
                clearable = true;
            } else {
                clearable = false;
            }
        }
        if (healthFragment.hipEdit != null && healthFragment.hipEdit.isFocused()) {
            if (healthFragment.hipEdit.length() != 0) {
                clearable = true;
            } else {
                clearable = false;
            }
        }
        // Skipped while the keypad view is null. Clearable maps to 1, otherwise 0.
        if (healthFragment.keypadView != null) {
            healthFragment.keypadView.setClearButtonState(clearable ? 1 : 0);
        }
    }
}
