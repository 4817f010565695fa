/*
 * Saves each memo edit straight into the loaded D-day row and marks the fragment changed. Only
 * onTextChanged does any work.
 */
package com.bellatia.calc.basic.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayTable.DdayRow;

final class DdayMemoWatcher implements TextWatcher {

    final DdayEditFragment fragment;

    DdayMemoWatcher(DdayEditFragment d) {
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
        // Returning when the text already equals row.memo skips the echo from loadDday and
        // initNewDday setting the field, so loading causes no extra write and leaves mChanged
        // false.
        if (row == null || row.memo.equals(s.toString()))
            return;

        row.memo = s.toString();
        DdayTable ddayTable = DdayTable.getInstance(fragment.mContext);
        ddayTable.update(fragment.mContext, row);
        fragment.mChanged = true;
    }
}
