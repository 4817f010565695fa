/*
 * Feeds a ViewPager from a caller-supplied vector of prebuilt UnitPageView pages. instantiateItem
 * attaches the page at a position to the container and returns it as its own key. destroyItem
 * detaches the page while the vector keeps it for later reuse.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.view.UnitPageView;

import java.util.Vector;

public final class UnitPagerAdapter extends PagerAdapter {

    private final String logTag = "UnitSlidingTabViewAdapter";
    private Context context;
    private String[] titles;
    private Vector pages;

    public UnitPagerAdapter(Context context, Vector pages) {
        super();
        this.context = context;
        this.pages = pages;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Logger.info(logTag, "instantiateItem: " + position);
        UnitPageView view = (UnitPageView) pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The count is fixed at 14, so both the pages vector and the title array must hold at least 14
     * entries.
     */
    @Override
    public final int getCount() {
        return 14;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are loaded on first request and cached for later calls.
        if (titles == null) {
            titles = context.getResources().getStringArray(R.array.unit_title_array);
        }
        return titles[position];
    }

}
