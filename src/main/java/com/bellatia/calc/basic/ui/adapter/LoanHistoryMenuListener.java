/*
 * Performs one action chosen from the loan history menu for a single row. The click listeners
 * create it with the adapter, the row and the copy text, and the list dialog reports the picked
 * index to onItemSelected. Memo editing, copying and sharing happen here. Sending to the
 * calculator and deleting are passed to adapter.listener by row id.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListItemListener;
import com.bellatia.libjee.utils.AppUtils;

/**
 * Runs the menu action picked for one history row, using the row and copy text captured when the
 * card was bound.
 */
final class LoanHistoryMenuListener implements ListItemListener {
	final LoanHistoryAdapter adapter;
	final LoanHistoryRow row;
	final String text;

	LoanHistoryMenuListener(LoanHistoryAdapter adapter, LoanHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onItemSelected(int index) {
		// Indexes follow the item order the click listeners build, so changing one list without
		// the other sends taps to the wrong action.
		switch (index) {
		case 0:
			Logger.info("LoanHistoryAdapter", "popupSetMemo");
			// The dialog starts with the row's current memo. On confirm, LoanHistoryMemoListener
			// saves the new memo and reloads the list.
			DialogUtils.showTextInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo),
					row.memo, null, 50,
					adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), new LoanHistoryMemoListener(adapter, row));
			break;
		case 1:
			Logger.info("LoanHistoryAdapter", "sendToCalc");
			// With no listener set, cases 1, 4 and 5 do nothing.
			if (adapter.listener != null)
				adapter.listener.onSendToCalc(row.id);
			break;
		case 2:
			AppUtils.copyToClipboard(text);
			Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// Shares the same text that case 2 copies, using the menu_send label as the title
			// argument.
			DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
			break;
		case 4:
			if (adapter.listener != null)
				adapter.listener.onDeleteRow(row.id);
			break;
		case 5:
			// Index 5 is the last case, so leaving the switch needs no break; any index outside 0
			// to 5 matches no case and does nothing.
			if (adapter.listener != null)
				adapter.listener.onDeleteAll();
		}
	}
}
