package com.bellatia.calc.basic.ui.adapter;

/**
 * Callbacks for taps and long presses on history items, and for dismissal.
 */
public interface HistoryActionListener {
    void onItemSelected(int position);

    void onItemLongSelected(int position);

    void onDismiss();

}
