/*
 * Holds the views of one currency list row, tagged on the row so getView can reuse them without
 * looking them up again.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.basic.ui.control.NumberFormatTextView;

public final class CurrencyListViewHolder {
    public ViewGroup root;
    public ImageView iconView;
    public TextView codeView;
    public TextView rateView;
    public TextView descView;
    public NumberFormatTextView amountView;
}
