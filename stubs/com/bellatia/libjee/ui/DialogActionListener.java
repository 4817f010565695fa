// Stands in for the maker's helper library com.bellatia.libjee (three-button dialog callback), rewritten from its callers.
package com.bellatia.libjee.ui;

public interface DialogActionListener {
    /** First (positive) button. */
    void onYes();

    /** Last (negative) button. The middle button calls nothing. */
    void onNo();
}
