/*
 * Handles touches on the cost field. On finger lift it posts a ShoppingCursorToEndRunnable to the
 * field, and it never consumes the event.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Moves the cursor to the end after a tap on the cost field.
 */
final class ShoppingCostTouchListener implements View.OnTouchListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingCostTouchListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final boolean onTouch(View v, MotionEvent ev) {
        // Only ACTION_UP acts. A held or dragged finger posts nothing until it lifts, and a
        // cancelled gesture posts nothing at all.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The cast has no check, so this listener must only be set on an EditText.
            final EditText costEditText = (EditText) v;
            // The move is posted so it runs after the EditText has handled the tap and placed its
            // own cursor.
            costEditText.post(new ShoppingCursorToEndRunnable(this, costEditText));
        }
        // Returning false leaves focus and the keyboard to the EditText's normal touch handling.
        return false;
    }
}
