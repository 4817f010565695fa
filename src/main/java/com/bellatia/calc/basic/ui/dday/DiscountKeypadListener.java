/*
 * Handles each discount keypad key in a fixed order. CLEAR in clear state 0 resets everything, DEL
 * gives way to an open drawer, and RESULT calculates and saves. Any other key edits every focused
 * field. Edits to the principal, minus amount or final amount rewrite the partner field, formatted
 * at the NumberFormatter precision. A clear-button update follows, and it sets the state that the
 * first check reads.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

/**
 * Sends keypad keys to whichever DiscountFragment field has focus and keeps final amount =
 * principal − minus amount.
 */
final class DiscountKeypadListener implements KeypadListener {

        final DiscountFragment fragment;

        DiscountKeypadListener(DiscountFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKeyPressed(KeypadKey key) {
            // With clear state 0 (the focused field is empty), CLEAR empties every field
            // instead of editing a field.
            if (key == KeypadKey.CLEAR && fragment.keypadView.getClearState() == 0) {
                // Resets all six inputs, including the tax, discount rate and extra fields that
                // the difference logic never writes.
                fragment.principalEdit.clear();
                fragment.taxRateEdit.clear();
                fragment.discountRateEdit.clear();
                fragment.discountExtraEdit.clear();
                fragment.minusAmountEdit.clear();
                fragment.finalAmountEdit.clear();
                return true;
            }

            // Returning false leaves DEL unhandled while the right drawer is open.
            if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
                return false;
            }

            if (key == KeypadKey.RESULT) {
                // The static helper receives the fragment. Returning here skips the clear-button
                // update at the end.
                DiscountFragment.calcDiscountAndSave(fragment);
                return true;
            }

            if (fragment.principalEdit.isFocused()) {
                fragment.principalEdit.setKey(key, fragment);

                // A principal edit rewrites the minus or final amount only in DISCOUNT_RATE mode.
                // In any other mode those fields keep their old text.
                if (fragment.calcType == DiscountMode.DISCOUNT_RATE) {
                    // The scale is read on every key press, so a changed precision applies from
                    // the next key.
                    final int scale = NumberFormatter.getPrecision();

                    // These values are read after setKey, so the principal already includes the
                    // key just pressed.
                    double principal = fragment.principalEdit.getValue();
                    double minusAmount = fragment.minusAmountEdit.getValue();
                    double finalAmount = fragment.finalAmountEdit.getValue();

                    // A nonzero minus amount rewrites the final amount: principal 100, minus 20
                    // gives 80. Otherwise the minus amount is derived from the final amount:
                    // principal 100, final 70 gives 30.
                    if (minusAmount != 0) {
                        double principalAmount = principal - minusAmount;
                        fragment.finalAmountEdit.setTextWithFormat
                                (NumberFormatter.formatDecimal(principalAmount, scale));
                    } else {
                        // finalAmountValue holds principal minus final, and it is written into the
                        // minus-amount field.
                        double finalAmountValue = principal - finalAmount;
                        fragment.minusAmountEdit.setTextWithFormat
                                (NumberFormatter.formatDecimal(finalAmountValue, scale));
                    }
                }
            }

            // Tax rate, discount rate and extra discount edits change only their own field. No
            // partner field is recomputed from them.
            if (fragment.taxRateEdit.isFocused()) {
                fragment.taxRateEdit.setKey(key, fragment);
            }

            if (fragment.discountRateEdit.isFocused()) {
                fragment.discountRateEdit.setKey(key, fragment);
            }

            if (fragment.discountExtraEdit.isFocused()) {
                fragment.discountExtraEdit.setKey(key, fragment);
            }

            if (fragment.minusAmountEdit.isFocused()) {
                final int scale = NumberFormatter.getPrecision();

                // The key is applied before reading, so the difference uses the new value:
                // principal 100, minus 25 gives final 75.
                fragment.minusAmountEdit.setKey(key, fragment);
                double principal = fragment.principalEdit.getValue();
                double discount = fragment.minusAmountEdit.getValue();

                // A minus amount above the principal gives a negative final amount: 100 − 150
                // yields −50 before formatting.
                double finalAmount = principal - discount;
                fragment.finalAmountEdit.setTextWithFormat
                        (NumberFormatter.formatDecimal(finalAmount, scale));
            }

            // These focus checks are separate ifs. Each branch writes the other field without
            // moving focus.
            if (fragment.finalAmountEdit.isFocused()) {
                final int scale = NumberFormatter.getPrecision();

                // The key is applied before reading: principal 100, final 60 rewrites the minus
                // amount to 40.
                fragment.finalAmountEdit.setKey(key, fragment);
                double principal = fragment.principalEdit.getValue();
                double finalAmount = fragment.finalAmountEdit.getValue();

                double principalAmount = principal - finalAmount;
                fragment.minusAmountEdit.setTextWithFormat
                        (NumberFormatter.formatDecimal(principalAmount, scale));
            }

            // Every key that reaches here triggers a result refresh; CLEAR-reset, drawer DEL and
            // RESULT return earlier.
            fragment.postClearButtonUpdate();

            // Any key that reaches the field branches is reported as handled, even when no field
            // has focus.
            return true;
        }
    }
