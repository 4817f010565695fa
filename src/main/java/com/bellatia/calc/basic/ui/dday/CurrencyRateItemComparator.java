/*
 * Orders CurrencyRateItem objects by three keys in turn, read only from the pinned and name
 * fields.
 */
package com.bellatia.calc.basic.ui.dday;

import java.util.Comparator;

public final class CurrencyRateItemComparator implements Comparator {
    final ExchangeFragment owner;

    public CurrencyRateItemComparator(final ExchangeFragment owner) {
        this.owner = owner;
    }

    /**
     * Order is pinned items first, then names that are not numbers before numeric names, then
     * case-insensitive by name. Arguments must be CurrencyRateItem, and both names must be
     * non-null at the last step.
     */
    public final int compare(final Object object1, final Object object2) {
        // An argument that is not a CurrencyRateItem throws ClassCastException here.
        final CurrencyRateItem item1 = (CurrencyRateItem) object1;
        final CurrencyRateItem item2 = (CurrencyRateItem) object2;
        // Example: pinned "USD" against unpinned "EUR" gives -1 on the pinned key alone, so the
        // name is never read.
        if (item1.pinned && !item2.pinned) {
            return -1;
        } else if (!item1.pinned && item2.pinned) {
            return 1;
        } else {
            final boolean nameIsNumber1 = com.bellatia.libjee.utils.StringUtil.isNumber(item1.name);
            final boolean nameIsNumber2 = com.bellatia.libjee.utils.StringUtil.isNumber(item2.name);
            if (!nameIsNumber1 && nameIsNumber2) {
                return -1;
            } else if (nameIsNumber1 && !nameIsNumber2) {
                return 1;
            } else {
                // Case is ignored, so "usd" and "USD" compare as 0 and keep their input order
                // under a stable sort.
                return item1.name.compareToIgnoreCase(item2.name);
            }
        }
    }
}
