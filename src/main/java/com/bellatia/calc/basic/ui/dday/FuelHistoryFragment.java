/*
 * Shows stored fuel history in a list. When the table has no rows it shows an empty-state text
 * instead and hides the delete button. onCreateView captures the application context, which the
 * listener and callbacks later use to reach FuelHistoryTable. onViewCreated wires the delete
 * button and an adapter whose FuelHistoryAdapterListener calls back into refresh and
 * confirmDeleteAll. Delete-all shows a confirm dialog whose FuelHistoryDeleteCallback clears the
 * table and calls refresh.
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
import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.FuelHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class FuelHistoryFragment extends Fragment implements View.OnClickListener {

    private ListView historyList;
    private FuelHistoryAdapter historyAdapter;
    private TextView noHistoryTextView;
    private ImageButton deleteButton;
    /**
     * Application context set in onCreateView; package-private because the adapter listener and
     * delete callback pass it to the table.
     */
    Context context;
    /**
     * Activity saved in onAttach and preferred by getHostActivity over getActivity().
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        Logger.info("FuelHistoryFragment", "onAttach");
        mActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity from onAttach, else getActivity(), which is null when detached.
     */
    public Activity getHostActivity() {
        if (mActivity != null)
            return mActivity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// Must run before onViewCreated, which reads the row count through this context.
    	context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("FuelHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new FuelHistoryAdapter(getHostActivity());
        // The listener holds this fragment so row actions can call refresh and confirmDeleteAll.
        historyAdapter.setListener(new FuelHistoryAdapterListener(this));
        historyList.setAdapter(historyAdapter);

        noHistoryTextView = (TextView) view.findViewById(R.id.history_empty_textview);
        int count = FuelHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        noHistoryTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        refresh();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns early until onViewCreated has found the views. A count of 0 hides the delete button
     * and list and shows the empty text; any positive count does the reverse.
     */
    public final void refresh() {
        if (historyList == null || noHistoryTextView == null)
            return;

        final int count = FuelHistoryTable.getInstance(context).getCount(context);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        noHistoryTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        historyAdapter.updateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmDeleteAll();
                break;
        }
    }

    /**
     * Opens the dialog only when the table has rows, so an empty history shows no prompt.
     */
    final void confirmDeleteAll() {
        FuelHistoryTable table = FuelHistoryTable.getInstance(context);
        if (table.getCount(context) > 0) {
            DialogUtils.showConfirmDialog(getHostActivity(), new FuelHistoryDeleteCallback(this, table));
        }
    }
}
