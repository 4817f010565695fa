/*
 * Receives the integer result code of a download.
 */
package com.bellatia.calc.basic.engine;

public interface DownloadCallback {
    void onDownloadResult(final int state);
}
