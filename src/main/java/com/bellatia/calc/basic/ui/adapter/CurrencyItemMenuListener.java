/*
 * Carries out the choice made in a currency row's menu; the indices match the labels built in
 * CurrencyListAdapter.showItemMenu: 0 sets the from currency, 1 sets the to currency and 2 toggles
 * the favorite. Toggling flips the item's pinned flag, updates the stored favorites and then
 * reports the change through the owner's listener. With no listener set on the adapter, every
 * choice is ignored, including the favorite toggle.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.dday.CurrencyRateItem;
import com.bellatia.libjee.ui.ListItemListener;

final class CurrencyItemMenuListener implements ListItemListener {
    final CurrencyListAdapter owner;
    final CurrencyRateItem item;

    CurrencyItemMenuListener(final CurrencyListAdapter owner, final CurrencyRateItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onItemSelected(final int which) {
        if (owner.listener != null) {
            switch (which) {
            case 0:
                owner.listener.onSetFromCurrency(item.id);
                break;
            case 1:
                owner.listener.onSetToCurrency(item.id);
                break;
            case 2:
                if (item.pinned) {
                    item.pinned = false;
                    Context context = owner.context;
                    String currencyCode = item.id;
                    if (context != null) {
                        SharedPreferences shpr = PreferenceManager.getDefaultSharedPreferences(context);
                        String favorites = shpr.getString("favorite_currency_string_list", "");
                        // The favorites are stored as codes joined by ";", and this rebuilds the
                        // string without the removed code, so "USD;EUR;JPY" minus EUR gives
                        // "USD;JPY". An empty stored string writes nothing back.
                        if (favorites.length() != 0) {
                            String[] listArray = favorites.split(";");
                            String remainingFavorites = "";
                            for (int i = 0; i < listArray.length; i++) {
                                // This local item is the string piece and hides the item field
                                // only inside the loop; after the loop, item again means the
                                // CurrencyRateItem.
                                String item = listArray[i];
                                if (!item.equals(currencyCode)) {
                                    if (remainingFavorites.length() > 0) {
                                        remainingFavorites += ";";
                                    }
                                    remainingFavorites += item;
                                }
                            }
                            SharedPreferences.Editor editor = shpr.edit();
                            editor.putString("favorite_currency_string_list", remainingFavorites);
                            editor.commit();
                        }
                    }
                    owner.listener.onFavoriteRemoved(item.id);
                } else {
                    item.pinned = true;
                    CalcPrefs.addFavoriteCurrency(owner.context, item.id);
                    owner.listener.onFavoriteAdded(item.id);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final void onCancel() {
    }
}
