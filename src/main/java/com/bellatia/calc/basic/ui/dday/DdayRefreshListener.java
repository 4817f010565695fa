/*
 * Runs when the edit fragment signals it is done. It refreshes the list, tells MainActivity to
 * show content, and shows the add hint, which locks the drawer, if the table is empty. It uses
 * fragment.activity directly, so it depends on onAttach having stored the activity.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;

final class DdayRefreshListener implements OnDoneListener {
    final DdayFragment fragment;

    DdayRefreshListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        // update list.
        this.fragment.adapter.updateList();
        ((MainActivity) this.fragment.activity).showContent();

        final int ddayCount = DdayTable.getInstance(this.fragment.appContext).getCount(this.fragment.appContext);
        if (ddayCount == 0) {
            this.fragment.showAddHintView();
        }
    }
}
