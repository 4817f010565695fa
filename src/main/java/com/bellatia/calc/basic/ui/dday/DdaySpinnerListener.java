/*
 * Stores the spinner selection as the loaded row's type, saves the row, and marks the fragment
 * changed.
 */
package com.bellatia.calc.basic.ui.dday;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayTable.DdayRow;

final class DdaySpinnerListener implements AdapterView.OnItemSelectedListener {

    final DdayEditFragment fragment;

    DdaySpinnerListener(DdayEditFragment f) {
        fragment = f;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        DdayRow row = fragment.mRow;
        if (row == null)
            return;

        // The list position itself is stored as the type, so the order of R.array.dday_type_array
        // defines the stored values. loadDday selects the spinner item by the same number.
        row.type = position;
        DdayTable ddayTable = DdayTable.getInstance(fragment.mContext);
        ddayTable.update(fragment.mContext, row);
        fragment.mChanged = true;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
