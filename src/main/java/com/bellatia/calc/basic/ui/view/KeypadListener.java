package com.bellatia.calc.basic.ui.view;

/**
 * Receives each key of a KeypadView. Returning false cancels the key sound and vibration.
 */
public interface KeypadListener {
    boolean onKeyPressed(KeypadKey key);
}
