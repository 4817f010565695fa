/*
 * Builds a basic keypad from the view_keypad_currency layout and turns button presses into
 * KeypadKey values for the KeypadView base class. Each constructor runs setupViews, which inflates
 * the layout, tints its background image, makes this object the click listener of each key, and
 * shows a comma image on the dot key when the locale uses one. A click goes from onClick through
 * handleButton, which maps the view id to a key and passes it to onKeyPressed. The owner sets the
 * clear and result button images through setClearButtonState and setResultMode, and the last
 * values passed are returned by the matching getters.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.ui.control.RepeatTouchListener;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.utils.AppUtils;

import java.text.DecimalFormatSymbols;

public class KeypadCurrencyView extends KeypadView implements
        View.OnClickListener, View.OnTouchListener {

    /**
     * Last value passed to setClearButtonState: 0 selects the AC image and any other value the C
     * image.
     */
    private int clearState;
    /**
     * Last value passed to setResultMode: 0 shows the result image and any other value the
     * down-arrow image.
     */
    private int resultMode;

    /**
     * Background image that tintBackground tints; setupViews assigns it before the first tint.
     */
    private ImageView bgImage;

    public KeypadCurrencyView(Context context) {
        super(context);
        setupViews(context);
    }

    public KeypadCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public KeypadCurrencyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    /**
     * All three constructors call this after the superclass constructor, so the layout is inflated
     * into this view once it exists. bgImage must be looked up before tintBackground runs, because
     * tintBackground dereferences it when tinting is on.
     */
    private void setupViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_keypad_currency, this);

        bgImage = (ImageView) findViewById(R.id.calc_bg_imageview);
        tintBackground();

        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);

        findViewById(R.id.calc_del_button).setOnClickListener(this);
        // The delete key also gets its own touch listener. This replaces any touch listener set
        // earlier but leaves the click listener above in place.
        findViewById(R.id.calc_del_button).setOnTouchListener(
                new RepeatTouchListener());
        findViewById(R.id.calc_clear_button).setOnClickListener(this);

        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);

        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // Only the picture changes, and the key still sends DOT. Under a default locale whose
        // separator is ',', such as German, the comma image is shown; otherwise the layout's dot
        // image stays.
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
        // Only the down action calls handleButton, so one press acts once. Returning false leaves
        // the event unconsumed, so the view's normal touch handling, including its click, still
        // runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleButton(v.getId());
        }
        return false;
    }

    /**
     * Maps a button id to its KeypadKey. Each button registered in setupViews has a case here, and
     * any other id falls to default and does nothing.
     */
    private void handleButton(int id) {
        switch (id) {
        case R.id.calc_clear_button:
            onKeyPressed(KeypadKey.CLEAR);
            break;
        case R.id.calc_del_button:
            onKeyPressed(KeypadKey.DEL);
            break;

        case R.id.calc_divide_button:
            onKeyPressed(KeypadKey.DIVIDE);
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

        default:
            break;
        }
    }

    /**
     * The state is stored before the lookup, so getClearState returns it even if the button is not
     * found and its image is left unchanged.
     */
    public void setClearButtonState(int state) {
        clearState = state;
        ImageButton imgbtn = (ImageButton) findViewById(R.id.calc_clear_button);
        if (imgbtn == null) {
            return;
        }
        if (clearState == 0) {
            imgbtn.setImageResource(R.drawable.calc_txt_ac);
        } else {
            imgbtn.setImageResource(R.drawable.calc_txt_c);
        }
    }

    public final int getClearState() {
        return clearState;
    }

    public final void tintBackground() {
        // Application.bgColor is passed as the filter colour with OVERLAY mode. Calling this again
        // replaces the filter; with tinting off, a filter set earlier stays in place.
        if (AppUtils.colorFilterEnabled) {
            bgImage.setColorFilter(Application.bgColor, android.graphics.PorterDuff.Mode.OVERLAY);
        }
    }

    public final void setResultMode(int resultMode) {
        this.resultMode = resultMode;

        ImageView imgbtn = (ImageView) findViewById(R.id.calc_result_button);
        // For example, setResultMode(0) shows calc_txt_result, while setResultMode(1) or any other
        // nonzero value shows ic_btn_down_arrow. The result button must exist, because it is used
        // without a null check.
        if (resultMode == 0) {
            imgbtn.setImageResource(R.drawable.calc_txt_result);
        } else {
            imgbtn.setImageResource(R.drawable.ic_btn_down_arrow);
        }
    }

    public final int getResultMode() {
        return resultMode;
    }
}
