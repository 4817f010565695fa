/*
 * Links each home-screen widget id to the D-day it shows. getRow and delete are overridden so the
 * int they take is a widget id, not the row id.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

import java.util.ArrayList;

/**
 * Which D-day each home-screen widget shows, keyed by the widget id.
 */
public final class DdayWidgetTable extends DbTable<DdayWidgetTable.DdayWidgetRow> {
    private static final DdayWidgetTable instance = new DdayWidgetTable();

    private DdayWidgetTable() {
        super(DdayWidgetRow.class);
    }

    public static DdayWidgetTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    /** Rows are read from the database on each call, so this only opens it for the caller. */
    public void load(Context context) {
        DbHelper.open(context);
    }

    /** The widget's row, or null when the widget is not set up. */
    @Override
    public DdayWidgetRow getRow(int appWidgetId) {
        // No order is given, so when several rows share a widget id, the first one SQLite returns
        // is used.
        ArrayList<DdayWidgetRow> rows = query("widgetId=?", args(appWidgetId), null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Returns the number of rows deleted. */
    @Override
    public int delete(Context context, int appWidgetId) {
        return DbHelper.db().delete(name, "widgetId=?", args(appWidgetId));
    }

    public void deleteByDdayId(Context context, int ddayId) {
        // Removes every widget row that points at that D-day, however many widgets show it.
        DbHelper.db().delete(name, "ddayId=?", args(ddayId));
    }

    public static class DdayWidgetRow {
        public int id = -1;
        public int widgetId;
        public int ddayId;
    }
}
