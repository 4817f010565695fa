/*
 * Handles the recommend dialog. Yes opens a share of the recommend_content text, titled with
 * menu_share_app, through DialogUtils.shareText; no sets no_more_share_popup to true in the
 * default preferences.
 */
package com.bellatia.calc.basic.ui.activity;

import android.preference.PreferenceManager;

import com.bellatia.calc.basic.R;
import com.bellatia.libjee.ui.DialogActionListener;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * The "recommend" dialog: the positive button shares the app, No more stops the popup, Later does nothing.
 */
final class ShareDialogListener implements DialogActionListener {
    final MainActivity activity;

    ShareDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        DialogUtils.shareText(activity, activity.getString(R.string.menu_share_app),
                activity.getString(R.string.recommend_content));
    }

    @Override
    public void onNo() {
        // Committed at once as a real boolean, so this key must be read with getBoolean.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putBoolean("no_more_share_popup", true).commit();
    }
}
