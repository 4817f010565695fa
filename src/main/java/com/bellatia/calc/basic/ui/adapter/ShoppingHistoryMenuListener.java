/*
 * Dispatches a record-menu choice for one shopping history row. Setting a memo opens a text dialog
 * whose result goes to ShoppingHistoryMemoListener. Sending to the calculator and both deletes are
 * handed to the adapter's listener by row id. Copy and share act directly on the summary string
 * captured with the row.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListItemListener;
import com.bellatia.libjee.utils.AppUtils;

/**
 * Runs the chosen record-menu action for one history row. The ids are positions in the items
 * arrays the click listeners build.
 */
final class ShoppingHistoryMenuListener implements ListItemListener {
    final ShoppingHistoryRow row;
    final String summary;
    final ShoppingHistoryAdapter adapter;

    ShoppingHistoryMenuListener(ShoppingHistoryAdapter adapter, final ShoppingHistoryRow row, final String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    public final void onItemSelected(int id) {
        // Actions 1, 4 and 5 do nothing when no listener is set. Copy and share use the prebuilt
        // summary text, and ids outside 0 to 5 are ignored.
        switch (id) {
            case 0:
                Logger.info("ShoppingHistoryAdapter", "popupSetMemo");
                // The row's current memo is passed in, so the dialog starts from the stored text
                // rather than an empty field.
                DialogUtils.showTextInputDialog(
                        adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new ShoppingHistoryMemoListener(adapter, row));
                break;

            case 1:
                Logger.info("ShoppingHistoryAdapter", "sendToCalc");
                if (adapter.listener != null) {
                    // The database id of the row is sent, not its position in the list.
                    adapter.listener.onSendToCalc(row.id);
                }
                break;

            case 2:
                // The toast is shown straight after the copy call, with no check of its outcome.
                AppUtils.copyToClipboard(summary);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;

            case 3:
                // The summary text goes to the share dialog titled with the send label.
                DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), summary);
                break;

            case 4:
                if (adapter.listener != null) {
                    // Nothing is removed here. The row id goes to the listener, which owns the
                    // delete and any refresh.
                    adapter.listener.onDeleteRow(row.id);
                }
                break;

            // This case only calls onDeleteAll on the listener.
            case 5:
                if (adapter.listener != null) {
                    adapter.listener.onDeleteAll();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Dismissing the menu needs no action.
     */
    public final void onCancel() {
    }
}
