/*
 * Keeps the app name given when the dialog was built and passes it, with the activity, to
 * Application.openAppPage on confirm. Cancel and dismiss do nothing, so closing the dialog any
 * other way records nothing.
 */
package com.bellatia.calc.basic.ui.activity;

import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

/**
 * The "new app from the developer" dialog: confirm opens that app's store page.
 */
final class NewAppDialogListener implements ConfirmCallback {
    final MainActivity activity;
    final String appName;

    NewAppDialogListener(MainActivity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public final void onConfirm() {
        Application.openAppPage(activity, appName);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
