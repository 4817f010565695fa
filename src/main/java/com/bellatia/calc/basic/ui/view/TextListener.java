/*
 * Single-method callback that passes one String to the implementer's onText method.
 */
package com.bellatia.calc.basic.ui.view;

public interface TextListener {
    void onText(String text);
}
