/*
 * A two-cell table row built entirely in code, with no layout file. Callers fill it with setData
 * and switch its colour with setHighlight.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellatia.calc.basic.R;

/**
 * One row of the health BMI and body-fat tables: a range on the left and its description on the
 * right. The highlighted row is the user's level.
 */
public class HealthTableRow extends TableRow {

    private final TextView leftView;
    private final TextView rightView;

    public HealthTableRow(Context context) {
        super(context);
        // Padding of 8 dp is converted to pixels. For example, a density of 2.0 gives 16 px on
        // each side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        leftView = new TextView(context);
        rightView = new TextView(context);
        // Both cells have width 0 and weight 1, so the row splits evenly between them whatever the
        // text length.
        addView(leftView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // A new row starts in the unhighlighted white colour.
        setHighlight(false);
    }

    public void setData(int leftRes, int rightRes) {
        leftView.setText(leftRes);
        rightView.setText(rightRes);
    }

    public void setHighlight(boolean highlight) {
        // Both cells get the same colour, so the whole row is highlighted or neither cell is.
        int color = getResources().getColor(highlight ? R.color.highlight_yellow : R.color.white);
        leftView.setTextColor(color);
        rightView.setTextColor(color);
    }
}
