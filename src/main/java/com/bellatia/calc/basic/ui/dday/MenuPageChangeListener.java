package com.bellatia.calc.basic.ui.dday;

import android.support.v4.view.am;

/**
 * Set on the menu pager by MainMenuFragment. All three callbacks are empty, so page changes
 * trigger nothing.
 */
final class MenuPageChangeListener implements am {
	final MainMenuFragment fragment;

	MenuPageChangeListener(final MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void b(int state) {
	}

	@Override
	public final void a(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void a(int position) {
	}
}
