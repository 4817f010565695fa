/*
 * Text field that reports a Back key release to an optional listener before the input method
 * handles the key, then lets the normal key handling run.
 */
package com.bellatia.calc.basic.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackPressEditText extends EditText {

    private OnBackPressListener backPressListener;

    public BackPressEditText(Context context) {
        super(context);
    }

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackPressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of Back is reported, so one press notifies the listener once. The event
        // still goes to super, so default Back handling is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backPressListener != null) {
            backPressListener.onBackPress();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        backPressListener = onBackPressListener;
    }

    public interface OnBackPressListener {
        void onBackPress();
    }
}
