/*
 * Caches the views of one history list item so ShoppingHistoryAdapter.getView gets them from the
 * view's tag instead of looking them up again.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShoppingHistoryViewHolder {
    public View touchView;
    public LinearLayout dateLayout;
    public LinearLayout sumLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
