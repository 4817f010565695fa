/*
 * Saves the newly selected source currency as the last source code, then recomputes both the
 * conversion and the full currency list.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;

final class FromSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ExchangeFragment fragment;

    FromSpinnerListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("ExchangeFragment", "fromSpinner onItemSelected: " + fragment.getFromCurrencyCode());
        // Only the source code slot is given; the other three slots are passed as null.
        CalcPrefs.setLastExchangeInputs(fragment.context, fragment.getFromCurrencyCode(), null, null, null);
        fragment.calculateRate(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
