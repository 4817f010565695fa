/*
 * Applies a picked start date to DdayEditFragment. It sets mChanged so that DdayDrawerListener
 * refreshes the list and widget on close. The date is stored in mStartDatediff, shown in mDateEt
 * and copied to mRow.date, and the day counts are recomputed.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DateSetListener;

import java.text.DateFormat;

final class StartDateSetListener implements DateSetListener {
    final DdayEditFragment fragment;

    StartDateSetListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        Logger.info("DdayEditFragment", "onDateSet: " + year + "-" + monthOfYear + "-" + dayOfMonth);
        this.fragment.mChanged = true;
        this.fragment.mStartDatediff.set(year, monthOfYear, dayOfMonth);
        // Style 1 is DateFormat.LONG in the default locale.
        this.fragment.mDateEt.setText(DateFormat.getDateInstance(1).format(this.fragment.mStartDatediff.getCalendar().getTime()));
        this.fragment.mRow.date = this.fragment.mStartDatediff.getTimeValue();
        // The row is saved to DdayTable immediately, on every pick.
        DdayTable.getInstance(this.fragment.mContext).update(this.fragment.mContext, this.fragment.mRow);
        this.fragment.updateDayCounts();
    }
}
