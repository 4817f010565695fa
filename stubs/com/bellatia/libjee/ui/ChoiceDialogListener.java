// Stands in for the maker's helper library com.bellatia.libjee (choice callback of the unused ChoiceListener), rewritten from its callers.
package com.bellatia.libjee.ui;

public interface ChoiceDialogListener {
    void onItemChosen(int which);

    void onCancel();
}
