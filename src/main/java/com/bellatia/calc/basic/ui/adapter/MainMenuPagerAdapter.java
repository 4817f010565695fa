/*
 * Pages through a caller-supplied list of ready-made views. instantiateItem adds the view at a
 * position to the container and returns that view as its key, isViewFromObject matches by
 * identity, and destroyItem removes the view again. The page count reads the vector's current
 * size.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public final class MainMenuPagerAdapter extends PagerAdapter {
	
	@SuppressWarnings("unused")
	private final String tag = "MainMenuViewAdapter";
	
	private Vector views;
	
	public MainMenuPagerAdapter(Vector views) {
		this.views = views;
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View v = (View) views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
