/*
 * Callbacks from a D-day list for an item click by id and for a deletion.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface DdayItemListener {
    void onItemClick(final int id);
    void onDeleted();
}
