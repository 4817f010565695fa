/*
 * Pages a caller-built Vector of views. instantiateItem attaches the view at a position to the
 * pager's container and returns that same view as the page key. isViewFromObject matches that key
 * by identity, and destroyItem detaches it. No views are created or recycled here; each page is
 * always the same view.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public final class KeypadPagerAdapter extends PagerAdapter {
    private final String logTag = "KeypadViewAdapter";
    /**
     * The caller's Vector itself is stored. If it changes, the pager must be told through
     * notifyDataSetChanged.
     */
    private Vector views;

    public KeypadPagerAdapter(Vector views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) views.get(position);
        // A view can have only one parent at a time. Adding it again before destroyItem has
        // removed it throws IllegalStateException.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
