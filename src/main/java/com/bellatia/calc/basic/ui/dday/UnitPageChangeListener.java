/*
 * Reacts to unit-tab page selection by storing the chosen position and switching UnitFragment's
 * current page. Scroll callbacks are left empty.
 */
package com.bellatia.calc.basic.ui.dday;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.bellatia.calc.basic.logging.Logger;

final class UnitPageChangeListener implements ViewPager.OnPageChangeListener {

    final UnitFragment unitFragment;

    UnitPageChangeListener(UnitFragment fragment) {
        unitFragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        Logger.info("UnitFragment", "onPageSelected: " + position);
        // Set last selection.
        Context context = unitFragment.context;
        // The position is written synchronously under last_unit_select_pos. This write is skipped
        // when the fragment has no context yet.
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("last_unit_select_pos", position);
            prefsEditor.commit();
        }

        // Runs even without a context, so keypad input follows the newly selected page.
        unitFragment.setCurrentPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
