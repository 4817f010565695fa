/*
 * Stores the D-days in the shared database through one eagerly built instance, and gives the
 * newest one's id. TextGravity values are saved by constant name and read back as the same
 * constant.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

/**
 * The D-days, newest first.
 */
public final class DdayTable extends DbTable<DdayTable.DdayRow> {
    private static final DdayTable instance = new DdayTable();

    private DdayTable() {
        super(DdayRow.class);
    }

    public static DdayTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    /** Rows are read from the database on each call, so this only opens it for the caller. */
    public void load(Context context) {
        DbHelper.open(context);
    }

    /** The newest D-day's id, or -1 when there is none. */
    public static int getLastId(Context context) {
        DdayRow row = getInstance(context).first(null, null, 0);
        return row == null ? -1 : row.id;
    }

    /** Where the home-screen widget places its text. */
    public enum TextGravity {
        /**
         * Stored by name, so renaming or removing a constant leaves stored rows unreadable, while
         * reordering the constants changes nothing.
         */
        RIGHT_BOTTOM, RIGHT_TOP, LEFT_TOP, LEFT_BOTTOM, CENTER, CENTER_TOP, CENTER_BOTTOM
    }

    public static class DdayRow {
        public int id = -1;
        /** 0 counts down to the date ("D-n"), otherwise the n-th day is counted. */
        public int type;
        public String memo = "";
        /** Start and target dates, as DateDiff.getTimeValue() gives them. */
        public long date;
        public long targetDate;
        public int plusDays;
        public int minusDays;
        public int textColor = 0xffffffff;
        public TextGravity textGravity = TextGravity.RIGHT_BOTTOM;
    }
}
