/*
 * Page-change listener that the main menu pager registers; its three callbacks are empty, so
 * scrolling or selecting a page triggers nothing here.
 */
package com.bellatia.calc.basic.ui.dday;

import android.support.v4.view.ViewPager;

final class MenuPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainMenuFragment fragment;

	MenuPageChangeListener(final MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
	}
}
