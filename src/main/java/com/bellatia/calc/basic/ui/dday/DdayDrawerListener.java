/*
 * Reacts when the right drawer closes, which is the only drawer event it handles. It hides the
 * edit fragment's keyboard. If the edit fragment reports changes, it refreshes the D-day list and
 * the banner widget. It then locks or unlocks the right drawer based on how many rows DdayTable
 * holds. It reads DdayFragment's package-private fields editFragment, adapter and appContext, so
 * it depends on DdayFragment.onViewCreated having set them.
 */
package com.bellatia.calc.basic.ui.dday;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.appwidget.DdayBannerAppWidget;

final class DdayDrawerListener implements DrawerLayout.DrawerListener {
    final DdayFragment fragment;

    DdayDrawerListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // editFragment stays null until DdayFragment.onViewCreated creates it, so a close that
        // happens before that does nothing.
        if (this.fragment.editFragment != null) {
            this.fragment.editFragment.hideKeyboard();
            Logger.info("DdayFragment", "onDrawerClosed");
            // The add hint is shown here only when an edit happened and it left the table empty.
            if (this.fragment.editFragment.isChanged()) {
                this.fragment.adapter.updateList();
                DdayBannerAppWidget.sendUpdateBroadcast(this.fragment.appContext);
                if (DdayTable.getInstance(this.fragment.appContext).getCount(this.fragment.appContext) == 0) {
                    this.fragment.showAddHintView();
                }
            }
            // The count is queried again whether or not anything changed, so every close re-syncs
            // the lock: zero rows locks the drawer, one or more unlocks it.
            if (DdayTable.getInstance(this.fragment.appContext).getCount(this.fragment.appContext) == 0) {
                ((MainActivity) this.fragment.getAttachedActivity()).lockRightDrawer();
            } else {
                ((MainActivity) this.fragment.getAttachedActivity()).unlockRightDrawer();
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
