// Stands in for the maker's helper library com.bellatia.libjee (text input dialog callback), rewritten from its callers.
package com.bellatia.libjee.ui;

public interface TextInputListener {
    /** Called with the entered text when the positive button is pressed. */
    void onTextEntered(String text);
}
