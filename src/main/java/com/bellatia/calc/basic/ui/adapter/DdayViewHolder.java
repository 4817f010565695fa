/*
 * Groups the root, cover image and three text views of one D-day list row for reuse.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class DdayViewHolder {
    public ViewGroup root;
    public ImageView coverView;
    public TextView memoView;
    public TextView dateView;
    public TextView ddayView;
}
