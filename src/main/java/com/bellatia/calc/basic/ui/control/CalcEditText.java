/*
 * Read-only display field whose text is set as HTML and can shrink to one of three preset sizes to
 * fit its width. The caller supplies the sizes with setTextSizes and turns resizing on with
 * setTextResizable. setTextAndCursorEnd then parses the HTML, picks a size through resizeText and
 * puts the caret after the last character. Input type, caret and focus are set up once, in the
 * constructor.
 */
package com.bellatia.calc.basic.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;

public class CalcEditText extends EditText {
    private static final String TAG = "CalcEditText";

    private boolean textResizable = false;
    private float sizeSmall;
    private float sizeMedium;
    private float sizeLarge;

    public CalcEditText(Context context) {
        super(context);

        initView(context);
    }

    public CalcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public CalcEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        // On Honeycomb and later the text stays selectable with a text input type, and older
        // versions get no input type. On every version the caret is hidden and the view ends
        // non-focusable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setRawInputType(InputType.TYPE_CLASS_TEXT);
            setTextIsSelectable(true);
        } else {
            setRawInputType(InputType.TYPE_NULL);
            setFocusable(true);
        }
        setCursorVisible(false);
        setFocusable(false);

        if (!isInEditMode()) {
            // A bundled Roboto face replaces the default unless the user prefers the system font.
            // In the layout editor the preference is not read.
            if (CalcPrefs.isUseSystemFont(context) == false) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                this.setTypeface(typeface);
            }
        }

        textResizable = false;
        // All three sizes start at the current text size, so resizing has no visible effect until
        // setTextSizes gives distinct values.
        sizeSmall = getTextSize();
        sizeMedium = getTextSize();
        sizeLarge = getTextSize();

        requestFocus();
    }

    public void setTextResizable(boolean resizable) {
        textResizable = resizable;
    }

    public void setTextAndCursorEnd(String text) {
        super.setText(Html.fromHtml(text));
        resizeText();
        // The caret index comes from the parsed text, not the HTML source, so tags do not count
        // toward its length.
        setSelection(getText().toString().length());
    }

    public void setTextSizes(float small, float medium, float large) {
        Logger.info(TAG, "setTextSizes: " + small + ", " + medium + ", " + large);
        sizeSmall = small;
        sizeMedium = medium;
        sizeLarge = large;
    }

    /**
     * Tries the large size, then medium, then small, stopping at the first that fits the width
     * inside the padding. Returns without change when resizing is off, the text is empty or the
     * view has no width yet.
     */
    public final void resizeText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final CharSequence text = getText();
        if (!textResizable || text == null || text.length() == 0 || width <= 0) {
            Logger.info(TAG, "resizeText, text: " + text + ", width: " + width);
            return;
        }

        final TextPaint textPaint = getPaint();
        textPaint.setTextSize(sizeLarge);

        float textWidth = textPaint.measureText(text, 0, text.length());
        // Example: width 300 with text 340 wide at large and 280 at medium leaves the paint at
        // medium. If medium measures 320, the paint drops to small without measuring again.
        if (width < textWidth) {
            textPaint.setTextSize(sizeMedium);
            textWidth = textPaint.measureText(text, 0, text.length());
            if (width < textWidth) {
                textPaint.setTextSize(sizeSmall);
            }
        }

        // The same text is set again after the paint size changes, so the view shows it at the
        // size picked above.
        this.setText(text);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
    }

}
