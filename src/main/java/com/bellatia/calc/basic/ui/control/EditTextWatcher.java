/*
 * Base class for watchers that need the field they watch. A subclass overrides only the callbacks
 * it uses and reads the stored field inside them.
 */
package com.bellatia.calc.basic.ui.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher bound to one EditText; every callback does nothing until a subclass overrides it.
 */
public abstract class EditTextWatcher implements TextWatcher {

    /**
     * Set once in the constructor and never replaced, so a watcher serves exactly one field.
     */
    protected final EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
