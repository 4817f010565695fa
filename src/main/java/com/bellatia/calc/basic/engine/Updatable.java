/*
 * A callback with one no-argument notice that some work has finished.
 */
package com.bellatia.calc.basic.engine;

public interface Updatable {
    void onFinished();
}
