/*
 * Saves tip calculator values, all as strings, in the shared database through one eagerly built
 * instance.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

/**
 * Tip calculator history, newest first.
 */
public final class TipHistoryTable extends DbTable<TipHistoryTable.TipHistoryRow> {
    private static final TipHistoryTable instance = new TipHistoryTable();

    private TipHistoryTable() {
        super(TipHistoryRow.class);
    }

    public static TipHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    public static class TipHistoryRow {
        public int id = -1;
        public String billAmount;
        /** Percent. */
        public String tipPercent;
        public String salesTax;
        /**
         * A string like the other numbers, so exists compares it as text: "2" and "2.0" differ.
         */
        public String numPeople;
        public String memo;
        public String date;
    }
}
