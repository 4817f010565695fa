/*
 * Forwards the premium dialog's purchase choice to the fragment's attached activity, which it
 * casts to MainActivity to call purchaseNoAds.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.BuyPremiumCallback;

final class BuyPremiumListener implements BuyPremiumCallback {
	final MainMenuFragment fragment;

	BuyPremiumListener(final MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPurchase() {
		((MainActivity) fragment.getAttachedActivity()).purchaseNoAds();
	}
}
