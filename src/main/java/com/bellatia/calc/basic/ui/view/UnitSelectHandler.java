/*
 * Forwards every selection in a UnitPageView's spinner to that page's recalculate method; the page
 * passed to the constructor is the only state.
 */
package com.bellatia.calc.basic.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A unit picked in the page's spinner recalculates the list from that unit (and saves its name).
 */
final class UnitSelectHandler implements AdapterView.OnItemSelectedListener {

    final UnitPageView page;

    UnitSelectHandler(UnitPageView page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        page.recalculate();
    }

    /**
     * Clearing the selection does nothing, so the page keeps the values from the last unit picked.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
