/*
 * Confirm-dialog callback that, on OK, opens the store page for the app name it was built with
 * through Application.openAppPage; cancel and dismiss do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

final class LinkAppDialogListener implements ConfirmCallback {
	final MainMenuFragment fragment;
	final String appName;

	LinkAppDialogListener(final MainMenuFragment fragment, final String appName) {
		this.fragment = fragment;
		this.appName = appName;
	}

	@Override
	public final void onConfirm() {
		Application.openAppPage(fragment.getAttachedActivity(), appName);
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onDismiss() {
	}
}
