/*
 * A keypad page for memory operations and one-operand functions. It shares KeypadBasicView's
 * static helpers for button tagging and the clear image, and its clicks flow through the same
 * tag-to-onKeyPressed path.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bellatia.calc.basic.R;

/**
 * Second portrait calculator page, inflated from view_keypad_1: memory keys and the extra
 * functions (powers, root, reciprocal, factorial, pi, e, random), plus clear and result.
 */
public class KeypadMemoryView extends KeypadView implements View.OnClickListener {

    /**
     * IDS and KEYS are parallel and must keep the same length and order. For example, index 2
     * pairs calc_mplus_button with MP, and index 3 pairs calc_mminus_button with MM.
     */
    private static final int[] IDS = {
            R.id.calc_mc_button, R.id.calc_mr_button, R.id.calc_mplus_button,
            R.id.calc_mminus_button, R.id.calc_square_button, R.id.calc_cube_button,
            R.id.calc_root_button, R.id.calc_dividex_button, R.id.calc_fact_button,
            R.id.calc_pi_button, R.id.calc_e_button, R.id.calc_rand_button,
            R.id.calc_clear_button, R.id.calc_result_button };
    private static final KeypadKey[] KEYS = {
            KeypadKey.MC, KeypadKey.MR, KeypadKey.MP, KeypadKey.MM,
            KeypadKey.SQUARE, KeypadKey.CUBE, KeypadKey.ROOT, KeypadKey.DIVIDEX,
            KeypadKey.FACT, KeypadKey.PI, KeypadKey.E, KeypadKey.RAND,
            KeypadKey.CLEAR, KeypadKey.RESULT };

    public KeypadMemoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_keypad_1, this);
        // Runs after the inflate so the IDs resolve. This page has no comma handling for a decimal
        // key because it has none.
        KeypadBasicView.setupKeys(this, IDS, KEYS);
    }

    @Override
    public void onClick(View v) {
        // Forwards the KeypadKey stored as the button's tag.
        onKeyPressed((KeypadKey) v.getTag());
    }

    public void setClearButtonState(int state) {
        // Like the basic page: 0 picks the AC image, and any other value picks C.
        KeypadBasicView.setClearButtonState(this, state);
    }
}
