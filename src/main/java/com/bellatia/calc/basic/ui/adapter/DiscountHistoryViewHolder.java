/*
 * Plain public fields with no logic; whoever creates a holder must set each field, since all of
 * them start as null.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Caches the views of one discount history item so binding skips repeated findViewById lookups.
 */
public final class DiscountHistoryViewHolder {
    public View touchView;

    public FlowLayout inputsLayout;

    public LinearLayout dateLayout;
    public TextView dateTextView;

    public LinearLayout memoLayout;
    public TextView memoTextView;

    public LinearLayout resultLayout;
}
