/*
 * Checks that the basic variant opens on the calculator screen: a CalculatorFragment in the
 * content area, the calculator menu label as title, a CalcEditText formula field and visible
 * number keys.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellatia.calc.basic.ui.control.CalcEditText;
import com.bellatia.calc.basic.ui.dday.CalculatorFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsAsTheBasicCalculator() {
        start("basic");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof CalculatorFragment);
        assertEquals(activity.getString(R.string.menu_calculator), text(R.id.title_textview));
        assertTrue(view(R.id.calc_formula_edittext) instanceof CalcEditText);
        assertTrue(view(R.id.calc_num_7_button).isShown());
    }
}
