/*
 * Builds the landscape keypad from view_keypad_land. It adds memory, percent, sign, trigonometric,
 * power, root, logarithm, constant, random and degree/radian keys to the digits and basic
 * operators. setupViews makes this object the click listener of every key, and handleButton turns
 * a key's view id into a KeypadKey passed to the base class's onKeyPressed. Unlike the other two
 * keypads in this package, it has no delete key and no background tint, and it keeps no state:
 * setClearButtonState and setDegRad only change button images.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.basic.R;

import java.text.DecimalFormatSymbols;

public class KeypadLandView extends KeypadView implements View.OnClickListener,
        View.OnTouchListener {

    public KeypadLandView(Context context) {
        super(context);
        setupViews(context);
    }

    public KeypadLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public KeypadLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    /**
     * Each constructor calls this after the superclass constructor. Every id looked up here must
     * exist in view_keypad_land, because the result of findViewById is dereferenced without a null
     * check.
     */
    private void setupViews(Context context) {
    	LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_keypad_land, this);

        findViewById(R.id.calc_mc_button).setOnClickListener(this);
        findViewById(R.id.calc_mplus_button).setOnClickListener(this);
        findViewById(R.id.calc_mminus_button).setOnClickListener(this);
        findViewById(R.id.calc_mr_button).setOnClickListener(this);
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_percent_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);
        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // Scientific keys. Each of these ids also has a case in handleButton, so adding a key
        // needs both a registration here and a case there.
        findViewById(R.id.calc_sin_button).setOnClickListener(this);
        findViewById(R.id.calc_cos_button).setOnClickListener(this);
        findViewById(R.id.calc_tan_button).setOnClickListener(this);
        findViewById(R.id.calc_arcsin_button).setOnClickListener(this);
        findViewById(R.id.calc_arccos_button).setOnClickListener(this);
        findViewById(R.id.calc_arctan_button).setOnClickListener(this);
        findViewById(R.id.calc_e_button).setOnClickListener(this);
        findViewById(R.id.calc_pi_button).setOnClickListener(this);
        findViewById(R.id.calc_fact_button).setOnClickListener(this);
        findViewById(R.id.calc_square_button).setOnClickListener(this);
        findViewById(R.id.calc_cube_button).setOnClickListener(this);
        findViewById(R.id.calc_dividex_button).setOnClickListener(this);
        findViewById(R.id.calc_root_button).setOnClickListener(this);
        findViewById(R.id.calc_log_button).setOnClickListener(this);
        findViewById(R.id.calc_ln_button).setOnClickListener(this);
        
        // Random and degree/radian keys. The degree/radian key's image is not set here; the owner
        // updates it through setDegRad.
        findViewById(R.id.calc_rand_button).setOnClickListener(this);
        findViewById(R.id.calc_degrad_button).setOnClickListener(this);

        // Under a default locale whose decimal separator is ',', only the dot key's picture
        // becomes a comma; the key still sends DOT.
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
        char decimalSeparator = dfs.getDecimalSeparator();
        if (decimalSeparator == ',') {
            ((ImageButton) findViewById(R.id.calc_dot_button))
                    .setImageResource(R.drawable.calc_num_comma);
        }
    }

    @Override
    public void onClick(View v) {
        handleButton(v.getId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down action is acted on, so one press calls handleButton once. Returning false
        // leaves the event unconsumed, so the view's own touch handling and click still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleButton(v.getId());
        }
        return false;
    }

    /**
     * Translates a view id into the KeypadKey sent to the listener. For example, mplus sends MP,
     * mminus sends MM and dividex sends DIVIDEX. Ids with no case fall to default and are ignored.
     */
    private void handleButton(int id) {
        switch (id) {
        case R.id.calc_mc_button:
            onKeyPressed(KeypadKey.MC);
            break;
        case R.id.calc_clear_button:
            onKeyPressed(KeypadKey.CLEAR);
            break;
        // This layout names the sign key calc_plus_minus_button, while the sign keypad uses
        // calc_plusminus_button for the same PLUSMINUS key.
        case R.id.calc_plus_minus_button:
            onKeyPressed(KeypadKey.PLUSMINUS);
            break;
        case R.id.calc_mplus_button:
            onKeyPressed(KeypadKey.MP);
            break;
        case R.id.calc_mminus_button:
            onKeyPressed(KeypadKey.MM);
            break;
        case R.id.calc_mr_button:
            onKeyPressed(KeypadKey.MR);
            break;
        case R.id.calc_percent_button:
            onKeyPressed(KeypadKey.PERCENT);
            break;
        case R.id.calc_sin_button:
            onKeyPressed(KeypadKey.SIN);
            break;
        case R.id.calc_cos_button:
            onKeyPressed(KeypadKey.COS);
            break;
        case R.id.calc_tan_button:
            onKeyPressed(KeypadKey.TAN);
            break;
        case R.id.calc_arcsin_button:
            onKeyPressed(KeypadKey.ARCSIN);
            break;
        case R.id.calc_arccos_button:
            onKeyPressed(KeypadKey.ARCCOS);
            break;
        case R.id.calc_arctan_button:
            onKeyPressed(KeypadKey.ARCTAN);
            break;
        case R.id.calc_ln_button:
            onKeyPressed(KeypadKey.LN);
            break;
        case R.id.calc_log_button:
            onKeyPressed(KeypadKey.LOG);
            break;
        case R.id.calc_e_button:
            onKeyPressed(KeypadKey.E);
            break;
        case R.id.calc_pi_button:
            onKeyPressed(KeypadKey.PI);
            break;
        case R.id.calc_fact_button:
            onKeyPressed(KeypadKey.FACT);
            break;
        case R.id.calc_square_button:
            onKeyPressed(KeypadKey.SQUARE);
            break;
        case R.id.calc_cube_button:
            onKeyPressed(KeypadKey.CUBE);
            break;
        case R.id.calc_divide_button:
            onKeyPressed(KeypadKey.DIVIDE);
            break;
        case R.id.calc_dividex_button:
            onKeyPressed(KeypadKey.DIVIDEX);
            break;
        case R.id.calc_root_button:
            onKeyPressed(KeypadKey.ROOT);
            break;
        case R.id.calc_multiply_button:
            onKeyPressed(KeypadKey.MULTIPLY);
            break;
        case R.id.calc_plus_button:
            onKeyPressed(KeypadKey.PLUS);
            break;
        case R.id.calc_minus_button:
            onKeyPressed(KeypadKey.MINUS);
            break;
        case R.id.calc_num_7_button:
            onKeyPressed(KeypadKey.NUM7);
            break;
        case R.id.calc_num_8_button:
            onKeyPressed(KeypadKey.NUM8);
            break;
        case R.id.calc_num_9_button:
            onKeyPressed(KeypadKey.NUM9);
            break;
        case R.id.calc_num_4_button:
            onKeyPressed(KeypadKey.NUM4);
            break;
        case R.id.calc_num_5_button:
            onKeyPressed(KeypadKey.NUM5);
            break;
        case R.id.calc_num_6_button:
            onKeyPressed(KeypadKey.NUM6);
            break;
        case R.id.calc_num_1_button:
            onKeyPressed(KeypadKey.NUM1);
            break;
        case R.id.calc_num_2_button:
            onKeyPressed(KeypadKey.NUM2);
            break;
        case R.id.calc_num_3_button:
            onKeyPressed(KeypadKey.NUM3);
            break;
        case R.id.calc_num_0_button:
            onKeyPressed(KeypadKey.NUM0);
            break;
        case R.id.calc_num_00_button:
            onKeyPressed(KeypadKey.NUM00);
            break;
        case R.id.calc_dot_button:
            onKeyPressed(KeypadKey.DOT);
            break;
        case R.id.calc_result_button:
            onKeyPressed(KeypadKey.RESULT);
            break;
        case R.id.calc_rand_button:
            onKeyPressed(KeypadKey.RAND);
            break;
        // DEGRAD only reports the press. The button's image changes only when the owner calls
        // setDegRad.
        case R.id.calc_degrad_button:
            onKeyPressed(KeypadKey.DEGRAD);
            break;

        default:
            break;
        }
    }

    /**
     * Nothing is stored here, unlike in the other keypads. A state of 0 shows the AC image and any
     * other value the C image, and the button must exist in the layout.
     */
    public void setClearButtonState(int state) {
        ImageButton imgbtn = (ImageButton) findViewById(R.id.calc_clear_button);
        if (state == 0) {
            imgbtn.setImageResource(R.drawable.calc_txt_ac);
        } else {
            imgbtn.setImageResource(R.drawable.calc_txt_c);
        }
    }

    /**
     * The comparison is exact and case-sensitive: setDegRad("Deg") shows the rad image, while
     * "deg", "Rad" or any other string shows the deg image. deg must not be null, because equals
     * is called on it.
     */
    public void setDegRad(String deg) {
        ImageButton imgbtn = (ImageButton) findViewById(R.id.calc_degrad_button);
        if (deg.equals("Deg")) {
            imgbtn.setImageResource(R.drawable.calc_txt_rad);
        } else {
            imgbtn.setImageResource(R.drawable.calc_txt_deg);
        }
    }
}
