/*
 * Saves health calculator inputs in the shared database through one eagerly built instance. Every
 * measure is a string with its own unit column beside it.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

/**
 * Health calculator history, newest first. Values are metric; units are upper case ("CM", "FT", "KG", "LB", "IN").
 */
public final class HealthHistoryTable extends DbTable<HealthHistoryTable.HealthHistoryRow> {
    private static final HealthHistoryTable instance = new HealthHistoryTable();

    private HealthHistoryTable() {
        super(HealthHistoryRow.class);
    }

    public static HealthHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    public static class HealthHistoryRow {
        public int id = -1;
        public String age;
        /** "M" or "F". */
        public String gender;
        public String height;
        /**
         * Each measure has its own unit column, so exists compares a value together with its unit.
         */
        public String heightUnit;
        public String weight;
        public String weightUnit;
        public String waist;
        public String waistUnit;
        public String neck;
        public String neckUnit;
        public String hip;
        public String hipUnit;
        public String memo;
        public String date;
    }
}
