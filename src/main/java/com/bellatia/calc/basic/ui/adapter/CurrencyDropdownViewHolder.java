/*
 * Holds the views of one currency spinner row so bindView can reuse them through the view tag.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class CurrencyDropdownViewHolder {
    public ViewGroup root;
    public ImageView iconView;
    public TextView textView;
}
