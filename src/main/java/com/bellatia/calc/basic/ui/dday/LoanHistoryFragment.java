/*
 * Shows saved loan history in a list, with a delete button and an empty-state message, all driven
 * by the row count of the LoanHistoryTable singleton. onCreateView caches the application context
 * that every table query uses, and onViewCreated then wires up the views. updateVisibility reads
 * the count again, toggles the three views and refreshes the adapter, and can be called again
 * after the data changes. Clearing goes through a confirm dialog whose LoanHistoryClearListener
 * holds this fragment and the table.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.LoanHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.LoanHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class LoanHistoryFragment extends Fragment implements View.OnClickListener {
	private Activity activity; // fragment와 activity 연결 지속
	Context context;
	private ImageButton deleteButton;
	private ListView historyList;
	private TextView emptyTextView;

	private LoanHistoryAdapter adapter;

	@Override
	public final void onAttach(Activity activity) {
		Logger.info("LoanHistoryFragment", "onAttach");
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * Prefers the activity kept from onAttach and falls back to getActivity when onAttach has not
	 * set it.
	 */
	public final Activity getAttachedActivity() {
		if (activity != null)
			return activity;
		else
			return getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getAttachedActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_calc_history, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.info("LoanHistoryFragment", "onViewCreated");

		deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);

		historyList = (ListView) view.findViewById(R.id.history_listview);
		adapter = new LoanHistoryAdapter(getAttachedActivity());
        adapter.setListener(new LoanHistoryItemListener(this));
		historyList.setAdapter(adapter);

		emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

		LoanHistoryTable table = LoanHistoryTable.getInstance(context);

		int historyCount = table.getCount(context);
		historyList.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);

		emptyTextView.setVisibility(historyCount > 0 ? View.GONE : View.VISIBLE);

		updateVisibility();

		super.onViewCreated(view, savedInstanceState);
	}

	public final void updateVisibility() {
		// Both views are assigned in onViewCreated after the delete button and the adapter, so
		// once both are set all four are usable; before that the call does nothing.
		if (historyList == null || emptyTextView == null)
			return;
		LoanHistoryTable table = LoanHistoryTable.getInstance(context);

		int historyCount = table.getCount(context);
		deleteButton.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
		historyList.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
		emptyTextView.setVisibility(historyCount > 0 ? View.GONE : View.VISIBLE);
		adapter.updateList();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_button:
			confirmClearHistory();
			break;
		default:
			break;
		}
	}

	final void confirmClearHistory() {
		LoanHistoryTable table = LoanHistoryTable.getInstance(context);
		// An empty table shows no dialog.
		if (table.getCount(context) > 0) {
			DialogUtils.showConfirmDialog(getAttachedActivity(), new LoanHistoryClearListener(this, table));
		}
	}
}
