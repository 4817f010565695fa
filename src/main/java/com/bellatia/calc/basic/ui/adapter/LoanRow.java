/*
 * Holds one payment of an amortisation table along with a reference to a LoanListAdapter. All
 * values are fixed at construction except balance, which may be changed later.
 */
package com.bellatia.calc.basic.ui.adapter;

/**
 * One payment of the amortisation table: its number, amounts and the balance left after it.
 */
final class LoanRow {
    final LoanListAdapter adapter;
    final int number;
    final double payment;
    final double principal;
    final double interest;
    /**
     * The only non-final field, so the remaining balance can be set after the row is built.
     */
    double balance;

    LoanRow(LoanListAdapter adapter, int number, double payment, double principal, double interest, double balance) {
        this.adapter = adapter;
        this.number = number;
        this.payment = payment;
        this.principal = principal;
        this.interest = interest;
        this.balance = balance;
    }
}
