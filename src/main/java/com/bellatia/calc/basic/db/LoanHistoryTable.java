/*
 * Saves loan calculations in the shared database through one eagerly built instance. repayType is
 * stored by its RepaymentType name and amounts as strings.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

import com.bellatia.calc.basic.ui.dday.RepaymentType;

/**
 * Loan calculator history, newest first.
 */
public final class LoanHistoryTable extends DbTable<LoanHistoryTable.LoanHistoryRow> {
    private static final LoanHistoryTable instance = new LoanHistoryTable();

    private LoanHistoryTable() {
        super(LoanHistoryRow.class);
    }

    public static LoanHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    public static class LoanHistoryRow {
        public int id = -1;
        public RepaymentType repayType;
        public String interestOnlyPeriod;
        public String principal;
        public String period;
        /** Percent. */
        public String interestRate;
        public String monthlyPayment;
        public String totalPayment;
        public String monthlyInterest;
        public String totalInterest;
        public String memo;
        /**
         * insert stamps this with the current time, and exists ignores it and memo when looking
         * for an equal row.
         */
        public String date;
    }
}
