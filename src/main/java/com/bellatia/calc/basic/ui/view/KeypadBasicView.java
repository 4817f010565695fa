/*
 * A keypad page that inflates its buttons and tags each one with a KeypadKey, so a single onClick
 * handler can forward any press to KeypadView.onKeyPressed. Two static helpers do the tagging and
 * clear-image switching, and the memory and trig pages reuse them so all three behave the same.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.basic.R;

import java.text.DecimalFormatSymbols;

/**
 * First portrait calculator page, inflated from view_keypad_0: digits, the four operators, result,
 * clear, sign and percent. Each button carries its KeypadKey as its tag.
 */
public class KeypadBasicView extends KeypadView implements View.OnClickListener {

    /**
     * IDS and KEYS are parallel arrays: the button at IDS[i] is tagged with KEYS[i]. They must
     * keep the same length and order; for example, index 4 ties calc_num_7_button to NUM7.
     */
    private static final int[] IDS = {
            R.id.calc_clear_button, R.id.calc_plus_minus_button, R.id.calc_percent_button,
            R.id.calc_divide_button, R.id.calc_num_7_button, R.id.calc_num_8_button,
            R.id.calc_num_9_button, R.id.calc_multiply_button, R.id.calc_num_4_button,
            R.id.calc_num_5_button, R.id.calc_num_6_button, R.id.calc_minus_button,
            R.id.calc_num_1_button, R.id.calc_num_2_button, R.id.calc_num_3_button,
            R.id.calc_plus_button, R.id.calc_num_0_button, R.id.calc_num_00_button,
            R.id.calc_dot_button, R.id.calc_result_button };
    private static final KeypadKey[] KEYS = {
            KeypadKey.CLEAR, KeypadKey.PLUSMINUS, KeypadKey.PERCENT, KeypadKey.DIVIDE,
            KeypadKey.NUM7, KeypadKey.NUM8, KeypadKey.NUM9, KeypadKey.MULTIPLY,
            KeypadKey.NUM4, KeypadKey.NUM5, KeypadKey.NUM6, KeypadKey.MINUS,
            KeypadKey.NUM1, KeypadKey.NUM2, KeypadKey.NUM3, KeypadKey.PLUS,
            KeypadKey.NUM0, KeypadKey.NUM00, KeypadKey.DOT, KeypadKey.RESULT };

    public KeypadBasicView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_keypad_0, this);
        // setupKeys must come after the inflate, because it looks up each button by ID inside this
        // view.
        setupKeys(this, IDS, KEYS);

        // Same separator rule as the other keypads: only a comma swaps the dot key's image.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',') {
            ((ImageButton) findViewById(R.id.calc_dot_button))
                    .setImageResource(R.drawable.calc_num_comma);
        }
    }

    /**
     * Tags each button with its key and makes the page its click listener; shared by the three
     * portrait pages.
     */
    static void setupKeys(KeypadView page, int[] ids, KeypadKey[] keys) {
        // The loop runs over ids, so a shorter keys array throws ArrayIndexOutOfBoundsException.
        // An ID absent from the page's layout makes findViewById return null and setTag throw.
        for (int i = 0; i < ids.length; i++) {
            View button = page.findViewById(ids[i]);
            button.setTag(keys[i]);
            // The cast requires the page to implement View.OnClickListener, which all three
            // portrait pages do.
            button.setOnClickListener((View.OnClickListener) page);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in setupKeys is read back here, so a click on any button reaches
        // onKeyPressed as its KeypadKey.
        onKeyPressed((KeypadKey) v.getTag());
    }

    /**
     * 0 shows the AC image and any other value the C image; shared by the three portrait pages.
     */
    public void setClearButtonState(int state) {
        // Delegates to the static form below.
        setClearButtonState(this, state);
    }

    static void setClearButtonState(KeypadView page, int state) {
        // Every page's layout must contain calc_clear_button. The static form lets the memory and
        // trig pages reuse this without extending this class.
        ImageButton imgbtn = (ImageButton) page.findViewById(R.id.calc_clear_button);
        imgbtn.setImageResource(state == 0 ? R.drawable.calc_txt_ac : R.drawable.calc_txt_c);
    }
}
