/*
 * Handles item events from DdayListAdapter for DdayFragment. A tap loads that item into the edit
 * fragment and opens the right drawer. A delete refreshes the list, loads the last D-day into the
 * editor, and shows the add hint when no rows remain.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.DdayItemListener;

final class DdayListListener implements DdayItemListener {
    final DdayFragment fragment;

    DdayListListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads the tapped D-day by its row id before opening the drawer, so the drawer opens on
     * that item.
     */
    @Override
    public void onItemClick(int ddayIndex) {
        this.fragment.editFragment.loadDday(ddayIndex);

        ((MainActivity) this.fragment.getAttachedActivity()).openRightDrawerMenu();
    }

    @Override
    public void onDeleted() {
        this.fragment.adapter.updateList();
        // Runs after the list refresh, so the editor moves off the deleted row.
        this.fragment.editFragment.loadLastDday();
        final int ddayCount = DdayTable.getInstance(this.fragment.appContext).getCount(this.fragment.appContext);
        if (ddayCount == 0) {
            this.fragment.showAddHintView();
        }
    }
}
