/*
 * Caches the child views of one inflated history row, so TipHistoryAdapter.getView can refill a
 * recycled row without looking the views up again.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class TipHistoryItemHolder {
    public View touchView;
    public FlowLayout inputsLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public LinearLayout dateLayout;
    public TextView dateTextView;
    public LinearLayout resultLayout;
}
