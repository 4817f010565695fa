/*
 * Turns any touch on a view into a call to an optional DismissListener and never consumes the
 * touch.
 */
package com.bellatia.calc.basic.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the page's value field calls the DismissListener (which brings the keypad back) and
 * leaves the event to the field.
 */
final class ValueTouchHandler implements View.OnTouchListener {

    final UnitPageView page;
    final DismissListener listener;

    ValueTouchHandler(UnitPageView page, DismissListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener may be null, and then the touch just passes through.
        if (listener != null) {
            listener.onDismiss();
        }
        // Each touch phase (down, move, up) reaches this method, so the listener is called once
        // per event, and false lets the field handle every one of them too.
        return false;
    }
}
