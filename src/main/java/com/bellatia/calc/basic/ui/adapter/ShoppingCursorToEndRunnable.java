/*
 * Places the caret of one EditText after its last character when run on that view's queue.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.EditText;

/**
 * Posted from ShoppingCostTouchListener after a tap on the cost field.
 */
final class ShoppingCursorToEndRunnable implements Runnable {
    final EditText editText;
    final ShoppingCostTouchListener touchListener;

    ShoppingCursorToEndRunnable(ShoppingCostTouchListener touchListener, EditText editText) {
        this.touchListener = touchListener;
        this.editText = editText;
    }

    /**
     * The selection collapses to a caret at the text length. On an empty field that is position 0.
     */
    public final void run() {
        // moves the cursor to the end of the text
        editText.setSelection(editText.getText().length());
    }
}
