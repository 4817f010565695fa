/*
 * Three actions a history host implements; two take a history id.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface InterestHistoryCallback {
    void onSendToCalc(int historyid);
    void onDeleteAll();
    void onDeleteHistory(int historyid);
}
