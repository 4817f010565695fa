/*
 * Confirm-dialog callback for the more-apps prompt: OK calls Application.openMoreApps with the
 * fragment's attached activity, while cancel and dismiss do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

final class MoreAppsDialogListener implements ConfirmCallback {
	final MainMenuFragment fragment;

	MoreAppsDialogListener(final MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
		Application.openMoreApps(fragment.getAttachedActivity());
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onDismiss() {
	}
}
