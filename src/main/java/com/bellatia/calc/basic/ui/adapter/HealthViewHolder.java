/*
 * Holds the subviews of one health history item; getView fills it once after inflating and stores
 * it as the view's tag for reuse.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class HealthViewHolder {
    public View itemTouchView;
    public FlowLayout inputsLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
    public LinearLayout resultLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
