/*
 * Confirm-dialog callback for the my-app prompt; OK opens the store page for the fragment's
 * appName, which it reads when OK is pressed rather than when the callback is built.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

final class OpenAppDialogListener implements ConfirmCallback {
	final MainMenuFragment fragment;

	OpenAppDialogListener(final MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
		Application.openAppPage(fragment.getAttachedActivity(), fragment.appName);
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onDismiss() {
	}
}
