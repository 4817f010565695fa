/*
 * Mutable holder for one currency row. Its fields are public, so the comparator and the fragment
 * read and write them directly.
 */
package com.bellatia.calc.basic.ui.dday;

/**
 * pinned starts false, and amount stays 0.0 until set, since the constructor leaves it alone.
 */
public final class CurrencyRateItem {
    public boolean pinned = false;
    public String id;
    public String name;
    public double amount;

    public CurrencyRateItem(final String id, final String name) {
        this.id = id;
        this.name = name;
    }
}
