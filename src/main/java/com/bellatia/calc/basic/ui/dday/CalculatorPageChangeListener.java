/*
 * Shows the calculator's info once the user drags the keypad pager more than halfway, in portrait
 * only, until the keypad-page flag is set. Selection and scroll-state callbacks are left empty.
 */
package com.bellatia.calc.basic.ui.dday;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.libjee.utils.AppUtils;

final class CalculatorPageChangeListener implements ViewPager.OnPageChangeListener {

    final CalculatorFragment calculatorFragment;

    CalculatorPageChangeListener(CalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // All three checks must pass: more than half of the next page is showing, the device is in
        // portrait, and CalcPrefs reports the flag as not yet set.
        if (positionOffset > 0.5F
                && AppUtils.isPortrait()
                && !CalcPrefs.isCalcKeypadPageXp(calculatorFragment.mContext)) {
            Context context = calculatorFragment.mContext;
            if (context != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean("is_calc_keypad_page_xp", true);
                // commit() writes synchronously. The showInfo call below sits outside the null
                // check, so it still runs when the context is null.
                prefsEditor.commit();
            }

            // Swipe from main page of calculator
            CalculatorFragment.showInfo(calculatorFragment, calculatorFragment.mCalculator.getInfo());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
