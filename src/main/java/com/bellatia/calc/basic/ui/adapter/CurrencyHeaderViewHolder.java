/*
 * Holds the root and title view of a currency header row.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.TextView;

public final class CurrencyHeaderViewHolder {
    public View root;
    public TextView titleView;
}
