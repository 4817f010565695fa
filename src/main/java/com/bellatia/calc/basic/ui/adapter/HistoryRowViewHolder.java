/*
 * Plain container of public, mutable view fields for one history row. Nothing here finds or fills
 * the views, so the code that creates the holder must assign each field before it is used.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Holds view references for one row of the calculator or VAT history list.
 */
public final class HistoryRowViewHolder {
    public View root;
    public FlowLayout flowLayout;
    public LinearLayout topLayout;
    public LinearLayout middleLayout;
    public LinearLayout bottomLayout;

    public TextView titleView;
    public TextView valueView;
}
