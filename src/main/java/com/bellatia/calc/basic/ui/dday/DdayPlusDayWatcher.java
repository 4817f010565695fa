/*
 * Parses the plus-day field into the loaded row, saves the row, and refreshes the fragment's
 * derived dates on every text change.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayTable.DdayRow;

final class DdayPlusDayWatcher implements TextWatcher {

    final DdayEditFragment fragment;

    DdayPlusDayWatcher(DdayEditFragment d) {
        fragment = d;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DdayRow row = fragment.mRow;
        if (row == null)
            return;

        String valueStr = s.toString();
        // Empty text counts as 0, so clearing the field saves 0. Any other text is parsed whole as
        // an int, which updateDayCounts then reads as a count starting at day 1.
        row.plusDays = valueStr.length() == 0 ? 0 : Integer.parseInt(s.toString());
        DdayTable ddayTable = DdayTable.getInstance(fragment.mContext);
        ddayTable.update(fragment.mContext, row);
        fragment.updateDayCounts();
    }
}
