/*
 * Keeps the basic calculator's history of expression, result and memo rows in the shared database.
 * It uses one eagerly built instance, and getInstance opens the database before returning it.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

/**
 * Basic calculator history: one row per completed calculation, newest first.
 */
public final class CalcHistoryTable extends DbTable<CalcHistoryTable.CalcHistoryRow> {
    private static final CalcHistoryTable instance = new CalcHistoryTable();

    private CalcHistoryTable() {
        super(CalcHistoryRow.class);
    }

    public static CalcHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    /** The newest row, or null when the history is empty. */
    public CalcHistoryRow getLast(Context context) {
        // Offset 0 under the id DESC order that first uses picks the highest id, the last row
        // inserted.
        return first(null, null, 0);
    }

    public static class CalcHistoryRow {
        public int id = -1;
        /** The raw ASCII expression, e.g. "2+3". */
        public String expression;
        public String result;
        /** The info line shown with the result, e.g. "sin(30) = 0.5". */
        public String memo;
    }
}
