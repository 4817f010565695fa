/*
 * Listens for the end of the swap animation in ExchangeFragment and then exchanges the selected
 * positions of the from and to spinners. Start and repeat are ignored.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.animation.Animation;

final class CurrencySwapAnimationListener implements Animation.AnimationListener {
    final ExchangeFragment fragment;

    CurrencySwapAnimationListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The to position is read before it is overwritten. Each setSelection then fires its
        // spinner listener, which saves and recalculates.
        int toSelectedIdx = fragment.toSpinner.getSelectedItemPosition();
        // Example: with from at 3 and to at 7, the swap leaves to at 3 and from at 7.
        fragment.toSpinner.setSelection(fragment.fromSpinner.getSelectedItemPosition());
        fragment.fromSpinner.setSelection(toSelectedIdx);
    }
}
