package com.bellatia.calc.basic.ui.adapter;

import android.widget.EditText;

/**
 * Posted from CostTouchListener after a tap on the cost field.
 */
final class SelectAllRunnable implements Runnable {
    final EditText editText;
    final CostTouchListener touchListener;

    SelectAllRunnable(CostTouchListener touchListener, EditText editText) {
        this.touchListener = touchListener;
        this.editText = editText;
    }

    public final void run() {
        // moves the cursor to the end of the text
        editText.setSelection(editText.getText().length());
    }
}
