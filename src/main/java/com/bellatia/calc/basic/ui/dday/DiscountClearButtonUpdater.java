/*
 * A Runnable that reads the focus and text length of the six discount inputs and pushes a 0-or-1
 * clear state to the keypad. DiscountKeypadListener reads that state back, and state 0 turns CLEAR
 * into a reset of every field.
 */
package com.bellatia.calc.basic.ui.dday;

/**
 * Sets the keypad clear button to 1 when the focused input holds text, otherwise 0. It stays 0
 * when none of these fields has focus.
 */
final class DiscountClearButtonUpdater implements Runnable {
        final DiscountFragment fragment;

        DiscountClearButtonUpdater(DiscountFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Each field is checked for null and focus, so before the views exist every test fails and
         * the state is 0. Example: the discount rate field focused and holding "10" gives 1, while
         * the same field focused but empty gives 0, even if the principal has text.
         */
        @Override
        public void run() {
            // 1 when the focused field has text, otherwise 0
            int shouldClear = (fragment.principalEdit != null && fragment.principalEdit.isFocused()
                    && fragment.principalEdit.length() != 0) ? 1 : 0;

            // At most one view has focus at a time, so at most one branch overrides the value set
            // above.
            if (fragment.taxRateEdit != null && fragment.taxRateEdit.isFocused())
                shouldClear = (fragment.taxRateEdit.length() == 0) ? 0 : 1;

            if (fragment.discountRateEdit != null && fragment.discountRateEdit.isFocused())
                shouldClear = (fragment.discountRateEdit.length() == 0) ? 0 : 1;

            if (fragment.discountExtraEdit != null && fragment.discountExtraEdit.isFocused())
                shouldClear = (fragment.discountExtraEdit.length() == 0) ? 0 : 1;

            if (fragment.minusAmountEdit != null && fragment.minusAmountEdit.isFocused())
                shouldClear = (fragment.minusAmountEdit.length() == 0) ? 0 : 1;

            if (fragment.finalAmountEdit != null && fragment.finalAmountEdit.isFocused())
                shouldClear = (fragment.finalAmountEdit.length() == 0) ? 0 : 1;

            // The null check lets this run before the keypad exists.
            if (fragment.keypadView != null)
                fragment.keypadView.setClearButtonState(shouldClear);
        }
    }
