/*
 * Maps the review dialog's two handled buttons to actions: yes calls Application.rateApp, and no
 * stores no_more_review_popup as true in the default preferences.
 */
package com.bellatia.calc.basic.ui.activity;

import android.preference.PreferenceManager;

import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.ui.DialogActionListener;

/**
 * The "rate us" dialog: Review opens the store rating, No more stops the popup, Later does nothing.
 */
final class ReviewDialogListener implements DialogActionListener {
    final MainActivity activity;

    ReviewDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        Application.rateApp(activity);
    }

    @Override
    public void onNo() {
        // Written directly rather than through CalcPrefs, as a real boolean that is committed at
        // once.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putBoolean("no_more_review_popup", true).commit();
    }
}
