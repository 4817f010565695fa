/*
 * Single-method callback with no arguments and no return value; implementers react in onAction.
 */
package com.bellatia.calc.basic.ui.view;

public interface ActionListener {
    void onAction();
}
