// Stands in for the maker's helper library com.bellatia.libjee (date callback of the unused Start/EndDateSetListener), rewritten from its callers.
package com.bellatia.libjee.ui;

public interface DateSetListener {
    /** monthOfYear is 0-based, as the picker gives it. */
    void onDateSet(int year, int monthOfYear, int dayOfMonth);
}
