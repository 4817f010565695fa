/*
 * Single-method callback with no arguments and no return value; implementers react in onDismiss.
 */
package com.bellatia.calc.basic.ui.view;

public interface DismissListener {
    void onDismiss();
}
