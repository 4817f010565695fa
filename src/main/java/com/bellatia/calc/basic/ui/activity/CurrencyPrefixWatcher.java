/*
 * Mirrors the currency prefix text field into the default SharedPreferences as the user types;
 * only onTextChanged does any work.
 */
package com.bellatia.calc.basic.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;

final class CurrencyPrefixWatcher implements TextWatcher {
    final SettingsActivity activity;
    final Context context;

    CurrencyPrefixWatcher(SettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Context context = this.context;
        // The full current text is taken on each change, not just the edited span, so the stored
        // prefix is always the whole field.
        String value = s.toString();

        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (value != null) {
                editor.putString("setting_my_currency_prefix", value);
            }
            // Synchronous commit; when context is null neither the editor nor the value is
            // touched.
            editor.commit();
        }
    }
}
