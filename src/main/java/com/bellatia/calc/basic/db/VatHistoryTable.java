/*
 * Saves VAT calculations in the shared database through one eagerly built instance. gross, net and
 * vat are strings, and unit and rounding are stored by enum constant name.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

import com.bellatia.calc.basic.ui.dday.RoundingType;
import com.bellatia.calc.basic.ui.dday.UnitOption;

/**
 * VAT calculator history, newest first.
 */
public final class VatHistoryTable extends DbTable<VatHistoryTable.VatHistoryRow> {
    private static final VatHistoryTable instance = new VatHistoryTable();

    private VatHistoryTable() {
        super(VatHistoryRow.class);
    }

    public static VatHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    public static class VatHistoryRow {
        public int id = -1;
        /** Percent. */
        public String rate;
        public String gross;
        public String net;
        public String vat;
        public UnitOption unit;
        /**
         * Part of the exists comparison, so equal amounts under another rounding count as a new
         * row.
         */
        public RoundingType rounding;
        public String memo;
        public String date;
    }
}
