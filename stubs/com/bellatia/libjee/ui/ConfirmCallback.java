// Stands in for the maker's helper library com.bellatia.libjee (confirm dialog callback), rewritten from its callers.
package com.bellatia.libjee.ui;

public interface ConfirmCallback {
    /** Positive button. */
    void onConfirm();

    /** Negative button. */
    void onCancel();

    /** Back or outside tap. */
    void onDismiss();
}
