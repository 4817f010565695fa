// Stands in for the maker's helper library com.bellatia.libjee (list dialog callback), rewritten from its callers.
package com.bellatia.libjee.ui;

public interface ListItemListener {
    /** Called with the 0-based index of the tapped item. */
    void onItemSelected(int which);

    /** Called when the list dialog is cancelled (back or outside tap). */
    void onCancel();
}
