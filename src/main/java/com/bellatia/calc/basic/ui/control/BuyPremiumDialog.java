/*
 * Static helper that shows an alert with the premium title and message. It has a buy button that
 * calls the callback and a cancel button that only closes the dialog.
 */
package com.bellatia.calc.basic.ui.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bellatia.calc.basic.R;

/**
 * The premium (no ads) offer; its buy button calls the callback's onPurchase.
 */
public final class BuyPremiumDialog {
    /**
     * Private so the class is used only through the static show.
     */
    private BuyPremiumDialog() {
    }

    public static void show(Activity activity, final BuyPremiumCallback callback) {
        // The dialog is skipped for a missing or finishing activity, because a dialog cannot be
        // shown on a window that is going away.
        if (activity == null || activity.isFinishing())
            return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_buy_premium)
                .setMessage(R.string.msg_buy_premium)
                .setPositiveButton(R.string.menu_buy_premium, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callback is not null-checked, so it must be non-null by the time the
                        // button is tapped.
                        callback.onPurchase();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
