/*
 * Caches one unit row's root view and its three text views for reuse.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.TextView;

public final class UnitViewHolder {
    public View rootView;
    public TextView valueView;
    public TextView unitView;
    public TextView unitDescView;
}
