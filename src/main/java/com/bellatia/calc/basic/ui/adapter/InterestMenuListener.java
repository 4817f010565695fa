/*
 * Carries out one action from the record menu for a single interest history row. The click
 * listeners create it with the adapter, the row and a summary string, and it is handed to the list
 * dialog as its item callback. Memo editing, clipboard copy and sharing are done here directly.
 * Sending to the calculator and deleting are passed to adapter.callback by row id. Cases 0 and 1
 * also write a log line tagged InterestHistoryAdapter.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListItemListener;
import com.bellatia.libjee.utils.AppUtils;

/**
 * Acts on the chosen menu entry. which is the index into the six-item array built by the click
 * listeners.
 */
final class InterestMenuListener implements ListItemListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestMenuListener(final InterestHistoryAdapter adapter,
                     final InterestHistoryRow row,
                     final String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onItemSelected(int which) {
        switch (which) {
            case 0:
                Logger.info("InterestHistoryAdapter", "popupSetMemo");
                // The dialog starts with the current memo. On confirm, InterestMemoListener stores the
                // memo and reloads the list.
                DialogUtils.showTextInputDialog(adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo),
                        row.memo,
                        null,
                        50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new InterestMemoListener(adapter, row));
                break;
            case 1:
                Logger.info("InterestHistoryAdapter", "sendToCalc");
                // Send and delete actions go to the callback. Without one set through setCallback
                // they do nothing.
                if (adapter.callback != null)
                    adapter.callback.onSendToCalc(row.id);
                break;
            case 2:
                // Copy and share use the summary text built when the item was bound.
                AppUtils.copyToClipboard(text);
                // The confirmation toast is shown after copyToClipboard returns; no result from
                // the copy is checked before it.
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // The menu_send label is passed as the title argument, and the text is the same
                // summary that case 2 copies.
                DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
                break;
            case 4:
                // The callback receives row.id, the stored record id, not the item's position in
                // the list.
                if (adapter.callback != null)
                    adapter.callback.onDeleteHistory(row.id);
                break;
            case 5:
                // Row and text are not used here: the request goes to the callback no matter which
                // row opened the menu.
                if (adapter.callback != null)
                    adapter.callback.onDeleteAll();
                break;
            // Any other index is ignored.
            default:
                break;
        }
    }

    /**
     * Dismissing the menu changes nothing, because no action has run before an item is chosen.
     */
    @Override
    public void onCancel() {
    }
}
