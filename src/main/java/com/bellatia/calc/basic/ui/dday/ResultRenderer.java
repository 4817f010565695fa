/*
 * Fills the loan list adapter with the four per-month arrays built by LoanFragment.calcLoan,
 * sharing one month index. calcLoan hands it to the slide-out listener or calls it directly.
 */
package com.bellatia.calc.basic.ui.dday;

final class ResultRenderer implements AnimationCallback {
    final LoanFragment fragment;
    final double[] payments;
    final double[] principalParts;
    final double[] interestParts;
    final double[] balances;

    ResultRenderer(LoanFragment fragment, double[] payments, double[] principalParts, double[] interestParts, double[] balances) {
        this.fragment = fragment;
        this.payments = payments;
        this.principalParts = principalParts;
        this.interestParts = interestParts;
        this.balances = balances;
    }

    @Override
    public void onAnimationFinished() {
        this.fragment.resultAdapter.setLoanData(this.payments, this.principalParts, this.interestParts, this.balances);
        // Adds the spacer footer only once; showKeypad detaches it again.
        if (fragment.listView.getFooterViewsCount() == 0) {
            fragment.listView.addFooterView(fragment.footerView);
        }
    }
}
