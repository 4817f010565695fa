/*
 * A keypad page for trigonometric and logarithm keys, using the same tagging and click path as the
 * other portrait pages. It also shows a deg/rad button whose image the owning screen sets through
 * setDegRad.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.basic.R;

/**
 * Third portrait calculator page, inflated from view_keypad_2: trigonometric and logarithm keys,
 * deg/rad, clear and result.
 */
public class KeypadTrigView extends KeypadView implements View.OnClickListener {

    /**
     * IDS and KEYS are parallel and must keep the same length and order. For example, index 8
     * pairs calc_degrad_button with DEGRAD.
     */
    private static final int[] IDS = {
            R.id.calc_sin_button, R.id.calc_cos_button, R.id.calc_tan_button,
            R.id.calc_arcsin_button, R.id.calc_arccos_button, R.id.calc_arctan_button,
            R.id.calc_log_button, R.id.calc_ln_button, R.id.calc_degrad_button,
            R.id.calc_clear_button, R.id.calc_result_button };
    private static final KeypadKey[] KEYS = {
            KeypadKey.SIN, KeypadKey.COS, KeypadKey.TAN,
            KeypadKey.ARCSIN, KeypadKey.ARCCOS, KeypadKey.ARCTAN,
            KeypadKey.LOG, KeypadKey.LN, KeypadKey.DEGRAD,
            KeypadKey.CLEAR, KeypadKey.RESULT };

    public KeypadTrigView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_keypad_2, this);
        // Runs after the inflate, since setupKeys finds the buttons inside this view.
        KeypadBasicView.setupKeys(this, IDS, KEYS);
    }

    @Override
    public void onClick(View v) {
        // Forwards the KeypadKey stored as the button's tag.
        onKeyPressed((KeypadKey) v.getTag());
    }

    public void setClearButtonState(int state) {
        KeypadBasicView.setClearButtonState(this, state);
    }

    /**
     * As on KeypadLandView, the button shows the mode a press switches to: "Deg" gives the rad
     * image, anything else the deg image.
     */
    public void setDegRad(String deg) {
        ImageButton imgbtn = (ImageButton) findViewById(R.id.calc_degrad_button);
        // The comparison is exact and case-sensitive, so only "Deg" gets the rad image and "deg"
        // gets the deg image. A null mode throws NullPointerException.
        if (deg.equals("Deg")) {
            imgbtn.setImageResource(R.drawable.calc_txt_rad);
        } else {
            imgbtn.setImageResource(R.drawable.calc_txt_deg);
        }
    }
}
