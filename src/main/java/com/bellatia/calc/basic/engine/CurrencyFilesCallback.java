/*
 * Receives the state of a currency download that has finished.
 */
package com.bellatia.calc.basic.engine;

public interface CurrencyFilesCallback {
    void onComplete(final int state);
}
