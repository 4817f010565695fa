package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DateSetListener;

import java.text.DateFormat;

/**
 * Stores a picked start date at once; there is no separate save step.
 */
final class StartDateSetListener implements DateSetListener {
    final DdayEditFragment fragment;

    StartDateSetListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        Logger.info("DdayEditFragment", "onDateSet: " + year + "-" + monthOfYear + "-" + dayOfMonth);
        DdayEditFragment.onDdayDeleted(this.fragment);
        // Sets startDate before getDateValue reads it; the month goes in exactly as the picker
        // gave it.
        this.fragment.startDate.set(year, monthOfYear, dayOfMonth);
        // Style 1 is DateFormat.LONG.
        this.fragment.dateEditText.setText(DateFormat.getDateInstance(1).format(this.fragment.startDate.getCalendar().getTime()));
        this.fragment.dday.startDate = this.fragment.startDate.getDateValue();
        // Writes the whole dday to the table on every pick.
        DdayTable.getInstance(this.fragment.context).update(this.fragment.context, this.fragment.dday);
        this.fragment.updateDayCounts();
    }
}
