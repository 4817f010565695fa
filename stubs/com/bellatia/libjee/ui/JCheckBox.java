// Stands in for the maker's helper library com.bellatia.libjee (styled check box), rewritten from its callers.
package com.bellatia.libjee.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class JCheckBox extends CheckBox {
    public JCheckBox(Context context) {
        super(context);
    }

    public JCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
