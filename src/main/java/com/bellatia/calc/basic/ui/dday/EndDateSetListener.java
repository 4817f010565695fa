/*
 * Applies a picked end date to DdayEditFragment. It sets mChanged so that DdayDrawerListener
 * refreshes the list and widget on close. The date is stored in mEndDatediff, shown in
 * mTargetDateEt and copied to mRow.targetDate, and the day counts are recomputed.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DateSetListener;

import java.text.DateFormat;

final class EndDateSetListener implements DateSetListener {
    final DdayEditFragment fragment;

    EndDateSetListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        Logger.info("DdayEditFragment", "onDateSet: " + year + "-" + monthOfYear + "-" + dayOfMonth);
        this.fragment.mChanged = true;
        this.fragment.mEndDatediff.set(year, monthOfYear, dayOfMonth);
        // Style 1 is DateFormat.LONG in the default locale.
        this.fragment.mTargetDateEt.setText(DateFormat.getDateInstance(1).format(this.fragment.mEndDatediff.getCalendar().getTime()));
        this.fragment.mRow.targetDate = this.fragment.mEndDatediff.getTimeValue();
        // The row is written to DdayTable on every pick, not held back until the drawer closes.
        DdayTable.getInstance(this.fragment.mContext).update(this.fragment.mContext, this.fragment.mRow);
        this.fragment.updateDayCounts();
    }
}
