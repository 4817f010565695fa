/*
 * Lets list code treat header rows differently, based on view type.
 */
package com.bellatia.calc.basic.ui.control;

/**
 * Tells whether a view type of a list adapter is its header row.
 */
public interface HeaderViewTypeFilter {
    boolean isHeaderViewType(int itemViewType);
}
