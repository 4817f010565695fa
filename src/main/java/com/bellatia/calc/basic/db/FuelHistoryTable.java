/*
 * Saves fuel calculations in the shared database through one eagerly built instance. calcType and
 * unit are kept by enum constant name and the numbers as strings.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

import com.bellatia.calc.basic.ui.dday.FuelMode;
import com.bellatia.calc.basic.ui.dday.FuelUnit;

/**
 * Fuel calculator history, newest first.
 */
public final class FuelHistoryTable extends DbTable<FuelHistoryTable.FuelHistoryRow> {
    private static final FuelHistoryTable instance = new FuelHistoryTable();

    private FuelHistoryTable() {
        super(FuelHistoryRow.class);
    }

    public static FuelHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    public static class FuelHistoryRow {
        public int id = -1;
        public FuelMode calcType;
        public FuelUnit unit;
        public String amount;
        public String distance;
        public String economy;
        public String price;
        public String memo;
        /**
         * insert stamps this and exists skips it, so two runs with equal inputs count as
         * duplicates.
         */
        public String date;
    }
}
