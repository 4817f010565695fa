/*
 * Saves discount calculations as strings in the shared database through one eagerly built
 * instance. calcType is kept by its DiscountMode constant name.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

import com.bellatia.calc.basic.ui.dday.DiscountMode;

/**
 * Discount calculator history, newest first.
 */
public final class DiscountHistoryTable extends DbTable<DiscountHistoryTable.DiscountHistoryRow> {
    private static final DiscountHistoryTable instance = new DiscountHistoryTable();

    private DiscountHistoryTable() {
        super(DiscountHistoryRow.class);
    }

    public static DiscountHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    public static class DiscountHistoryRow {
        public int id = -1;
        public DiscountMode calcType;
        public String principal;
        /** Percent. */
        public String taxRate;
        public String discountRate;
        /** "p" (percent) or "c" (amount). */
        public String discountRateUnit;
        public String extraRate;
        public String extraRateUnit;
        public String discountAmount;
        public String extraDiscountAmount;
        public String finalAmount;
        public String memo;
        /**
         * insert sets this to the current time as a String, and DbTable.exists ignores it, like
         * memo, when comparing rows.
         */
        public String date;
    }
}
