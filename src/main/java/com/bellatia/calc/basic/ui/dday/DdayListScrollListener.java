/*
 * Keeps a DdayFragment reference for list scroll events, but neither callback reads it or any
 * scroll argument, so list position and scroll state never reach the fragment.
 */
package com.bellatia.calc.basic.ui.dday;

import android.widget.AbsListView;

/**
 * Attached to the list, but both callbacks do nothing, so scrolling causes no action.
 */
final class DdayListScrollListener implements AbsListView.OnScrollListener {
    /**
     * Set once by the constructor and not read by either callback.
     */
    final DdayFragment fragment;

    DdayListScrollListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
}
