/*
 * A scroll listener that turns the start of a touch drag on the unit list into the page's onAction
 * callback.
 */
package com.bellatia.calc.basic.ui.view;

import android.widget.AbsListView;

/**
 * Tells the page's list scroll listener when the user starts dragging the unit list.
 */
final class ListScrollHandler implements AbsListView.OnScrollListener {

    final UnitPageView page;

    ListScrollHandler(UnitPageView page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag triggers it; flings and the return to idle are ignored. With no
        // listener set, nothing happens.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && page.listScrollListener != null) {
            page.listScrollListener.onAction();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
