// Stands in for the maker's helper library com.bellatia.libjee (choice callback of the unused DdayPhotoChoiceListener), rewritten from its callers.
package com.bellatia.libjee.ui;

public interface ChoiceDialogListener {
    void onItemChosen(int which);

    void onCancel();
}
