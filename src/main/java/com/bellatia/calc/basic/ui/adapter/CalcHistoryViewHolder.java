package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Holds view references for one calculator history row.
 */
public final class CalcHistoryViewHolder {
    public View root;
    public FlowLayout flowLayout;
    public LinearLayout topLayout;
    public LinearLayout middleLayout;
    public LinearLayout bottomLayout;

    public TextView titleView;
    public TextView valueView;
}
