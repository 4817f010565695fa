/*
 * Watches the name field of a shopping-list row. When the focused field's text changes, it takes
 * the ShoppingDetailRow at the holder's adapter position in the adapter's details list, sets its
 * name and writes it to ShoppingDetailTable. Only onTextChanged does any work.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.basic.logging.Logger;

/**
 * Writes typed name changes to the item row.
 */
final class ShoppingNameWatcher implements TextWatcher {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingNameWatcher(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText during bind also fires this callback. Ignoring unfocused fields keeps rebinding
        // from writing to the table.
        if (!holder.nameEditText.isFocused()) {
            return;
        }

        Logger.info("ShoppingListAdapter", "onTextChanged: name");
        int pos = holder.getAdapterPosition();
        // The row from the adapter's list is changed in place, so the list matches the table
        // without a reload.
        ShoppingDetailRow row = holder.adapter.details.get(pos);

        // This skips the write when the text matches what is already stored.
        if (row.name.equals(s.toString())) {
            return;
        }

        // Each changing keystroke causes one update call. Typing "tea" into an empty field writes
        // three times: "t", "te", "tea".
        row.name = s.toString();
        ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, row);
    }

    public final void afterTextChanged(Editable s) {
    }
}
