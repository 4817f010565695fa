package com.bellatia.calc.basic.ui.dday;

/**
 * Called by LoanKeypadSlideOutListener after the keypad is hidden and before the result layout is
 * shown.
 */
public interface AnimationCallback {
    void onAnimationFinished();
}
