/*
 * Saves interest calculations, inputs and results, in the shared database through one eagerly
 * built instance. The three enum fields are stored by constant name.
 */
package com.bellatia.calc.basic.db;

import android.content.Context;

import com.bellatia.calc.basic.ui.dday.CalcType;
import com.bellatia.calc.basic.ui.dday.CompoundPeriod;
import com.bellatia.calc.basic.ui.dday.SavingsType;

/**
 * Interest calculator history, newest first.
 */
public final class InterestHistoryTable extends DbTable<InterestHistoryTable.InterestHistoryRow> {
    private static final InterestHistoryTable instance = new InterestHistoryTable();

    private InterestHistoryTable() {
        super(InterestHistoryRow.class);
    }

    public static InterestHistoryTable getInstance(Context context) {
        DbHelper.open(context);
        return instance;
    }

    public static class InterestHistoryRow {
        public int id = -1;
        public SavingsType savingsType;
        /**
         * The field is typed CompoundPeriod, so its column holds CompoundPeriod constant names.
         */
        public CompoundPeriod interestType;
        public CalcType calcType;
        public String depositAmount;
        public String period;
        /** Percent. */
        public String interestRate;
        /** Percent. */
        public String taxRate;
        /**
         * The only boolean column here: it is saved as "1" or "0" in an INTEGER column and read
         * back as true when nonzero.
         */
        public boolean ignoreFirstMonth;
        public String initialDeposit;
        public String calculatedDeposit;
        public String totalPrincipal;
        public String preTaxInterest;
        public String taxes;
        public String afterTaxInterest;
        public String totalSavings;
        public String apr;
        public String memo;
        public String date;
    }
}
