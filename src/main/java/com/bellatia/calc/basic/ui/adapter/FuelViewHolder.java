/*
 * Plain holder for the subviews of one fuel history item: the touch area, the inputs flow, the
 * memo, date and result containers, and the memo and date text.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class FuelViewHolder {
    public View itemTouchView;
    public FlowLayout inputsLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
    public LinearLayout resultLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
