/*
 * Completion callback the edit fragment fires; DdayRefreshListener implements it.
 */
package com.bellatia.calc.basic.ui.dday;

public interface OnDoneListener {
    void onDone();
}
