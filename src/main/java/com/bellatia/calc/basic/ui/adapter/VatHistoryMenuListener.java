/*
 * Runs the action picked from a VAT history record menu for one row. Memo editing opens a text
 * input dialog, and copy and share use the row's summary text. Send-to-calculator and both deletes
 * are passed on to the adapter's VatHistoryActionListener as row ids or a delete-all call. Choices
 * outside 0 to 5 do nothing.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListItemListener;
import com.bellatia.libjee.utils.AppUtils;

final class VatHistoryMenuListener implements ListItemListener {

    final VatHistoryTable.VatHistoryRow row;
    final VatHistoryAdapter adapter;
    final String summary;

    VatHistoryMenuListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public final void onItemSelected(int which) {
        switch (which) {
            case 0: {// set memo.
                Logger.info("VatHistoryAdapter", "popupSetMemo");
                // The dialog starts from the current memo, and the entered text goes to a
                // VatHistoryNoteListener holding this adapter and row.
                DialogUtils.showTextInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new VatHistoryNoteListener(adapter, row));
                break;
            }
            case 1: {
                Logger.info("VatHistoryAdapter", "sendToCalc");
                // Every listener call is skipped when no VatHistoryActionListener is set.
                if (adapter.listener != null) {
                    // Only the row id is passed on, not the row or its summary.
                    adapter.listener.onSendToCalc(row.id);
                }
                break;
            }
            case 2: {
                // Copy to clipboard
                AppUtils.copyToClipboard(summary);
                // The toast uses the application context kept by the adapter.
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                // Shares the same summary that the copy option places on the clipboard.
                DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), summary);
                break;
            }
            case 4: {// Delete selected record
                // Delete-selected is reported through onDelete. Implementations must
                // treat that call as a delete request for this id.
                if (adapter.listener != null) {
                    adapter.listener.onDelete(row.id);
                }
                break;
            }
            case 5: {// Delete all records
                // Delete-all is reported through onDeleteAll, so implementations must clear the
                // history there.
                if (adapter.listener != null) {
                    adapter.listener.onDeleteAll();
                }
                break;
            }
        }
    }

    /**
     * Closing the menu without a choice does nothing.
     */
    @Override
    public final void onCancel() {
    }

}
