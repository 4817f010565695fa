/*
 * Clears MainActivity's backPressedOnce flag after a 2000 ms wait, blocking whichever thread runs
 * it for that time.
 */
package com.bellatia.calc.basic.ui.activity;

/**
 * Ends the "press back again to exit" window two seconds after the first back press.
 */
final class BackPressResetRunnable implements Runnable {
    final MainActivity activity;

    BackPressResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // Nothing to do
        }
        // This line is reached even after an interrupt, so an interrupt only shortens the window.
        activity.backPressedOnce = false;
    }
}
