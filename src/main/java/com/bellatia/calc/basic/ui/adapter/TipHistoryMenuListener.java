/*
 * Acts on the choice from the record menu for one tip history row. The indexes match the six-entry
 * menus that the row handlers build.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListItemListener;
import com.bellatia.libjee.utils.AppUtils;

final class TipHistoryMenuListener implements ListItemListener {
    final TipHistoryTable.TipHistoryRow row;
    final String summary;
    final TipHistoryAdapter adapter;

    TipHistoryMenuListener(TipHistoryAdapter adapter, TipHistoryTable.TipHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public final void onItemSelected(int which) {
        // Indexes 0 to 5 follow the order of items_array in the row handlers, so reordering either
        // side changes which action runs.
        switch (which) {
            case 0:
                Logger.info("TipHistoryAdapter", "popupSetMemo");
                // Opens a text input prefilled with the current memo; confirmed text goes to
                // TipHistoryMemoListener, which saves it and reloads the list.
                DialogUtils.showTextInputDialog(this.adapter.activity, this.adapter.context.getString(R.string.menu_set_memo),
                        this.row.memo,
                        null,
                        50,
                        this.adapter.context.getString(android.R.string.ok),
                        this.adapter.context.getString(android.R.string.cancel),
                        new TipHistoryMemoListener(this.adapter, row));
                break;
            case 1:
                Logger.info("TipHistoryAdapter", "sendToCalc");
                // Sending and deleting a row are left to the listener, which gets the table id
                // rather than the list position.
                if (this.adapter.listener != null) {
                    this.adapter.listener.onRowSent(row.id);
                }
                break;
            case 2:
                // Copy and share both use the summary text built in getView when the row was
                // bound.
                AppUtils.copyToClipboard(summary);
                Toast.makeText(this.adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                DialogUtils.shareText(adapter.activity, this.adapter.context.getString(R.string.menu_send), summary);
                break;
            case 4:
                if (adapter.listener != null)
                    adapter.listener.onRowDeleted(row.id);
                break;
            case 5:
                // This adapter deletes nothing itself; it only calls onDeleteAll.
                if (adapter.listener != null)
                    adapter.listener.onDeleteAll();
                break;
            // Any other index is ignored.
            default:
                break;
        }
    }

    /**
     * Dismissing the menu without a choice does nothing.
     */
    @Override
    public final void onCancel() {
    }
}
