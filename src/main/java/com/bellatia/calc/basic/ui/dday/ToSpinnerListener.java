/*
 * Saves the newly selected target currency as the last target code, then recomputes the conversion
 * and the full currency list; the other three input slots are passed as null.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;

final class ToSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ExchangeFragment fragment;

    ToSpinnerListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("ExchangeFragment", "toSpinner onItemSelected: " + fragment.getToCurrencyCode());
        CalcPrefs.setLastExchangeInputs(fragment.context, null, null, fragment.getToCurrencyCode(), null);
        fragment.calculateRate(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
