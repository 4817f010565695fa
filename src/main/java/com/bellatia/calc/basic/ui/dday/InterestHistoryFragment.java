/*
 * Shows the stored interest calculation history from InterestHistoryTable in a list. The list, an
 * empty-state message and the delete button are switched by the table's row count. The adapter
 * sends item actions to InterestHistoryItemListener, and the delete button goes through a
 * confirmation dialog to InterestHistoryClearListener. updateVisibility re-queries the count and
 * reloads the adapter, so it can be called again after rows change.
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
import com.bellatia.calc.basic.db.InterestHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.InterestHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class InterestHistoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "InterestHistoryFragment";

    private Activity activity;
    /**
     * The application context, set in onCreateView and used for every table query.
     */
    Context context;

    private ImageButton deleteButton;
    private ListView historyList;
    private InterestHistoryAdapter historyAdapter;
    private TextView emptyView;

    @Override
    public void onAttach(Activity activity) {
        Logger.info(TAG, "onAttach");

        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity stored in onAttach, or getActivity() if none was stored.
     */
    public Activity getHostActivity() {
        if (activity != null) {
            return activity;
        } else {
            return getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new InterestHistoryAdapter(getHostActivity());
        historyAdapter.setCallback(new InterestHistoryItemListener(this));
        historyList.setAdapter(historyAdapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        // These first settings are repeated by updateVisibility just below, which also sets the
        // delete button and reloads the adapter.
        int count = InterestHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        updateVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public void updateVisibility() {
        // Does nothing until onViewCreated has found the views, so early calls from outside are
        // harmless.
        if (historyList == null || emptyView == null) {
            return;
        }

        int count = InterestHistoryTable.getInstance(context).getCount(context);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        historyAdapter.updateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    /**
     * An empty table shows no dialog. Rows are deleted only when InterestHistoryClearListener
     * receives a positive answer.
     */
    final void confirmDelete() {
        InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        if (table.getCount(context) <= 0) {
            return;
        }

        DialogUtils.showConfirmDialog(getHostActivity(), new InterestHistoryClearListener(this, table));
    }
}
