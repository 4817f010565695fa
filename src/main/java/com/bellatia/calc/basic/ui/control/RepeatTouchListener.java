/*
 * Turns holding a view into repeated clicks. A self-reposting runnable is scheduled on a Handler,
 * view holds the pressed view, and a release or cancel clears view and removes the pending
 * runnable.
 */
package com.bellatia.calc.basic.ui.control;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Auto-repeat: while the view is held, performClick is fired again every 100 ms after a 500 ms
 * wait. It returns false, so the view's own click still handles the first press.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    /**
     * Handler() binds to the looper of the thread that creates it, so the listener must be built
     * on the UI thread.
     */
    private final Handler handler = new Handler();
    private View view;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // A null view means the press has ended, and the chain then stops reposting itself.
            if (view != null) {
                view.performClick();
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view = v;
            // Removing first keeps a second down event from starting two repeat chains. Example:
            // holding for 800 ms fires extra clicks at 500, 600 and 700 ms.
            handler.removeCallbacks(repeat);
            handler.postDelayed(repeat, 500);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            handler.removeCallbacks(repeat);
            view = null;
            break;
        default:
            break;
        }
        return false;
    }
}
