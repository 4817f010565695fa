package com.bellatia.calc.basic.ui.adapter;

/**
 * Callbacks from a currency picker: a selection, a changed from/to pair, or a cancel.
 */
public interface CurrencyPickerListener {
    void onItemSelected(int position);

    void onCodesChanged(String fromCurrencyCode, String toCurrencyCode);

    void onCancel();
}
